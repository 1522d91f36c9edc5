/*
 * Stand-in for android.support.v4.app.Fragment (Android support library, not on the build path).
 * Glide 3.7.0 names this type in its Glide.with(...) overloads; the app never passes one.
 * Empty on purpose: it only has to exist so those overloads resolve and load.
 */
package android.support.v4.app;

public class Fragment {
}
