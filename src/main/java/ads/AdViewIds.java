/*
 * Copies the R ids of the native ad's media, text, button, icon, price, rating, store and
 * advertiser views into public constants of the same names.
 */
package ads;

import g3.videoeditor.photovideomaker.R;

/** View ids of the native ad layouts (ad_unified*). */
public class AdViewIds {
    public static final int ad_media = R.id.ad_media, ad_headline = R.id.ad_headline, ad_body = R.id.ad_body,
            ad_call_to_action = R.id.ad_call_to_action, ad_app_icon = R.id.ad_app_icon, ad_price = R.id.ad_price,
            ad_stars = R.id.ad_stars, ad_store = R.id.ad_store, ad_advertiser = R.id.ad_advertiser;
}
