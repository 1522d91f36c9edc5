/*
 * Holds process-wide state set once by init: the application context, the status bar height, and,
 * through activity lifecycle callbacks, the class name of the resumed activity. Screen work goes
 * through one Handler on the main looper, and the same thread owns the single loading dialog that
 * showLoading builds and hideLoading removes. Many helpers read resources through the stored
 * context, so init has to run before them. The rest are small conversions and checks that need no
 * shared state.
 */
package com.prirolia.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * App-wide helpers: toasts, the loading dialog, the main-thread handler, resources, screen and
 * version facts, and small conversions.
 */
public class Tool_Utlis {
    /** Application context, set by BaseApplication at launch. */
    public static Context context;
    /** Set when the connection is being rebuilt, so a second login does not open a second home. */
    public static boolean isAgainConnect = false;
    /** Height of the status bar in px, read once at launch. */
    public static int stateBarHeght = 0;

    /**
     * Created at class load on the main looper, so runOnUIThread can post from any thread;
     * clearHanderMessage empties it for every caller.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance handed out by getGson; a Gson instance can be used from several threads.
     */
    private static final Gson gson = new Gson();
    /**
     * Read and changed only inside runnables that run on the main thread, so showLoading and
     * hideLoading do not race on it.
     */
    private static Dialog loading;
    /**
     * Holds the class name, not the activity itself, so no screen is kept alive by this field.
     */
    private static String resumedActivity;

    public static void init(Application app) {
        context = app;
        // context is assigned before anything else, because the other helpers in this class read
        // it.
        stateBarHeght = getStatusBarHeight(app);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { resumedActivity = a.getClass().getName(); }
            public void onActivityPaused(Activity a) {
                // The name check stops a late pause of another activity from erasing the activity
                // that has just resumed.
                if (a.getClass().getName().equals(resumedActivity)) resumedActivity = null;
            }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
    }

