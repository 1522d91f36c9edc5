/*
 * Stand-in for android.support.v4.app.FragmentActivity (Android support library, not on the build path).
 * Glide 3.7.0 names this type in its Glide.with(...) overloads and tests Context instances against it;
 * the app's screens are AndroidX activities, so no instance of this class is ever made.
 */
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
