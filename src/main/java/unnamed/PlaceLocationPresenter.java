package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.tuya.smart.scene.base.activity.PlaceChooseActivity;
import com.tuya.smart.scene.base.view.IPlaceLocationView;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;
import com.tuyasmart.stencil.location.TuyaLocationManager;

/**
 * Keeps the spot under the map camera with its city, shows the city name and hands the spot back
 * to the caller.
 */
public class PlaceLocationPresenter {
    private Context mContext;
    private IPlaceLocationView mView;
    private PlaceFacadeBean mPlace;

    public PlaceLocationPresenter(Context context, IPlaceLocationView view) {
        mContext = context;
        mView = view;
    }

    /** Centres the map on position; a null position (no location yet) leaves the camera. */
    public void initMap(GoogleMap map, LatLng position) {
        if (position != null) {
            map.moveCamera(position);
        }
    }

    public void updatePosition(LatLng position) {
        requestCityName(position, mContext);
    }

    /** Asks the cloud for the city at position, keeps it as the spot to save and shows its name. */
    public void requestCityName(LatLng position, Context context) {
        PlaceFacadeBean place = TuyaLocationManager.getInstance(context).getCity(position.latitude, position.longitude);
        if (place != null) {
            mPlace = place;
            mView.updateCityName(place.getCity(), Color.BLACK);
        }
    }

    /** Returns the kept spot to the caller (RESULT_OK, extra INTENT_SELECT_CITY_INDEX). */
    public void saveLocation() {
        ((Activity) mContext).setResult(Activity.RESULT_OK,
                new Intent().putExtra(PlaceChooseActivity.INTENT_SELECT_CITY_INDEX, mPlace));
    }
}
