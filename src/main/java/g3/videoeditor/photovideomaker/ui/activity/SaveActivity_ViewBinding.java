/*
 * Copies views out of an inflated SaveActivity layout into the activity's fields, and later clears
 * them. The constructor looks up each id under the given root view and assigns the result to the
 * matching field, so the activity can use those fields only after this binder is built. unbind
 * nulls each of those fields and the binder's own target reference; it is meant to run once, and a
 * second call throws. Both methods touch the same thirty-five fields, so a field added to one must
 * be added to the other.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lansatix.mediacontroller.ResizeSurfaceView;

import g3.videoeditor.photovideomaker.R;

/**
 * Ties one SaveActivity instance to the views under one root; the binder holds no views of its
 * own, only the activity.
 */
public class SaveActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null and uses that null to detect a
   * repeated call.
   */
  private SaveActivity target;

  /**
   * Must run on the UI thread after the layout holding all these ids has been inflated under
   * source. Each lookup fails with an exception naming the field if its id is missing under source
   * or the view is not of the requested class, so a layout change that drops or retypes one of
   * these views makes binding fail at once instead of leaving a null field.
   */
  @UiThread
  public SaveActivity_ViewBinding(SaveActivity target, View source) {
    this.target = target;

    target.imgSaveBack = Utils.findRequiredViewAsType(source, R.id.img_save_back, "field 'imgSaveBack'", ImageView.class);
    target.imgSaveHome = Utils.findRequiredViewAsType(source, R.id.img_save_home, "field 'imgSaveHome'", ImageView.class);
    target.txtSaveFilePath = Utils.findRequiredViewAsType(source, R.id.txt_save_file_path, "field 'txtSaveFilePath'", TextView.class);
    target.txtSaveVideoHome = Utils.findRequiredViewAsType(source, R.id.txt_save_video_home, "field 'txtSaveVideoHome'", TextView.class);
    target.imgSaveShareFacebook = Utils.findRequiredViewAsType(source, R.id.img_save_share_facebook, "field 'imgSaveShareFacebook'", ImageView.class);
    target.lnSaveShareFacebook = Utils.findRequiredViewAsType(source, R.id.ln_save_share_facebook, "field 'lnSaveShareFacebook'", LinearLayout.class);
    target.imgSaveShareTwitter = Utils.findRequiredViewAsType(source, R.id.img_save_share_twitter, "field 'imgSaveShareTwitter'", ImageView.class);
    target.lnSaveShareTwitter = Utils.findRequiredViewAsType(source, R.id.ln_save_share_twitter, "field 'lnSaveShareTwitter'", LinearLayout.class);
    target.lnSaveHome = Utils.findRequiredViewAsType(source, R.id.ln_save_home, "field 'lnSaveHome'", LinearLayout.class);
    // txtZaloWeChat is read from the text_share_wechat_zalo id.
    target.txtZaloWeChat = Utils.findRequiredViewAsType(source, R.id.text_share_wechat_zalo, "field 'txtZaloWeChat'", TextView.class);
    target.imgSaveShareWechat = Utils.findRequiredViewAsType(source, R.id.img_save_share_wechat, "field 'imgSaveShareWechat'", ImageView.class);
    target.lnSaveShareWechat = Utils.findRequiredViewAsType(source, R.id.ln_save_share_wechat, "field 'lnSaveShareWechat'", LinearLayout.class);
    target.imgSaveShareInstagram = Utils.findRequiredViewAsType(source, R.id.img_save_share_instagram, "field 'imgSaveShareInstagram'", ImageView.class);
    target.lnSaveShareInstagram = Utils.findRequiredViewAsType(source, R.id.ln_save_share_instagram, "field 'lnSaveShareInstagram'", LinearLayout.class);
    target.imgSaveShareMessenger = Utils.findRequiredViewAsType(source, R.id.img_save_share_messenger, "field 'imgSaveShareMessenger'", ImageView.class);
    target.lnSaveShareMessenger = Utils.findRequiredViewAsType(source, R.id.ln_save_share_messenger, "field 'lnSaveShareMessenger'", LinearLayout.class);
    target.imgSaveShareWhatsapp = Utils.findRequiredViewAsType(source, R.id.img_save_share_whatsapp, "field 'imgSaveShareWhatsapp'", ImageView.class);
    target.lnSaveShareWhatsapp = Utils.findRequiredViewAsType(source, R.id.ln_save_share_whatsapp, "field 'lnSaveShareWhatsapp'", LinearLayout.class);
    target.imgSaveShareGoogle = Utils.findRequiredViewAsType(source, R.id.img_save_share_google, "field 'imgSaveShareGoogle'", ImageView.class);
    // lnSaveShareGoogle takes the view with id ln_save_share_message, while imgSaveShareGoogle
    // above uses img_save_share_google; changing either id in the layout affects only its own
    // field.
    target.lnSaveShareGoogle = Utils.findRequiredViewAsType(source, R.id.ln_save_share_message, "field 'lnSaveShareGoogle'", LinearLayout.class);
    target.imgSaveShareMore = Utils.findRequiredViewAsType(source, R.id.img_save_share_more, "field 'imgSaveShareMore'", ImageView.class);
    target.lnSaveShareMore = Utils.findRequiredViewAsType(source, R.id.ln_save_share_more, "field 'lnSaveShareMore'", LinearLayout.class);
    target.rcvSaveAppAd = Utils.findRequiredViewAsType(source, R.id.rcv_save_app_ad, "field 'rcvSaveAppAd'", RecyclerView.class);
    target.lnSaveToolbarBack = Utils.findRequiredViewAsType(source, R.id.ln_save_toolbar_back, "field 'lnSaveToolbarBack'", LinearLayout.class);
    // Requested as a ResizeSurfaceView from the lansatix media controller library, so a plain
    // SurfaceView with this id fails the type check.
    target.mVideoSurface = Utils.findRequiredViewAsType(source, R.id.videoSurface, "field 'mVideoSurface'", ResizeSurfaceView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", ProgressBar.class);
    target.videoSurfaceContainer = Utils.findRequiredViewAsType(source, R.id.videoSurfaceContainer, "field 'videoSurfaceContainer'", FrameLayout.class);
    target.contentViewVideo = Utils.findRequiredViewAsType(source, R.id.save_video_container, "field 'contentViewVideo'", RelativeLayout.class);
    // layoutAd and mLayoutAdRoot are two separate views, read from layout_ad_save_video and
    // act_save_layout_ad.
    target.layoutAd = Utils.findRequiredViewAsType(source, R.id.layout_ad_save_video, "field 'layoutAd'", LinearLayout.class);
    target.mLayoutAdRoot = Utils.findRequiredViewAsType(source, R.id.act_save_layout_ad, "field 'mLayoutAdRoot'", RelativeLayout.class);
    target.mTvAdLoading = Utils.findRequiredViewAsType(source, R.id.act_save_txt_ad_loading, "field 'mTvAdLoading'", TextView.class);
    target.img_save_mp3 = Utils.findRequiredViewAsType(source, R.id.img_save_mp3, "field 'img_save_mp3'", ImageView.class);
    target.txtSaveDescribe = Utils.findRequiredViewAsType(source, R.id.txt_save_describe, "field 'txtSaveDescribe'", TextView.class);
    target.mLlSharePinterest = Utils.findRequiredViewAsType(source, R.id.ln_save_share_pinterest, "field 'mLlSharePinterest'", LinearLayout.class);
    target.mLlShareLinkedIn = Utils.findRequiredViewAsType(source, R.id.ln_save_share_linked, "field 'mLlShareLinkedIn'", LinearLayout.class);
  }

  /**
   * Clears the bindings so the activity no longer references its views; after this, each field set
   * in the constructor is null, and activity code that reads one afterwards gets null.
   */
  @Override
  public void unbind() {
    SaveActivity t = this.target;
    // A second call finds the target already null and throws rather than doing nothing.
    if (t == null) throw new IllegalStateException("Bindings already cleared.");

    // The binder drops its own reference first, and the local t keeps the activity reachable for
    // the field resets below.
    this.target = null;

    t.imgSaveBack = null;
    t.imgSaveHome = null;
    t.txtSaveFilePath = null;
    t.txtSaveVideoHome = null;
    t.imgSaveShareFacebook = null;
    t.lnSaveShareFacebook = null;
    t.imgSaveShareTwitter = null;
    t.lnSaveShareTwitter = null;
    t.lnSaveHome = null;
    t.txtZaloWeChat = null;
    t.imgSaveShareWechat = null;
    t.lnSaveShareWechat = null;
    t.imgSaveShareInstagram = null;
    t.lnSaveShareInstagram = null;
    t.imgSaveShareMessenger = null;
    t.lnSaveShareMessenger = null;
    t.imgSaveShareWhatsapp = null;
    t.lnSaveShareWhatsapp = null;
    t.imgSaveShareGoogle = null;
    t.lnSaveShareGoogle = null;
    t.imgSaveShareMore = null;
    t.lnSaveShareMore = null;
    t.rcvSaveAppAd = null;
    t.lnSaveToolbarBack = null;
    t.mVideoSurface = null;
    t.mLoadingView = null;
    t.videoSurfaceContainer = null;
    t.contentViewVideo = null;
    t.layoutAd = null;
    t.mLayoutAdRoot = null;
    t.mTvAdLoading = null;
    t.img_save_mp3 = null;
    t.txtSaveDescribe = null;
    t.mLlSharePinterest = null;
    t.mLlShareLinkedIn = null;
  }
}
