/*
 * Maps a slide index to a frame range at 30 frames per second, based on VideoMaker.imageDuration.
 * It tests whether a position lies within 15 frames of that range's start or end, and formats
 * millisecond timestamps as text.
 */
package g3.videoeditor.photovideomaker.utils.render;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimelineUtils {
    /**
     * With imageDuration 3 and segment 2, the bounds are 150 to 240, so positions 225 through 240
     * return true.
     */
    static boolean isWithinEndMargin(int segmentDuring, int position) {
        int[] timeRange = getSegmentBounds(segmentDuring);
        return position >= timeRange[1] - 15.0f && position <= ((float) timeRange[1]);
    }

    static boolean isWithinStartMargin(int segmentDuring, int position) {
        int[] timeRange = getSegmentBounds(segmentDuring);
        return position >= ((float) timeRange[0]) && position <= timeRange[0] + 15.0f;
    }

    /**
     * Starts step by (imageDuration - 0.5) seconds while each range lasts imageDuration seconds,
     * so neighbouring segments overlap by 15 frames.
     */
    public static int[] getSegmentBounds(int segmentDuring) {
        float mDurationMs = VideoMaker.imageDuration;
        int start = (int) ((segmentDuring * (mDurationMs - 0.5f)) * 30.0f);
        int end = (int) (start + (mDurationMs * 30.0f));
        return new int[]{start, end};
    }

    /**
     * The US locale keeps the digits ASCII, and any formatting exception returns "xx".
     */
    public static String formatTimestamp(long timestampMs) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy_HH-mm-ss", Locale.US);
            return sdf.format(new Date(timestampMs));
        }
        catch (Exception e) { return "xx"; }
    }
}
