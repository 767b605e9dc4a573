/*
 * Debug screen for pushing a local firmware file to one BLE device and watching the shared
 * DebugLog. The device id comes from the "dev_id" extra. The select button opens a system file
 * chooser, and getPath turns its result into a filesystem path. The update button hands that path
 * and the device's uuid to FirmwareUpgrader, reporting progress on the button. The log view is
 * filled from DebugLog on create and kept current by a listener that onDestroy removes.
 */
package com.tuya.smart.bleconfig.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.bleconfig.R;
import com.tuya.smart.DebugLog;
import com.tuya.smart.ble.BLELinkPresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.FirmwareUpgrader;

public class BLEDebugActivity extends BaseActivity {

    /**
     * Request code matched in onActivityResult to recognise the file chooser result.
     */
    private static final int FILE_SELECT_CODE = 0;
    private static final String TAG = "BLEDebugActivity";
    private TextView mLogTextView;
    private Button update;
    private Button select;
    private String filePath;
    private String mDevId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bleconfig_debug);
        mDevId = getIntent().getStringExtra("dev_id");
        mLogTextView = (TextView) findViewById(R.id.dp_log);
        select = (Button) findViewById(R.id.btn_select);
        select.setOnClickListener(v -> showFileChooser());
        update = (Button) findViewById(R.id.btn_update);
        findViewById(R.id.clear).setOnClickListener(v -> DebugLog.instance.clear());
        update.setOnClickListener(v -> {
            // An upgrade needs a path from the chooser; without one a toast is shown and nothing
            // starts.
            if (TextUtils.isEmpty(filePath)) {
                Toast.makeText(BLEDebugActivity.this, "请先选择文件", Toast.LENGTH_SHORT).show();
                return;
            }
            // Stays disabled until onSuccess or onFail re-enables it, so a second upgrade cannot
            // be started from this button meanwhile.
            update.setClickable(false);
            String uuid = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId).getUuid();
            FirmwareUpgrader.getInstance().upgrade(uuid, filePath, new BLELinkPresenter.OnUpgradeListener() {
                @Override
                public void onProgress(int percent) {
                    // For example, percent 42 shows "percent 42%" on the button.
                    update.setText("percent " + percent + "%");
                }

                @Override
                public void onSuccess() {
                    update.setClickable(true);
                    update.setText("升级完成");
                }

                @Override
                public void onFail(String code, String msg) {
                    update.setClickable(true);
                    update.setText("失败code[" + code + "],msg =" + msg);
                }
            });
        });
        // Shows what was logged before this screen opened; the listener below then replaces the
        // whole text on every append or clear.
        mLogTextView.setText(DebugLog.instance.getContent());
        DebugLog.instance.setListener(new DebugLog.DataChangeListener() {
            @Override
            public void onDataChanged(String content) {
                mLogTextView.setText(content);
            }
        });
    }

    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type, limited to openable content, so any file can be picked.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(
                    Intent.createChooser(intent, "Select a File to Upload"),
                    FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            // Thrown when no app can handle the chooser intent.
            Toast.makeText(this, "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_SELECT_CODE) {
            // A cancelled chooser leaves filePath unchanged.
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                Log.d(TAG, "File Uri: " + uri.toString());
                // May be null when the uri cannot be resolved, which the update button then treats
                // as no file chosen.
                filePath = getPath(this, uri);
                select.setText(filePath);
                Log.d(TAG, "File Path: " + filePath);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public String getPath(Context context, Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {"_data"};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                // Any failure here, such as a provider without that column, falls through to
                // return null; the cursor is still closed in finally.
                int column_index = cursor.getColumnIndexOrThrow("_data");
                // Only the first row is read; an empty result returns null.
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // The log is process-wide; its listener would keep this screen's views.
        DebugLog.instance.setListener(null);
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
