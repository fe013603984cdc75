/*
 * Result of a text fetch: the UTF-8 text, or a failure with no details.
 */
package lib.managerstorage;

public interface DownloadCallback {
    void onSuccess(String json);

    void onFailure();
}
