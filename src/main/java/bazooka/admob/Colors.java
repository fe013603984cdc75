/*
 * Exposes the app's star_fill color resource id as a public constant.
 */
package bazooka.admob;

import g3.videoeditor.photovideomaker.R;

public class Colors {
    public static final int star_fill = R.color.star_fill;
}
