/*
 * A screen without UI, started through startActivityForResult. It reads the permission list from
 * its intent extra and answers at once when the list is empty or everything is already granted.
 * Otherwise it asks the system and reports back when the user answers. The caller receives
 * PERMISSIONS_GRANTED or PERMISSIONS_DENIED as the result code.
 */
package com.veltanex.leyou_odp.feas.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

/**
 * Asks for the permissions it is started with and finishes: RESULT_OK when all are granted,
 * PERMISSIONS_DENIED otherwise.
 */
public class PermissionActivity extends Activity {

    /**
     * Equal to RESULT_OK, so callers may test for either name.
     */
    public static final int PERMISSIONS_GRANTED = RESULT_OK;
    public static final int PERMISSIONS_DENIED = 1;

    private static final String EXTRA_PERMISSIONS = "com.veltanex.leyou_odp.feas.permissions.extra_permission";
    private static final int PERMISSION_REQUEST_CODE = 0;

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing intent or extra counts as an empty list and is reported as denied.
        String[] permissions = getIntent() == null ? null : getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null || permissions.length == 0) {
            setResult(PERMISSIONS_DENIED);
            finish();
            return;
        }
        if (!new PermissionsChecker(this).lacksPermissions(permissions)) {
            setResult(PERMISSIONS_GRANTED);
            finish();
            return;
        }
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which the system delivers when the request is interrupted, counts
        // as denied; otherwise every entry must be granted.
        boolean all = grantResults.length > 0;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                all = false;
            }
        }
        setResult(all ? PERMISSIONS_GRANTED : PERMISSIONS_DENIED);
        finish();
    }
}
