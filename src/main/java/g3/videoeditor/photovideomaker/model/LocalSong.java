/*
 * Holds one device song's text fields and a selection flag, and turns the stored millisecond
 * string into whole seconds and display text.
 */
package g3.videoeditor.photovideomaker.model;

import g3.videoeditor.photovideomaker.utils.TimeFormatter;

/** A song on the device (MediaStore row); time is the store's duration in milliseconds. */
public class LocalSong {
    /**
     * time is kept as text and only parsed when a duration is asked for.
     */
    private String songTitle, songArtist, songData, time;
    private boolean select;

    public String getSongTitle() { return songTitle; }
    public void setSongTitle(String songTitle) { this.songTitle = songTitle; }
    public String getSongArtist() { return songArtist; }
    public void setSongArtist(String songArtist) { this.songArtist = songArtist; }
    public String getSongData() { return songData; }
    public void setSongData(String songData) { this.songData = songData; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    /** Whole seconds. */
    public int getDuration() {
        // Integer division drops the fraction, so "185999" gives 185 seconds; null or non-numeric
        // text falls into the catch and gives 0.
        try { return (int) (Long.parseLong(time) / 1000); } catch (Exception e) { return 0; }
    }
    /**
     * Formats the whole seconds above, so a parse failure shows as zero.
     */
    public String getDurationText() { return TimeFormatter.formatMinutesSeconds(getDuration()); }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
