/*
 * Republishes the ad_unified layout resource id as a public constant.
 */
package ads;

import g3.videoeditor.photovideomaker.R;

public class AdLayoutIds {
    public static final int ad_unified = R.layout.ad_unified;
}
