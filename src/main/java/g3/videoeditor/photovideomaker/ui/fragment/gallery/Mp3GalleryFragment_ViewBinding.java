/*
 * Generated ButterKnife binder that finds the RecyclerView and empty-state TextView in the
 * inflated layout and assigns them to Mp3GalleryFragment's package-visible fields.
 */
package g3.videoeditor.photovideomaker.ui.fragment.gallery;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import g3.videoeditor.photovideomaker.R;

public class Mp3GalleryFragment_ViewBinding implements Unbinder {
  @UiThread
  public Mp3GalleryFragment_ViewBinding(Mp3GalleryFragment target, View source) {
    // findRequiredViewAsType throws, naming the quoted field, if the id is missing or the view has
    // another type.
    target.recyclerMp3Gallery = Utils.findRequiredViewAsType(source, R.id.recycler_mp3_gallery, "field 'recyclerMp3Gallery'", RecyclerView.class);
    target.txtNoMp3 = Utils.findRequiredViewAsType(source, R.id.txt_no_mp3, "field 'txtNoMp3'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
