/*
 * One callback that reports an action code, the item's view and its bound object.
 */
package app.listeners;

import android.view.View;

public interface ViewItemListener {
    public void onItemAction(int action, View v, Object bindInfo);
}
