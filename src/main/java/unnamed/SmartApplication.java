package unnamed;

import android.app.Application;

import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * The start: sets up the service locator, the SDK and the services the screens ask for, then
 * crash reporting.
 */
public class SmartApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ServiceLocator.init(this);
        TuyaSdk.init(this);
        ServiceLocator.getInstance().register(PersonalService.class.getName(), new PersonalService());
        BuglyHelper.initBugly();
    }
}
