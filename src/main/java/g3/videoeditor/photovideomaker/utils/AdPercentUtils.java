/*
 * Decides, for each ad placement, whether an ad should be shown, using a weighted random draw. A
 * JSON setting cached in preferences holds one percent value per placement. getAdPercent parses it
 * into PercentAds and picks the field for the placement, falling back to 5 when nothing is cached.
 * isAdEnabled turns that value into weights in the shared static outcomeWeights array, and
 * pickWeightedValue draws a number from 1 to 100 against their running totals. The ad is shown
 * only when the draw lands on outcome 1.
 */
package g3.videoeditor.photovideomaker.utils;

import android.text.TextUtils;

import app.util.PrefsHelper;

import com.google.gson.Gson;

import g3.videoeditor.photovideomaker.model.PercentAds;

import java.util.Random;

public class AdPercentUtils {
    /**
     * Outcome 1 means show the ad; the other four only fill the rest of the 1 to 100 range.
     */
    private static int[] outcomeValues = {1, 2, 3, 4, 5}; // Các giá trị muốn trả về
    /**
     * These are starting weights only; isAdEnabled overwrites all five on each call that reaches
     * the draw, so the array is state shared by every caller.
     */
    private static int[] outcomeWeights = {50, 15, 15, 10, 10}; // Xác suất tương ứng

    public enum AdPlacement {
        view_all, next_photo, save_trim_joiner_mp3, next_trim_joiner_mp3, save_video,
        add_music, add_sticker, apply_filter, back_gallery, choose_video_trimmer_mp3
    }

    public static String getCachedPercentSetting() {
        return PrefsHelper.getString("SHARE_CACHED_SETTING_PERCENT", "");
    }

    public static void setCachedPercentSetting(String content) {
        PrefsHelper.putString("SHARE_CACHED_SETTING_PERCENT", content);
    }

    public static int getAdPercent(AdPlacement placement) {
        // With no cached setting, 5 is used, which isAdEnabled turns into a 50 percent chance.
        if (TextUtils.isEmpty(AdPercentUtils.getCachedPercentSetting()))
            return 5;

        // The JSON is read from preferences again and parsed on each call, so a newly cached
        // setting takes effect on the next call.
        PercentAds percentAds = new Gson().fromJson(AdPercentUtils.getCachedPercentSetting(), PercentAds.class);
        switch (placement) {
            case choose_video_trimmer_mp3:
                return percentAds.getPercent_choose_video_trimmer_mp3();
            case back_gallery:
                return percentAds.getPercent_back_gallery();
            case apply_filter:
                return percentAds.getPercent_apply_filter();
            case add_sticker:
                return percentAds.getPercent_add_sticker();
            case add_music:
                return percentAds.getPercent_add_music();
            case save_video:
                return percentAds.getPercent_save_video();
            case next_photo:
                return percentAds.getPercent_next_photo();
            case next_trim_joiner_mp3:
                return percentAds.getPercent_next_trim_joiner_mp3();
            case save_trim_joiner_mp3:
                return percentAds.getPercent_save_trim_joiner_mp3();
            case view_all:
                return percentAds.getPercent_viewall();
            default:
                return 5;
        }
    }

    public static int randomInRange(int min, int max) {
        if (min > max || (max - min + 1) > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Invalid range");
        }
        Random random = new Random();
        // nextInt(n) yields 0 to n-1, so randomInRange(1, 100) gives 1 to 100 inclusive.
        return min + random.nextInt(max - min + 1);
    }

    public static int pickWeightedValue(int[] values, int[] weights) {
        if (values.length != weights.length) {
            return -1;
        }

        // Running totals: weights {30, 17, 17, 17, 19} become {30, 47, 64, 81, 100}.
        int[] cumulativeWeights = new int[weights.length];

        cumulativeWeights[0] = weights[0];
        for (int i = 1; i < weights.length; i++) {
            cumulativeWeights[i] = cumulativeWeights[i - 1] + weights[i];
        }

        // The draw is fixed to 1..100, so the weights are expected to total 100; any draw above
        // their total falls through to -1.
        int randomValue = randomInRange(1, 100);
        if (randomValue <= cumulativeWeights[0]) {
            return values[0];
        }

        for (int i = 1; i < values.length; i++) {
            // Each value owns the slice (previous total, own total]; with the totals above, a draw
            // of 50 lands in (47, 64] and returns values[2].
            if (randomValue > cumulativeWeights[i - 1] && randomValue <= cumulativeWeights[i]) {
                return values[i];
            }
        }

        return -1;
    }

    public static boolean isAdEnabled(AdPlacement adPlacement) {
        int percentage = getAdPercent(adPlacement);
        if (percentage < 1) { // Nếu là 0%, mặc định là 10%
            percentage = 1;
        }
        if (percentage == 10) { // Khi percentage là 10, đảm bảo chắc chắn hiển thị quảng cáo
            return true;
        }
        // Gán trọng số theo Percent_next
        outcomeWeights[0] = percentage * 10; // Xác suất cho giá trị 1
        // A value p gives outcome 1 a weight of p*10, that is a p*10 percent chance; for p = 3
        // that is 30, leaving 70.
        int remainingWeight = 100 - outcomeWeights[0];

        // Gán trọng số còn lại cho các giá trị 2, 3, 4, và 5
        outcomeWeights[1] = remainingWeight / 4;
        outcomeWeights[2] = remainingWeight / 4;
        outcomeWeights[3] = remainingWeight / 4;
        // 70 / 4 is 17 by integer division, so the first three get 17 and the last gets 70 - 51 =
        // 19, keeping the total at exactly 100.
        outcomeWeights[4] = remainingWeight - (outcomeWeights[1] + outcomeWeights[2] + outcomeWeights[3]);

        int value = pickWeightedValue(outcomeValues, outcomeWeights);
        // Values 2 to 5 and the -1 fallbacks all mean no ad.
        return value == 1;
    }
}
