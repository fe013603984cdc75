/*
 * Looks up the text choice item's name TextView and two plain views by id in the item view and
 * stores them in a TextChooseHolder's fields. A missing view makes the lookup fail with a message
 * naming the field, and unbind releases nothing.
 */
package g3.videoeditor.photovideomaker.ui.adapter.text;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import g3.videoeditor.photovideomaker.R;

public class TextChooseAdapter$TextChooseHolder_ViewBinding implements Unbinder {
  @UiThread
  public TextChooseAdapter$TextChooseHolder_ViewBinding(TextChooseAdapter.TextChooseHolder target, View source) {
    target.txtNameTextEdit = Utils.findRequiredViewAsType(source, R.id.txt_name_text_edit, "field 'txtNameTextEdit'", TextView.class);
    target.viewCheckText = Utils.findRequiredView(source, R.id.view_check_text, "field 'viewCheckText'");
    target.viewBG = Utils.findRequiredView(source, R.id.view_line_sticker_choosed, "field 'viewBG'");
  }

  @Override
  public void unbind() {
  }
}
