/*
 * Keeps one process-wide registry that maps class-name strings to service objects, and the
 * application context that init stores in a static field. init must run before getContext returns
 * anything but null and before AppConfig.getVersionName is called, because AppConfig reads the
 * package manager through that stored context.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide registry of services by class name, set up by the application at start.
 */
public class ServiceLocator {

    private static final ServiceLocator instance = new ServiceLocator();
    private static Context sContext;
    /**
     * Registering a second service under the same name replaces the first, and get returns null
     * for a name that was never registered.
     */
    private final Map<String, Object> services = new HashMap<>();

    public static ServiceLocator getInstance() {
        return instance;
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static AppConfig getAppConfig() {
        return new AppConfig();
    }

    public void register(String className, Object service) {
        services.put(className, service);
    }

    public Object get(String className) {
        return services.get(className);
    }

    public static class AppConfig {
        /**
         * The manifest's versionName.
         */
        public String getVersionName() {
            try {
                return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }
    }
}
