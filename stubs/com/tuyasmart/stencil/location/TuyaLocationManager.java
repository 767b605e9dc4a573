// Stand-in for the app framework's location service and the cloud city lookup (not the real library): answers from HomeModel.
package com.tuyasmart.stencil.location;

import android.content.Context;

import com.tuya.smart.home.sdk.HomeModel;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;
import com.tuyasmart.stencil.bean.location.LocationBean;

import java.util.ArrayList;
import java.util.List;

public class TuyaLocationManager {

    /** The stand-in keeps no state, so any instance serves. */
    public static TuyaLocationManager getInstance(Context context) {
        return new TuyaLocationManager();
    }

    /** The current location, or null while none is known. */
    public LocationBean getLocation() {
        return HomeModel.location;
    }

    /** The cloud's city list. */
    public List<PlaceFacadeBean> getCities() {
        return new ArrayList<>(HomeModel.cities);
    }

    /** The city nearest (lat, lon) as a new bean placed there, or null when there are no cities. */
    public PlaceFacadeBean getCity(double lat, double lon) {
        PlaceFacadeBean nearest = null;
        double best = Double.MAX_VALUE;
        for (PlaceFacadeBean city : HomeModel.cities) {
            double d = (city.getLat() - lat) * (city.getLat() - lat) + (city.getLon() - lon) * (city.getLon() - lon);
            if (d < best) {
                best = d;
                nearest = city;
            }
        }
        if (nearest == null) return null;
        PlaceFacadeBean place = new PlaceFacadeBean();
        place.setCity(nearest.getCity());
        place.setPinyin(nearest.getPinyin());
        place.setLat(lat);
        place.setLon(lon);
        return place;
    }
}
