/*
 * One-method callback that PermissionHelper calls when the storage write permission is already
 * held.
 */
package g3.coreview;

public interface PermissionCallback {
    void onGranted();
}
