// Stand-in for the DarkSky wrapper library's Request: the place and units of a forecast request.
package com.johnhiott.darkskyandroidlib.models;

public class Request {
    /**
     * Only SI exists here, while the library offers other unit systems too.
     */
    public enum Units {
        SI
    }

    private String lat;
    private String lng;
    private Units units;

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setUnits(Units units) {
        this.units = units;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public Units getUnits() {
        return units;
    }
}
