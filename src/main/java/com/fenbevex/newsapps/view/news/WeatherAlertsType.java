package com.fenbevex.newsapps.view.news;

// The weather alerts and closings counts that the news feeds show a banner for; the feed list sets
// them from the WeatherViewModel's data.
public enum WeatherAlertsType {
    WEATHER_ALERTS,
    CLOSINGS;

    private Integer amt = 0;

    public Integer getAmt() {
        return amt;
    }

    public void setAmt(Integer amt) {
        this.amt = amt;
    }
}
