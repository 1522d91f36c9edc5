package com.prirolia;

import android.app.Application;

import com.prirolia.database.PriroliaDBOperation;
import com.prirolia.ui.activity.device.littleapple.manager.LittleAppleManager;
import com.prirolia.utils.Tool_Utlis;

/**
 * The manifest's application. It keeps the application context for the helpers that need one
 * (Tool_Utlis.context, resources, colors) and opens the local database at launch.
 */
public class BaseApplication extends Application {
    public static BaseApplication Instance;
    public static BaseApplication instance;
    /** Width of the design drafts, read by the Auto* screens through RudenessScreenHelper. */
    public static float designWidth = 750f;
    /** True once the upgrade SDK has been started, so version checks go through it. */
    private static boolean bugly = false;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static boolean isBugly() {
        return bugly;
    }

    public static void setBugly(boolean started) {
        bugly = started;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Instance = this;
        instance = this;
        Tool_Utlis.init(this);
        PriroliaDBOperation.getInstance().init(this);
        LittleAppleManager.INSTANCE.init(this);
    }
}
