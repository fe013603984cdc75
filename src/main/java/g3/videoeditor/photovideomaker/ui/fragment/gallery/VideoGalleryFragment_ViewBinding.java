/*
 * Generated ButterKnife binder that finds the RecyclerView and empty-state TextView in the
 * inflated layout and assigns them to VideoGalleryFragment's package-visible fields.
 */
package g3.videoeditor.photovideomaker.ui.fragment.gallery;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import g3.videoeditor.photovideomaker.R;

public class VideoGalleryFragment_ViewBinding implements Unbinder {
  @UiThread
  public VideoGalleryFragment_ViewBinding(VideoGalleryFragment target, View source) {
    target.recyclerVideoGallery = Utils.findRequiredViewAsType(source, R.id.recycler_video_gallery, "field 'recyclerVideoGallery'", RecyclerView.class);
    // The id is spelled txt_no_Video with a capital V; the lookup throws, naming 'txtNoVideo', if
    // it is missing or not a TextView.
    target.txtNoVideo = Utils.findRequiredViewAsType(source, R.id.txt_no_Video, "field 'txtNoVideo'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
