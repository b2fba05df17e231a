/*
 * Holds the app's cloud-message permission name as a constant.
 */
package kapital.app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "kapital.app.permission.C2D_MESSAGE";
    }
}
