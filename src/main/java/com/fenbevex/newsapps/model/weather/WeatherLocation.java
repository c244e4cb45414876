package com.fenbevex.newsapps.model.weather;

// A place whose weather is shown: the station's own, the device's current one, or one the user
// picked (a custom address). Java, so that callers can both read displayName and call
// getDisplayName().
public final class WeatherLocation {
    private String city = "";
    private String state = "";
    private String zip = "";
    private double latitude;
    private double longitude;
    private boolean customAddress;

    public WeatherLocation() {
    }

    public WeatherLocation(String city, String state, String zip, double latitude, double longitude,
                           boolean customAddress) {
        this.city = city;
        this.state = state;
        this.zip = zip;
        this.latitude = latitude;
        this.longitude = longitude;
        this.customAddress = customAddress;
    }

    public String getCityState() {
        return state.isEmpty() ? city : city + ", " + state;
    }

    // The city and state, or the postal code when the city is unknown.
    public String getDisplayName() {
        return city.isEmpty() ? zip : getCityState();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isCustomAddress() {
        return customAddress;
    }
}
