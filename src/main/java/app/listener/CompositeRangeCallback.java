/*
 * Adds no methods; implementers get both the range and the item callbacks.
 */
package app.listener;

public interface CompositeRangeCallback extends RangeCallback {
}
