package app;

import g3.videoeditor.photovideomaker.R;

/** Dimen ids named by the more-apps grid. */
public final class DimenIds {
    public static final int padding_5dp = R.dimen.padding_5dp;
    public static final int _4sdp = R.dimen._4sdp;
}
