/*
 * One callback method with no arguments and no result.
 */
package app.listener;

public interface Trigger {
    void onTrigger();
}
