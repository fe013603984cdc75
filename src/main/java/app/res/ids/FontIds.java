/*
 * Constants for Roboto and Lato font weights, each present twice: once under its plain name and
 * once with a font_ prefix, and the two carry different int values.
 */
package app.res.ids;

public final class FontIds {
	public static final int roboto_bold = 2131296268;
	public static final int font_roboto_bold = 2131296262;
	public static final int roboto_medium = 2131296269;
	public static final int font_roboto_medium = 2131296263;
	public static final int roboto_regular = 2131296270;
	public static final int font_roboto_regular = 2131296264;
	public static final int lato_bold = 2131296265;
	public static final int font_lato_bold = 2131296259;
	public static final int lato_regular = 2131296266;
	public static final int font_lato_regular = 2131296260;
}
