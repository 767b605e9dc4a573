// Stand-in for the app framework's city bean (not the real library): a city with its pinyin and position.
package com.tuyasmart.stencil.bean;

import com.tuya.smart.uispecs.component.contact.ContactItemInterface;

import java.io.Serializable;

public class PlaceFacadeBean implements ContactItemInterface, Serializable {
    private String city;
    private String pinyin;
    private double lat;
    private double lon;

    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getPinyin() { return pinyin; }
    public void setPinyin(String pinyin) { this.pinyin = pinyin; }
    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public double getLon() { return lon; }
    public void setLon(double lon) { this.lon = lon; }

    @Override
    public String getItemForIndex() { return pinyin; }

    @Override
    public String getDisplayInfo() { return city; }
}
