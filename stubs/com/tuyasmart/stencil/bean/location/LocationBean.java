// Stand-in for the app framework's location bean (not the real library): a latitude and longitude.
package com.tuyasmart.stencil.bean.location;

public class LocationBean {
    private double lat;
    private double lon;

    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public double getLon() { return lon; }
    public void setLon(double lon) { this.lon = lon; }
}
