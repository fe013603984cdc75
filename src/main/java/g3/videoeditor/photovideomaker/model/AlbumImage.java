/*
 * Groups a list of local images under an album name, with a path that is set separately after
 * construction.
 */
package g3.videoeditor.photovideomaker.model;

import java.util.List;

public class AlbumImage {

    private List<LocalImage> localImages;
    private String name;
    private String path;

    public AlbumImage(List<LocalImage> localImages, String name) {
        this.localImages = localImages;
        this.name = name;
    }

    /**
     * Returns the first image's path, or null when the list is null or empty, so callers must
     * handle null.
     */
    public String getFirstImage() {
        if (localImages != null && !localImages.isEmpty()) {
            return localImages.get(0).getPath();
        }
        return null;
    }

    public List<LocalImage> getLocalImages() {
        return localImages;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
