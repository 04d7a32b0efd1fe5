/*
 * Checks every permission first, and calls accept at once when none is missing, without touching
 * fragments. Otherwise it adds a RequestFragment carrying the listener and the full list. That
 * fragment asks the system from its onCreate. When the answer comes, it calls accept or refuse and
 * then removes itself.
 */
package com.veltanex.leyou_odp.feas.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Asks for permissions and answers accept when all are granted, refuse otherwise. Permissions
 * still missing are asked through a view-less fragment added to the activity, which receives the
 * user's answer.
 */
public class RxPermissionManager {

    private static final String TAG = "RxPermissionManager";

    public static void requestPermissions(Activity activity, RxPermissionListener listener, String... permissions) {
        boolean lacks = false;
        // The loop checks every permission even after one is missing, and then the whole list,
        // granted ones included, is asked again.
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                lacks = true;
            }
        }
        if (!lacks) {
            listener.accept();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        fragment.permissions = permissions;
        FragmentManager fm = activity.getFragmentManager();
        // A fragment without a view only needs a tag; commitAllowingStateLoss lets the add go
        // through even after the activity has saved its state.
        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /** asks once when added, answers the listener and removes itself. */
    public static class RequestFragment extends Fragment {
        RxPermissionListener listener;
        String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Without a list, nothing is requested and the listener is never called.
            if (permissions == null) {
                return;
            }
            requestPermissions(permissions, 42);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            // An empty result counts as refused, the same rule PermissionActivity uses.
            boolean all = grantResults.length > 0;
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    all = false;
                }
            }
            if (listener != null) {
                if (all) {
                    listener.accept();
                } else {
                    listener.refuse();
                }
            }
            // Removal is skipped when the fragment is no longer attached to a manager.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
