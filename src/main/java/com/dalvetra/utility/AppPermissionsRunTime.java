package com.dalvetra.utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Checks run-time permissions and asks for the missing ones. The answer comes to the activity's
 * onRequestPermissionsResult with VariableConstants_Fortees.REQUEST_CODE.
 */
public class AppPermissionsRunTime {

    private static AppPermissionsRunTime instance;

    public enum Permission {
        CAMERA(Manifest.permission.CAMERA),
        READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
        WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        private final String permission;

        Permission(String permission) {
            this.permission = permission;
        }
    }

    public static AppPermissionsRunTime getInstance() {
        if (instance == null) {
            instance = new AppPermissionsRunTime();
        }
        return instance;
    }

    /**
     * True when all are granted. Otherwise false, and when requestMissing is set the missing ones
     * are requested.
     */
    public boolean getPermission(ArrayList<Permission> permissions, Activity activity, boolean requestMissing) {
        ArrayList<String> missing = new ArrayList<>();
        for (Permission permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission.permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission.permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        if (requestMissing) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), VariableConstants_Fortees.REQUEST_CODE);
        }
        return false;
    }
}
