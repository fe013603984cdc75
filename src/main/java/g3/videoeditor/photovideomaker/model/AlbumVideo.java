/*
 * Holds a folder name with its list of videos, plus a path that is set separately.
 */
package g3.videoeditor.photovideomaker.model;

import java.util.List;

/** A folder of videos; the video twin of AlbumImage. */
public class AlbumVideo {
    private String name;
    /**
     * The constructor doesn't set it; it stays null until setPathVideo is called.
     */
    private String pathVideo;
    private List<Video> videos;

    public AlbumVideo(String name, List<Video> videos) {
        this.name = name;
        // Kept by reference; getVideos returns this same list.
        this.videos = videos;
    }

    public String getName() {
        return name;
    }

    public String getPathVideo() {
        return pathVideo;
    }

    public void setPathVideo(String pathVideo) {
        this.pathVideo = pathVideo;
    }

    public List<Video> getVideos() {
        return videos;
    }
}
