/*
 * Maps one song entry from JSON with Gson and carries screen state flags that never go into JSON.
 */
package g3.videoeditor.photovideomaker.model;

import com.google.gson.annotations.SerializedName;

import g3.videoeditor.photovideomaker.utils.TimeFormatter;

/** One song of the server's music list (or a bundled asset song); duration in seconds. */
public class Music {
    /**
     * These keys must match the field names in the server's JSON.
     */
    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;
    @SerializedName("duration")
    private int duration;
    /**
     * Gson skips transient fields, so these start false after parsing and are never written out.
     */
    private transient boolean assetAudioFile, download, select, loading;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public String getDurationText() { return TimeFormatter.formatMinutesSeconds(duration); }
    /** The file name the song is saved under: the last part of its url. */
    public String getAudioFileName() { return url == null ? name : url.substring(url.lastIndexOf('/') + 1); }
    public boolean isAssetAudioFile() { return assetAudioFile; }
    public void setAssetAudioFile(boolean assetAudioFile) { this.assetAudioFile = assetAudioFile; }
    public boolean isDownload() { return download; }
    public void setDownload(boolean download) { this.download = download; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
    public boolean isLoading() { return loading; }
    public void setLoading(boolean loading) { this.loading = loading; }
}
