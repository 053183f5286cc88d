// Stand-in for AndroidUtilCode 1.2x's PermissionUtils: the permissions of the named groups that
// the manifest declares, asked of the platform through a headless fragment on the activity in
// front, with an optional rationale before asking again.
package com.blankj.utilcode.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PermissionUtils {
    private static final Map<String, String[]> GROUPS = new HashMap<>();
    private static PermissionUtils pending;

    static {
        GROUPS.put("android.permission-group.STORAGE", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE});
        GROUPS.put("android.permission-group.CAMERA", new String[]{Manifest.permission.CAMERA});
        GROUPS.put("android.permission-group.LOCATION", new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION});
        GROUPS.put("android.permission-group.PHONE", new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.ADD_VOICEMAIL, Manifest.permission.USE_SIP, Manifest.permission.PROCESS_OUTGOING_CALLS});
        GROUPS.put("android.permission-group.SMS", new String[]{Manifest.permission.SEND_SMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_WAP_PUSH,
                Manifest.permission.RECEIVE_MMS});
    }

    private final List<String> permissions = new ArrayList<>();
    private OnRationaleListener rationale;
    private FullCallback callback;

    private PermissionUtils(String... groups) {
        List<String> declared = new ArrayList<>();
        try {
            PackageInfo info = Utils.getApp().getPackageManager()
                    .getPackageInfo(Utils.getApp().getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) declared = Arrays.asList(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        for (String group : groups) {
            String[] members = GROUPS.containsKey(group) ? GROUPS.get(group) : new String[]{group};
            for (String permission : members) {
                if (declared.contains(permission) && !permissions.contains(permission)) permissions.add(permission);
            }
        }
    }

    public static PermissionUtils permission(String... groups) {
        return new PermissionUtils(groups);
    }

    public PermissionUtils rationale(OnRationaleListener listener) {
        rationale = listener;
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        final Activity activity = Utils.getTopActivity();
        final List<String> asked = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(Utils.getApp(), permission) != PackageManager.PERMISSION_GRANTED) {
                asked.add(permission);
            }
        }
        // When no activity is known or the one in front is not a FragmentActivity, this stub asks
        // nothing and only reports the permissions as they stand; the library starts its own
        // transparent activity to ask, so it can ask from any context.
        if (asked.isEmpty() || !(activity instanceof FragmentActivity)) {
            answer(activity, asked);
            return;
        }
        boolean explain = false;
        for (String permission : asked) {
            explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (rationale == null || !explain) {
            ask((FragmentActivity) activity, asked);
            return;
        }
        rationale.rationale(new OnRationaleListener.ShouldRequest() {
            @Override public void again(boolean again) {
                if (again) ask((FragmentActivity) activity, asked);
                else answer(activity, asked);
            }
        });
    }

    private void ask(FragmentActivity activity, List<String> asked) {
        pending = this;
        Bundle args = new Bundle();
        args.putStringArray("permissions", asked.toArray(new String[0]));
        PermissionFragment fragment = new PermissionFragment();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "PermissionUtils").commitAllowingStateLoss();
    }

    /** Sorts the permissions by what the platform says now and tells the callback. */
    private void answer(Activity activity, List<String> asked) {
        if (callback == null) return;
        List<String> granted = new ArrayList<>(), denied = new ArrayList<>(), deniedForever = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(Utils.getApp(), permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
                if (activity != null && asked.contains(permission)
                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    deniedForever.add(permission);
                }
            }
        }
        if (denied.isEmpty()) callback.onGranted(granted);
        else callback.onDenied(deniedForever, denied);
    }

    /** Asks for the permissions and receives the platform's answer. */
    public static class PermissionFragment extends Fragment {
        @Override public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) requestPermissions(getArguments().getStringArray("permissions"), 1);
        }

        @Override public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
            PermissionUtils request = pending;
            pending = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (request != null) request.answer(getActivity(), Arrays.asList(asked));
        }
    }

    public interface OnRationaleListener {
        void rationale(ShouldRequest shouldRequest);

        interface ShouldRequest {
            void again(boolean again);
        }
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }
}
