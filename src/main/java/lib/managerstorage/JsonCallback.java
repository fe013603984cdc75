/*
 * Result of a JSON fetch: the text on success, or a failure with no details.
 */
package lib.managerstorage;

public interface JsonCallback {
    void onSuccess(String json);

    void onFailure();
}
