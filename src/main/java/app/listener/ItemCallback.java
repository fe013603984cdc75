/*
 * One callback carrying an int action code, the view and untyped data.
 */
package app.listener;

import android.view.View;

public interface ItemCallback {
    void onItemAction(int action, View view, Object data);
}
