package g3.videoeditor.photovideomaker.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.b.c_2;

import g3.videoeditor.photovideomaker.R;

public class DialogDownloadStickerInMenu_ViewBinding implements Unbinder {

    @UiThread
    public DialogDownloadStickerInMenu_ViewBinding(DialogDownloadStickerInMenu target, View source) {
        target.mLayoutRoot = c_2.c(source, R.id.dialog_home_sticker_layout_root , "field 'mLayoutRoot'", RelativeLayout.class);
        target.mLayoutPager = c_2.c(source, R.id.dialog_home_sticker_layout_pager , "field 'mLayoutPager'", RelativeLayout.class);
    }

}
