/*
 * Result of a stored-JSON download: the text, or a failure with no details.
 */
package lib.managerstorage;

public interface StorageCallback {
    void onSuccess(String json);

    void onFailure();
}
