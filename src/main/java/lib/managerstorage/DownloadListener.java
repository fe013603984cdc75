/*
 * Result of a file download: the saved file, or a failure without a cause.
 */
package lib.managerstorage;

import java.io.File;

public interface DownloadListener {
    void onSuccess(File file);

    void onFailure();
}
