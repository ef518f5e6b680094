/*
 * Stand-in for the ad/download service's DataManager, which is not served: it only keeps the
 * activity it is told to open, and no ad service ever opens it.
 */
package netfilm.com.addownload.sq;

public class DataManager {
    private static Class<?> sJumpActivity;

    public static void setJumpActivity(Class<?> activity) {
        sJumpActivity = activity;
    }
}
