// Stand-in for the Outbrain recommendations SDK: one recommended link, paid or not, with the page
// that explains it (its disclosure).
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

    public OBRecommendation(String url, boolean paid, Disclosure disclosure) {
        this.url = url;
        this.paid = paid;
        this.disclosure = disclosure;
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
}
