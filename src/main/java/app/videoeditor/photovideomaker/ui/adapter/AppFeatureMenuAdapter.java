/*
 * Shows MoreApp entries as fixed-size cards, each with a localized name and an icon loaded from
 * the entry's URL. Each holder computes its card size once from the screen width and writes it
 * back into the layout params on every bind. Taps are passed by adapter position to the
 * OnAppFeatureClickListener set through setListener.
 */
package app.videoeditor.photovideomaker.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.recycler.BaseViewHolder;
import app.recycler.ClickableAdapter;
import app.util.AppUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.bazooka.networklibs.core.model.MoreApp;

import app.download.Logger;

import g3.videoeditor.photovideomaker.R;

import java.util.List;

public class AppFeatureMenuAdapter extends ClickableAdapter<MoreApp, AppFeatureMenuAdapter.AppFeatureHolder> {

  /**
   * Must be set before any card is tapped, because onClickView calls it without a null check.
   */
  private OnAppFeatureClickListener listener;

  public AppFeatureMenuAdapter(Activity activity, List<MoreApp> items) {
    super(activity, items);
  }

  @Override public void onBindViewHolder(@NonNull AppFeatureHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    holder.bind(items.get(position));
  }

  @NonNull @Override public AppFeatureHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new AppFeatureHolder(inflater.inflate(R.layout.item_app_feature_menu, parent, false));
  }

  public void setListener(OnAppFeatureClickListener listener) {
    this.listener = listener;
  }

  public interface OnAppFeatureClickListener {
    void onAppFeatureSelected(int position);
  }

  public class AppFeatureHolder extends BaseViewHolder<MoreApp> {
    @BindView(R.id.img_background)
    ImageView imgBackground;
    @BindView(R.id.txt_nam_app)
    TextView txtNamApp;
    @BindView(R.id.item_app_feature_menu_txt_install)
    TextView mTvInstall;
    @BindView(R.id.ctr_app_feature)
    FrameLayout mLayout;

    int itemWidth = 0;
    int itemHeight = 0;

    private AppFeatureHolder(View itemView) {
      super(itemView);
      // Takes the screen width minus six _3sdp gaps and divides by 2.5, so two and a half cards
      // fit across. Example: a 1080 px screen and a 9 px gap give (1080 - 54) / 2.5 = 410 px.
      itemWidth = (int) ((AppUtils.getSystemDisplayMetrics().widthPixels - (int) (activity.getResources().getDimension(R.dimen._3sdp) * 6)) / 2.5f);
      // Height keeps a fixed 0.474 ratio to the width, so a 410 px card is 194 px tall.
      itemHeight = (int) (itemWidth * 0.474f);
    }

    public void bind(MoreApp object) {
      mLayout.getLayoutParams().width = itemWidth;
      mLayout.getLayoutParams().height = itemHeight;
      // The icon is a square 42% of the card width and the install label is 34% of the card
      // height. For the 410 by 194 card that is 172 px and 65 px.
      imgBackground.getLayoutParams().width = (int) (itemWidth * 0.42f);
      imgBackground.getLayoutParams().height = (int) (itemWidth * 0.42f);
      mTvInstall.getLayoutParams().height = (int) (itemHeight * 0.34f);

      // The name follows AppUtils.isVietnamese(): getNameVI when it is true, otherwise getNameEN.
      if (AppUtils.isVietnamese()) {
        txtNamApp.setText(object.getNameVI());
      } else {
        txtNamApp.setText(object.getNameEN());
      }
      Logger.logDebug("Tag", "object.getUrlIcon() = " + object.getUrlIcon());
      AppUtils.loadImageDefault(activity, imgBackground, object.getUrlIcon());
    }

    /**
     * No id is given here. The click binding on ctr_app_feature is set up in
     * AppFeatureMenuAdapter$AppFeatureHolder_ViewBinding.
     */
    @OnClick public void onClickView() {
      listener.onAppFeatureSelected(getAdapterPosition());
    }
  }
}
