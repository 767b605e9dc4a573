/*
 * Runs one activity under Robolectric as a command-line tool that is driven by system properties
 * and prints its output. run works in a fixed order: the static home model, the BLE devices, the
 * connections and the scene being edited are all set up before the activity is built, so its
 * onCreate already sees them. After every input, run advances the main looper by a fixed time so
 * that posted and delayed work settles. Only then does it dump the view tree and the side effects.
 * print walks the view hierarchy recursively, and item reads the choose screen's private template
 * item by reflection.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.inuker.bluetooth.library.StandInDevice;
import com.tuya.smart.home.sdk.HomeModel;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.litho.mist.MistComponentItem;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.activity.ChooseManualActivity;
import com.tuya.smart.scene.house.bean.ChooseSceneBean;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.manager.SceneDataModelManager;
import com.tuya.smart.uispecs.component.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): fills the home model from -Dmodel (a JSON file keyed by
 * HomeModel's fields), puts the stand-in BLE devices of -Dble
 * (address,name,uuid,productId[,loginKey];...) in range, reconnects the devices of -Dconnect
 * (devId,...), hands the scene editor -Dedit (a scene id of the model, or "new"), opens -Dscreen
 * (an activity class) through the real application with the string extras of -Dextras (k=v;k=v),
 * types the texts of -Dtype (id=text;...), does the steps of -Dclick in turn (see README: id,
 * back, id#row, id=value, ok, cancel, answer[=path], camera=lat,lon, event=name:row) and prints
 * what the screen shows, its result, the choose screens' rows, the log lines of tag -Dlog
 * (default: the screen's class name), then the edited scene's actions and the home's devices and
 * scenes. Not part of the test suite (its name matches no surefire pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenRunner {

    @Test
    public void run() throws Exception {
        String model = System.getProperty("model", "");
        if (!model.isEmpty()) {
            // The file must be a JSON object. Each key must name a public static field of
            // HomeModel, because getField throws for any other name and stops the run.
            JSONObject json = JSON.parseObject(new String(Files.readAllBytes(Paths.get(model)), StandardCharsets.UTF_8));
            for (String key : json.keySet()) {
                Field field = HomeModel.class.getField(key);
                // Writing the value back to JSON and parsing it with the field's generic type
                // turns plain JSON maps into the typed beans the field holds.
                Object value = JSON.parseObject(JSON.toJSONString(json.get(key)), field.getGenericType());
                // Maps and collections are merged into the existing static instance, so entries
                // already present stay. Any other value replaces the field.
                if (value instanceof Map) {
                    ((Map) field.get(null)).putAll((Map) value);
                } else if (value instanceof Collection) {
                    ((Collection) field.get(null)).addAll((Collection) value);
                } else {
                    field.set(null, value);
                }
            }
        }
        // An empty property splits into a single empty string, which is skipped. Each entry needs
        // at least four comma-separated fields, or the indexing throws; without a fifth field the
        // login key stays null.
        for (String device : System.getProperty("ble", "").split(";")) {
            if (!device.isEmpty()) {
                String[] f = device.split(",");
                new StandInDevice(f[0], f[1], f[2], f[3]).loginKey = f.length > 4 ? f[4] : null;
            }
        }
        String connect = System.getProperty("connect", "");
        if (!connect.isEmpty()) {
            // After the devices are asked to connect, five seconds of main-looper time let the BLE
            // client's posted responses and status callbacks run before any screen opens.
            BleConnectorManager.getInstance().connectByIds(Arrays.asList(connect.split(",")));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        String edit = System.getProperty("edit", "");
        if (!edit.isEmpty()) {
            // "new" starts from an empty SmartSceneBean. Any other value is looked up as a key of
            // HomeModel.scenes, so an unknown id hands null to toSmart.
            SceneDataModelManager.getInstance().setEditScene(edit.equals("new") ? new SmartSceneBean() : SceneDataModelManager.toSmart(HomeModel.scenes.get(edit)));
        }
        // The screens' background tasks (the city search) run inline, so what is printed is settled.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Intent intent = new Intent();
        // Each pair splits at its first '=', so "a=b=c" gives key "a" and value "b=c". Pairs
        // without '=' are dropped, and every extra is a String.
        for (String pair : System.getProperty("extras", "").split(";")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        // The screen property is required: without it Class.forName gets null and throws, and
        // asSubclass throws for a class that is not an Activity.
        Class<? extends Activity> screen = Class.forName(System.getProperty("screen")).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume. The following two seconds
        // of idle let the work it posted at startup finish.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (String pair : System.getProperty("type", "").split(";")) {
            if (pair.contains("=")) {
                // The id names are resource entry names in the app's package, and each one must
                // resolve to a TextView on the screen.
                int resId = activity.getResources().getIdentifier(pair.substring(0, pair.indexOf('=')), "id", activity.getPackageName());
                ((TextView) activity.findViewById(resId)).setText(pair.substring(pair.indexOf('=') + 1));
                shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(2));
            }
        }
        // A comma before a digit belongs to the step (camera=lat,lon).
        for (String step : System.getProperty("click", "").split(",(?![-\\d])")) {
            if (!step.isEmpty()) {
                // id is the text before the first '#' or '='. arg is everything after that
                // separator: "list#3" gives id "list" and arg "3", and "seek=40" gives arg "40".
                // For "back", Math.min keeps substring at the end of the string and arg is "".
                String id = step.split("[#=]")[0];
                String arg = step.substring(Math.min(step.length(), id.length() + 1));
                // The view is looked up before the keywords are checked. For back, ok, answer and
                // similar steps it is normally null and goes unused.
                int resId = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
                View view = activity.findViewById(resId);
                if (id.equals("back")) {
                    activity.onBackPressed();
                } else if (id.equals("ok") || id.equals("cancel")) {
                    // Only the most recently shown alert dialog is reached; ok presses its
                    // positive button and cancel its negative one.
                    ShadowAlertDialog.getLatestAlertDialog().getButton(id.equals("ok") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
                } else if (id.equals("answer")) {
                    // The step takes the pending startActivityForResult intent and feeds it back
                    // with RESULT_OK. The data is a file Uri when a path follows '=', and null
                    // otherwise.
                    shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                            arg.isEmpty() ? null : new Intent().setData(Uri.fromFile(new File(arg))));
                } else if (id.equals("camera")) {
                    // The map callback is posted to the fragment's view, so the camera only moves
                    // during the idle that follows this step.
                    String[] at = arg.split(",");
                    ((SupportMapFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.map_place_location))
                            .getMapAsync(map -> map.moveCamera(new LatLng(Double.parseDouble(at[0]), Double.parseDouble(at[1]))));
                } else if (id.equals("event")) {
                    // "event=name:row" sends the event name with a null payload and the row as an
                    // int to the template item, so the screen must be a ChooseManualActivity. A
                    // row that is not a number throws.
                    item(activity).sendEvent(arg.split(":")[0], null, Integer.parseInt(arg.split(":")[1]));
                } else if (step.contains("#")) {
                    // n serves both as the ListView child index and as the adapter position, so
                    // the row must be laid out, counting from the first visible row. A SeekBar or
                    // NumberPicker step needs "=value", or parseInt("") throws.
                    int n = Integer.parseInt(arg);
                    if (view instanceof ListView) {
                        ((ListView) view).performItemClick(((ListView) view).getChildAt(n), n, ((ListView) view).getItemIdAtPosition(n));
                    } else {
                        ((RecyclerView) view).findViewHolderForAdapterPosition(n).itemView.performClick();
                    }
                } else if (view instanceof SeekBar) {
                    ((SeekBar) view).setProgress(Integer.parseInt(arg));
                } else if (view instanceof NumberPicker) {
                    ((NumberPicker) view).setValue(Integer.parseInt(arg));
                } else if (view != null) {
                    // Any other view that was found is clicked. When no view carries the id, it is
                    // tried as a menu item of the top toolbar.
                    view.performClick();
                } else {
                    ((Toolbar) activity.findViewById(R.id.toolbar_top_view)).getMenu().performIdentifierAction(resId, 0);
                }
                // Each step advances the main looper clock by twelve seconds, so the delayed work
                // the step started has run before the next step or the printout.
                shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(12));
            }
        }
        // " (finished)" marks a screen that called finish() during the steps.
        StringBuilder out = new StringBuilder("== " + screen.getSimpleName() + (activity.isFinishing() ? " (finished)" : "") + "\n");
        print(activity.getWindow().getDecorView(), "", out);
        // Only the latest toast is printed, even if earlier steps showed others.
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        Intent result = shadowOf(activity).getResultIntent();
        // A result is printed when an intent was set or the code differs from the default
        // RESULT_CANCELED, so a bare RESULT_OK still shows. The TreeMap sorts the extras so the
        // output is stable.
        if (result != null || shadowOf(activity).getResultCode() != Activity.RESULT_CANCELED) {
            Map<String, Object> extras = new TreeMap<>();
            // A missing intent, or an intent without extras, gives an empty key set instead of a
            // null dereference.
            for (String key : result == null || result.getExtras() == null ? Collections.<String>emptySet() : result.getExtras().keySet()) {
                extras.put(key, result.getExtras().get(key));
            }
            out.append("result: ").append(shadowOf(activity).getResultCode()).append(' ').append(JSON.toJSONString(extras)).append('\n');
        }
        // For choose screens, each entry of the template state's "data" list is printed with its
        // scene name and check mark; a state without "data" prints no rows.
        if (activity instanceof ChooseManualActivity && item(activity).getState() != null) {
            for (Object row : (Collection) item(activity).getState().getOrDefault("data", Collections.emptyList())) {
                out.append("row: ").append(((ChooseSceneBean) row).getSceneBean().getName()).append(((ChooseSceneBean) row).isCheck() ? " [checked]\n" : " [unchecked]\n");
            }
        }
        // Only the first started intent still queued is printed.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            out.append("started: ").append(next).append('\n');
        }
        // Without -Dlog, the log lines printed are those tagged with the screen's simple class
        // name.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(System.getProperty("log", screen.getSimpleName()))) {
            out.append("log: ").append(item.msg).append('\n');
        }
        // This is the scene set by -Dedit or by the screen itself; its actions are printed as
        // JSON.
        SmartSceneBean edited = SceneDataModelManager.getInstance().getEditScene();
        if (edited != null) {
            out.append("edited scene actions: ").append(JSON.toJSONString(edited.getActions())).append('\n');
        }
        // Devices are printed by id. Scenes are printed by name, followed by " (enabled)" when
        // enabled.
        out.append("home devices: ").append(HomeModel.devices.keySet()).append("\nhome scenes: ");
        for (SceneBean scene : HomeModel.scenes.values()) {
            out.append(scene.getName()).append(scene.isEnabled() ? " (enabled) " : " ");
        }
        System.out.println(out);
    }

    /** The choose screens' template item, which the row events go to. */
    private static MistComponentItem item(Activity activity) throws ReflectiveOperationException {
        // The field is declared on ChooseManualActivity, so this works for that class and its
        // subclasses; for other activities field.get throws.
        Field field = ChooseManualActivity.class.getDeclaredField("mItem");
        field.setAccessible(true);
        return (MistComponentItem) field.get(activity);
    }

    /**
     * Prints one line per visible view that has an app resource id or is a TextView. Views that
     * are GONE or INVISIBLE are skipped along with their whole subtree. Views without a line do
     * not add indent, so their children appear at the parent's depth.
     */
    private static void print(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // App resource ids carry package byte 0x7f in their top eight bits, so 0x7f0a0012 >>> 24
        // == 0x7f. Framework ids and generated ids get no name.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (!id.isEmpty() || view instanceof TextView) {
            // A SeekBar prints as "SeekBar #brightness 40/100" and nothing else.
            if (view instanceof SeekBar) {
                out.append(indent).append("SeekBar #").append(id).append(" ").append(((SeekBar) view).getProgress())
                        .append('/').append(((SeekBar) view).getMax()).append('\n');
                return;
            }
            // An example line is: Button #save "Save" [disabled]. Buttons are TextViews, so their
            // text is printed too.
            out.append(indent).append(view.getClass().getSimpleName()).append(id.isEmpty() ? "" : " #" + id);
            if (view instanceof TextView) {
                out.append(" \"").append(((TextView) view).getText()).append('"');
            }
            if (view instanceof Checkable) {
                out.append(((Checkable) view).isChecked() ? " [checked]" : " [unchecked]");
            }
            out.append(view.isEnabled() ? "" : " [disabled]").append('\n');
            // Children are indented two more spaces only under a view that printed a line.
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent, out);
            }
        }
    }
}
