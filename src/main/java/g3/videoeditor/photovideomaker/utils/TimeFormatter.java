/*
 * Formats a count of seconds as zero-padded clock text.
 */
package g3.videoeditor.photovideomaker.utils;

public class TimeFormatter {
    /**
     * 3725 gives 1 h, 2 min, 5 s and prints 01:02:05; hours wrap at 24 because of % 86400, so
     * 90000 prints 01:00:00.
     */
    public static String formatHms(int duration) {
        String secondPad = "";
        String minutePad = "";
        String hourPad = "";
        int second = duration%60;
        int minute = (duration%3600) / 60;
        int hour = (duration%86400) /3600;
        if (second < 10){
            secondPad = "0";
        }

        if (minute < 10){
            minutePad = "0";
        }

        if (hour < 10){
            hourPad = "0";
        }
        return (hourPad + hour + ":") + (minutePad + minute + ":") + secondPad + second;
    }

    /**
     * Minutes are not capped: 3725 prints 62:05 and 754 prints 12:34; zero or negative input
     * prints 00:00.
     */
    public static String formatMinutesSeconds(int duration) {
        if (duration > 0){
            int second = duration%60;
            int minutes = duration/60;
            String min;
            String sec;
            if (minutes >= 10){
                min = String.valueOf(minutes);
            }else {
                min = "0"+minutes;
            }

            if (second >= 10){
                sec = String.valueOf(second);
            }else {
                sec = "0"+second;
            }

            return min + ":" + sec;
        }
        return "00:00";
    }
}
