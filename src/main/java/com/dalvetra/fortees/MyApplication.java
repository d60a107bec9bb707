/*
 * Sets up process-wide state when the app starts, before any activity runs. It stores itself as a
 * static singleton and creates the shared preferences, a database adapter, a Gson instance and a
 * session manager. It also applies the regular font override, a StrictMode VM policy and
 * Foreground tracking.
 */
package com.dalvetra.fortees;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;

import androidx.multidex.MultiDexApplication;

import com.google.gson.Gson;
import com.dalvetra.database.DBAdapter;
import com.dalvetra.pojo.BeaconData;
import com.dalvetra.utility.Foreground;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.TypefaceUtil;

import java.util.ArrayList;

public class MyApplication extends MultiDexApplication {
    private static MyApplication mInstance;
    private SharedPreferences sharedPref;
    private Gson gson;

    private ArrayList<BeaconData> sessionList;
    String mType = "entry";
    DBAdapter db;
    SessionManager manager;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this assignment runs.
        mInstance = this;
        sharedPref = this.getSharedPreferences("defaultPreferences", Context.MODE_PRIVATE);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", ThemeUtils.getFontRegular());
        db = new DBAdapter(getApplicationContext());
        gson = new Gson();
        manager = new SessionManager(getApplicationContext());
        // The builder has nothing enabled, so this installs a VM policy with no detections or
        // penalties.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Foreground.init(this);
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // This only asks the JVM to collect; the runtime may ignore it.
        System.gc();
    }
    public static synchronized MyApplication getInstance() {
        return mInstance;
    }
}
