// Stand-in for the Outbrain recommendations SDK: one recommended link, paid or not, with the page
// that explains it (its disclosure), its title (content), its source's name and its thumbnail.
package com.outbrain.OBSDK.Entities;

public final class OBRecommendation {
    public static final class Disclosure {
        private final String clickUrl;

        public Disclosure(String clickUrl) {
            this.clickUrl = clickUrl;
        }

        public String getClickUrl() {
            return clickUrl;
        }
    }

    private final String url;
    private final boolean paid;
    private final Disclosure disclosure;
    private final String content;
    private final String sourceName;
    private final String thumbnailUrl;

    public OBRecommendation(String url, boolean paid, Disclosure disclosure) {
        this(url, paid, disclosure, "", "", null);
    }

    public OBRecommendation(String url, boolean paid, Disclosure disclosure, String content, String sourceName, String thumbnailUrl) {
        this.url = url;
        this.paid = paid;
        this.disclosure = disclosure;
        this.content = content;
        this.sourceName = sourceName;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPaid() {
        return paid;
    }

    public Disclosure getDisclosure() {
        return disclosure;
    }

    public String getContent() {
        return content;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
