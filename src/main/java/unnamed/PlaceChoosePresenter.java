package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.scene.base.activity.PlaceChooseActivity;
import com.tuya.smart.scene.base.view.IPlaceChooseView;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;
import com.tuyasmart.stencil.bean.location.LocationBean;
import com.tuyasmart.stencil.location.TuyaLocationManager;

/**
 * Gives the city screen the cloud's cities and the located city, and hands the chosen city back to
 * the caller.
 */
public class PlaceChoosePresenter {
    private Context mContext;
    private IPlaceChooseView mView;
    private PlaceFacadeBean mLocationCity;

    public PlaceChoosePresenter(Context context, IPlaceChooseView view) {
        mContext = context;
        mView = view;
    }

    public void loadData() {
        mView.updatePlaceList(TuyaLocationManager.getInstance(mContext).getCities());
        relocate();
    }

    /** Locates again and shows the city there. Without a location the last located city stays. */
    public void relocate() {
        TuyaLocationManager manager = TuyaLocationManager.getInstance(mContext);
        LocationBean location = manager.getLocation();
        if (location != null) {
            mLocationCity = manager.getCity(location.getLat(), location.getLon());
            mView.setLocationCityName(mLocationCity);
        }
    }

    public void selectLocationCity() {
        if (mLocationCity != null) {
            selectPlace(mLocationCity);
        }
    }

    /** Returns the city to the caller (RESULT_OK, extra INTENT_SELECT_CITY_INDEX) and closes. */
    public void selectPlace(PlaceFacadeBean bean) {
        Activity activity = (Activity) mContext;
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(PlaceChooseActivity.INTENT_SELECT_CITY_INDEX, bean));
        activity.finish();
    }

    /** Lets go of the closed screen. */
    public void onDestroy() {
        mContext = null;
        mView = null;
    }
}
