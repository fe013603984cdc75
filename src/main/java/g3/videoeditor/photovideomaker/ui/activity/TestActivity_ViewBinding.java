/*
 * Binds TestActivity's two buttons and attaches their click handlers. Each clicked view is kept so
 * that unbind can detach its listener as well as null the fields.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import g3.videoeditor.photovideomaker.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  /**
   * Kept so that unbind can remove the listener, which holds the activity, from the view.
   */
  private View successButtonView;

  private View failedButtonView;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up once, then cast for the field and used for the listener, so the field
    // and the handler always refer to the same button.
    view = Utils.findRequiredView(source, R.id.btnSuccess, "field 'btnSuccess' and method 'onSuccess'");
    target.btnSuccess = Utils.castView(view, R.id.btnSuccess, "field 'btnSuccess'", Button.class);
    successButtonView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the main thread
    // re-enables clicks after the previous one, so a double tap within that window opens only one
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSuccess(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFailed, "field 'btnFailed' and method 'onFailed'");
    target.btnFailed = Utils.castView(view, R.id.btnFailed, "field 'btnFailed'", Button.class);
    failedButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFailed(v);
      }
    });
  }

  @Override
  public void unbind() {
    TestActivity t = this.target;
    if (t == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    t.btnSuccess = null;
    t.btnFailed = null;

    // Listeners are removed through the saved views, because the activity's button fields were
    // nulled just above.
    successButtonView.setOnClickListener(null);
    successButtonView = null;
    failedButtonView.setOnClickListener(null);
    failedButtonView = null;
  }
}
