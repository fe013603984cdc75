/*
 * Declares a single no-argument onCancel callback method.
 */
package app.listeners;

public interface CancelCallback {
    void onCancel();
}
