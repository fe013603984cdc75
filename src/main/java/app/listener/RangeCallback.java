/*
 * Extends ItemCallback with a notice that carries an index and a count.
 */
package app.listener;

public interface RangeCallback extends ItemCallback{
    void onRangeChanged(int index, int count);
}
