/*
 * Sets up Bugly crash reporting for the app and forwards caught exceptions and error logs to it.
 * initBugly builds an upload strategy from the current process name, the channel, the version name
 * and the package name. It then starts CrashReport and marks the device as a development device
 * when the debug flag is on. The process name is read from the proc filesystem; the channel comes
 * from manifest metadata or, when the lookup fails, from a string resource.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bugly.R;
import com.tuyasmart.stencil.app.GlobalConfig;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class BuglyHelper {

    public static void initBugly() {
        long time = System.currentTimeMillis();
        Context context = ServiceLocator.getContext();
        String packageName = context.getPackageName();
        String processName = getProcessName(Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Uploads are on only in the process whose name equals the package name, or when the name
        // could not be read; the app's other processes keep them off.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));

        strategy.setAppChannel(getChannel());  //设置渠道

        strategy.setAppVersion(ServiceLocator.getAppConfig().getVersionName());      //App的版本
        strategy.setAppPackageName(packageName);  //App的包名
        //初始化Bugly
        CrashReport.initCrashReport(context, context.getString(R.string.bugly_appid), GlobalConfig.DEBUG, strategy);
        setDevelopmentMode(ServiceLocator.getContext());
        L.i("BuglyManager","usetime:"+(System.currentTimeMillis()-time));
    }

    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // A process's cmdline file holds its name; the first line is read, and trim also drops
            // the trailing NUL separators.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Reached only when reading throws; initBugly then treats the process as the main one.
        return null;
    }

    public static void setDevelopmentMode(Context context) {
        CrashReport.setIsDevelopmentDevice(context, GlobalConfig.DEBUG);
    }

    public static void reportException(Throwable e) {
        CrashReport.postCatchedException(e);
    }

    public static void logError(String tag, String msg) {
        BuglyLog.e(tag, msg);
    }

    public static String getChannel() {
        ApplicationInfo appInfo = null;
        try {
            appInfo = ServiceLocator.getContext().getPackageManager()
                    .getApplicationInfo(ServiceLocator.getContext().getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String channel = "";
        // appInfo is null only when the package lookup threw, and in that case the channel falls
        // back to the string resource.
        if (appInfo == null) {
            channel = ServiceLocator.getContext().getResources().getString(R.string.CHANNEL);
        } else {
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        }
        L.i("getChannel", channel);
        return channel;
    }
}
