package com.fenbevex.newsapps.model.video;

// A shelf of the watch tab. url is its v1 feed, url2 an optional v2 feed that wins when set.
// Java, so that callers can both call isEmpty() and assign the isEmpty property.
public final class VideoShelf {
    private String title;
    private String url;
    private String url2;
    private boolean empty;

    public VideoShelf withTitle(String title) {
        this.title = title;
        return this;
    }

    public VideoShelf withUrl(String url) {
        this.url = url;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl2() {
        return url2;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }
}