    public static void showToast(final String msg) {
        // The toast is posted to the main thread, so this may be called from any thread.
        if (context == null || msg == null) return;
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Shows one modal loading dialog with the message; a second call replaces the message. */
    public static void showLoading(final Context ctx, final String msg) {
        if (ctx == null) return;
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // A dialog cannot be added to the window of a finishing activity, so nothing is
                // shown there.
                if (ctx instanceof Activity && ((Activity) ctx).isFinishing()) return;
                // With the same context the open dialog only gets the new text. With another
                // context, the old dialog is dismissed and a new one is built on ctx.
                if (loading != null && loading.isShowing() && loading.getContext() == ctx) {
                    TextView txt = loading.findViewById(android.R.id.message);
                    if (txt != null) txt.setText(msg);
                    return;
                }
                dismissLoading();
                LinearLayout layout = new LinearLayout(ctx);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                // The padding is 16 dp, for example 48 px at a display density of 3.0.
                int pad = (int) dp2px(16);
                layout.setPadding(pad, pad, pad, pad);
                layout.addView(new ProgressBar(ctx));
                TextView txt = new TextView(ctx);
                // The message id lets the update branch above find this TextView again.
                txt.setId(android.R.id.message);
                txt.setText(msg);
                layout.addView(txt);
                Dialog dialog = new Dialog(ctx);
                // Back and outside touches do not close it; only hideLoading or a later
                // showLoading on another context removes it.
                dialog.setCancelable(false);
                dialog.setContentView(layout);
                loading = dialog;
                dialog.show();
            }
        });
    }

    /**
     * ctx is not used, so this hides the current dialog even if it belongs to another screen.
     */
    public static void hideLoading(Context ctx) {
        hideLoading();
    }

    public static void hideLoading() {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        });
    }

    private static void dismissLoading() {
        if (loading != null) {
            try {
                loading.dismiss();
            } catch (Exception e) {
                // the window of a finished screen is already gone
            }
            // The reference is cleared even after a failed dismiss, so the next showLoading builds
            // a fresh dialog.
            loading = null;
        }
    }

    public static void runOnUIThread(Runnable r) {
        // On the main thread the runnable runs before this method returns; from other threads it
        // runs later, in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    public static void runOnUIThread(Runnable r, long delayMillis) {
        // This overload always posts, even when called on the main thread.
        handler.postDelayed(r, delayMillis);
    }

    /** Drops every runnable still waiting on the shared handler. */
    public static void clearHanderMessage() {
        // This also cancels pending toasts, loading dialogs and delayed tasks posted by any
        // caller.
        handler.removeCallbacksAndMessages(null);
    }

    public static String getResString(int res) {
        return context.getResources().getString(res);
    }

    public static int getResColor(int res) {
        return ContextCompat.getColor(context, res);
    }

    /**
     * Example: 16 dp at density 2.0 gives 32.0 px; callers cast to int where they need whole
     * pixels.
     */
    public static float dp2px(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void hideInputWindow(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        // When nothing has focus, the decor view's window token is used so the keyboard can still
        // be closed.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Callers treat null as version code 0 and version name "".
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** True when the stored minimum version (set by the update check) is above this build. */
    public static boolean isNeedForceUpdate() {
        String min = Tool_SharePreference.getMinVersion();
        try {
            // Example: stored "120" with build 118 gives true. The marker or null makes parseInt
            // throw, which gives false.
            return getVersionCode() < Integer.parseInt(min);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isWifi(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // False when there is no active network or the active one is not Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The date dayOffset days from today (0 today, -1 yesterday) as yyyy-MM-dd. */
    public static String getDate(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over months and years, so an offset of -1 on 1 March gives the last
        // day of February.
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        // A new SimpleDateFormat is made on each call, since one instance must not be shared
        // between threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    /** The time dayOffset days from now in the given pattern. */
    public static String getDateTime(int dayOffset, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    /** True while the named activity is the resumed one. */
    public static boolean isForeground(Context ctx, String className) {
        // ctx is not used. className must be the full name that getClass().getName() gives, and
        // with no resumed activity the result is false.
        return className != null && className.equals(resumedActivity);
    }

    public static int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context ctx) {
        int id = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The platform dimen is looked up by name, and 0 is returned when it does not exist.
        return id > 0 ? ctx.getResources().getDimensionPixelSize(id) : 0;
    }

    public static Configuration getOrientation() {
        return context.getResources().getConfiguration();
    }

    public static void setHideStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void setShowStatusBar(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Puts the drawable beside the text: 0 top, 1 left, 2 right, 3 bottom, at its own size. */
    public static void setImage(Context ctx, TextView view, int res, int direction) {
        Drawable drawable = ContextCompat.getDrawable(ctx, res);
        if (drawable == null) return;
        // The drawable is loaded twice: here only to read its intrinsic size, and again in the
        // overload.
        setImage(ctx, view, res, direction, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    /** Puts the drawable beside the text (0 top, 1 left, 2 right, 3 bottom) at width x height px. */
    public static void setImage(Context ctx, TextView view, int res, int direction, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(ctx, res);
        if (drawable == null || view == null) return;
        drawable.setBounds(0, 0, width, height);
        // setCompoundDrawables takes left, top, right, bottom, so direction 1, 0, 2, 3 map to
        // those slots; setBounds must come first or nothing is drawn.
        view.setCompoundDrawables(direction == 1 ? drawable : null, direction == 0 ? drawable : null,
                direction == 2 ? drawable : null, direction == 3 ? drawable : null);
    }

    public static void clearImage(TextView view) {
        if (view != null) view.setCompoundDrawables(null, null, null, null);
    }

    /** "zh", "en", ... of the current locale. */
    public static String getCurrentLanguage() {
        // Only the language code, so regional variants of one language give the same result.
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparency is lost. Base64.DEFAULT breaks the text into
        // lines.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    public static Bitmap stringtoBitmap(String string) {
        if (TextUtils.isEmpty(string)) return null;
        try {
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            // Text that is not Base64 throws IllegalArgumentException, caught below; bytes that
            // are not an image make decodeByteArray return null.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    /** Writes the bitmap to dir/name.ext, creating the folder. */
    public static void saveBitmap(Bitmap bitmap, String dir, String name, String ext, int quality) {
        File folder = new File(dir);
        // mkdirs also creates any missing parent folders.
        if (!folder.exists()) folder.mkdirs();
        // The ext is matched without case, so "PNG" gives PNG; any other ext, such as "webp", is
        // written as JPEG under that ext.
        Bitmap.CompressFormat format = "png".equalsIgnoreCase(ext) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(new File(folder, name + "." + ext))) {
            // PNG ignores quality, which only affects JPEG here.
            bitmap.compress(format, quality, out);
            out.flush();
        } catch (Exception e) {
            // Errors are only printed, so the caller cannot tell whether the file was written.
            e.printStackTrace();
        }
    }

    public static Gson getGson() {
        return gson;
    }

    /** The short as two bytes, high byte first. */
    public static byte[] int2byte(short value) {
        // Example: 0x1234 gives {0x12, 0x34}, and -1 gives {0xff, 0xff}.
        return new byte[]{(byte) ((value >> 8) & 0xff), (byte) (value & 0xff)};
    }

    /** A little-endian IPv4 int (as WifiInfo gives it) as dotted text. */
    public static String intToIp(int ip) {
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }

    public static boolean isEmail(String email) {
        // The domain needs at least one dot-separated part after the first label, so a host with
        // no dot fails.
        return !TextUtils.isEmpty(email) && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    public static boolean isMobileNO(String mobile) {
        // Accepts exactly 11 digits starting with 1; a country prefix, spaces or dashes make it
        // fail.
        return !TextUtils.isEmpty(mobile) && Pattern.matches("^1\\d{10}$", mobile);
    }

    /** Starts the activity named by class name, with the extras if any. */
    public static void jump(Context ctx, String className, Bundle extras) {
        if (ctx == null) return;
        Intent intent = new Intent();
        // The activity is looked up by full class name in ctx's package, and a name that does not
        // resolve makes startActivity throw ActivityNotFoundException.
        intent.setClassName(ctx, className);
        if (extras != null) intent.putExtras(extras);
        // A non-activity context has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(ctx instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /** Sets the alpha of the view, which fades everything inside it too. */
    public static void setAlphaAllView(View view, float alpha) {
        if (view != null) view.setAlpha(alpha);
    }
}
