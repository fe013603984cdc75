/*
 * Holds ten int values, each exposed only through a getter; the class has no constructor or
 * setters, so in the code shown every field keeps Java's default of 0 unless something assigns it
 * reflectively.
 */
package g3.videoeditor.photovideomaker.model;

public class PercentAds {
    private int percent_viewall;

    private int percent_add_sticker;

    private int percent_choose_video_trimmer_mp3;

    private int percent_next_photo;

    private int percent_back_gallery;

    private int percent_apply_filter;

    private int percent_add_music;

    private int percent_save_video;

    private int percent_save_trim_joiner_mp3;

    private int percent_next_trim_joiner_mp3;

    /**
     * Each getter returns its field unchanged, with no range or sign check, so a caller sees
     * whatever int was stored, a negative one included.
     */
    public int getPercent_viewall() {
        return percent_viewall;
    }


    public int getPercent_add_sticker() {
        return percent_add_sticker;
    }


    public int getPercent_choose_video_trimmer_mp3() {
        return percent_choose_video_trimmer_mp3;
    }


    public int getPercent_next_photo() {
        return percent_next_photo;
    }

    public int getPercent_back_gallery() {
        return percent_back_gallery;
    }


    public int getPercent_apply_filter() {
        return percent_apply_filter;
    }


    public int getPercent_add_music() {
        return percent_add_music;
    }


    public int getPercent_save_video() {
        return percent_save_video;
    }

    public int getPercent_save_trim_joiner_mp3() {
        return percent_save_trim_joiner_mp3;
    }


    public int getPercent_next_trim_joiner_mp3() {
        return percent_next_trim_joiner_mp3;
    }
}
