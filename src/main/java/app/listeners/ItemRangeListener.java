/*
 * Item action listener that is also told when a range of items changes.
 */
package app.listeners;

public interface ItemRangeListener extends ViewItemListener {
    public void onRangeChanged(int position, int count);
}
