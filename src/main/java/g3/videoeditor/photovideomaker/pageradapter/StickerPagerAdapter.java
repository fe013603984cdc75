/*
 * Pages a list of sticker packs as cards, each showing the pack's name, sticker count, thumbnail
 * and a four-column grid of its stickers, with controls chosen by the item's status. As a
 * CardElevationSource it exposes the card views it has created, indexed by position, and the base
 * elevation captured from the first card, for CardScaleEffect to animate. instantiateItem inflates
 * and binds a page and records its card; destroyItem clears that slot. Unlock and done taps are
 * forwarded with the page position to listeners set through the setters.
 */
package g3.videoeditor.photovideomaker.pageradapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.bazooka.networklibs.core.model.ListSticker;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.ui.adapter.sticker.StickerRecyclerAdapter;
import app.util.AppUtils;
import lib.managerstorage.StorageImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StickerPagerAdapter extends PagerAdapter implements CardElevationSource {

    private List<StickerItem> items;
    /**
     * One slot per item as of construction, null until that page is instantiated and again after
     * it is destroyed; the constructor fills the nulls so set(position) has an index to replace.
     */
    private List<CardView> cardViews;

    private Activity activity;

    /**
     * Replaced on every bind, so it refers only to the grid adapter of the most recently
     * instantiated page.
     */
    private StickerRecyclerAdapter stickerAdapter;
    private StickerUnlockListener unlockListener;
    private StickerDoneListener doneListener;

    /**
     * Base card elevation, 0 until an instantiated card supplies it.
     */
    private float elevation;

    // Đầu tiên các thành phần giao diện người dùng
    ImageView thumbView;
    /**
     * These view fields are overwritten on each bind, so they hold the views of the last page
     * bound, not of the page on screen.
     */
    TextView percentView;
    TextView nameView;
    TextView totalView;
    ProgressBar progressBar;
    ImageView doneIcon;
    TextView titleView;
    TextView doneView;
    LinearLayout downloadLayout;
    LinearLayout unlockButton;

    public StickerPagerAdapter(Activity activity, List<StickerItem> items) {
        this.activity = activity;
        this.items = items;

        cardViews = new ArrayList<>();

        for (int i = 0; i < items.size(); i++)
            cardViews.add(null);
    }

    private void bindItem(StickerItem item, final View itemView, int position) {

        /**
            Bước 1 - Lấy chế độ xem thẻ
         **/
        ListSticker info = item.getSticker();
        CardView cardView = itemView.findViewById(R.id.adapter_sticker_layout_rv);

        /**
            Bước 2 - Lấy RecyclerView để hiển thị danh sách sticker
         **/
        RecyclerView mRecyclerView = itemView.findViewById(R.id.recycler_sticker_new);

        // The card gets 52% of the screen height, for example 1040 px on a 2000 px tall display.
        int heightCardView = (int) (AppUtils.getSystemDisplayMetrics().heightPixels * 0.52);
        cardView.getLayoutParams().height = heightCardView;
        // Thiết lập RecyclerView
        stickerAdapter = new StickerRecyclerAdapter(activity, item.getSticker());
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        mRecyclerView.setAdapter(stickerAdapter);

        thumbView = itemView.findViewById(R.id.iv_thumb_dialog_sticker);
        percentView = itemView.findViewById(R.id.tv_percent_dialog_sticker);
        nameView = itemView.findViewById(R.id.txt_name_sticker_new);
        totalView = itemView.findViewById(R.id.total_sticker);
        progressBar = itemView.findViewById(R.id.progress_percent_dialog_sticker);
        doneIcon = itemView.findViewById(R.id.img_sticker_new_done);

        nameView.setText(info.getName());
        totalView.setText(activity.getResources().getString(R.string.text_total_sticker_in_pkg, String.valueOf(info.getTotalImage())));

        int sizeW = activity.getResources().getDimensionPixelSize(R.dimen._80sdp);
        int sizeH = activity.getResources().getDimensionPixelSize(R.dimen._56sdp);

        // The thumbnail path is a fixed folder plus the pack's thumbBack name, loaded at the size
        // given by the two dimension resources.
        StorageImageLoader.loadImage(activity, "/Video/Sticker_Thumb/" + info.getThumbBack(), thumbView, null, sizeW,sizeH);

        titleView = itemView.findViewById(R.id.txt_title_download);
        downloadLayout = itemView.findViewById(R.id.ln_download_sticker);
        unlockButton = itemView.findViewById(R.id.linear_btn_unlock_sticker);
        // The listener field is read when tapped, not when bound, so a listener set after pages
        // exist still takes effect; position is captured from this bind.
        unlockButton.setOnClickListener(view -> unlockListener.onUnlockClicked(position));

        doneView = itemView.findViewById(R.id.tv_done_dialog_sticker);
        doneView.setOnClickListener(view -> doneListener.onDoneClicked(position));

        // Cập nhật hiển thị theo trạng thái
        if (item.getStatus() == 0) {
            // Status 0 shows only the unlock button, 1 only the title, and any other value only
            // the download layout.
            unlockButton.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        } else if (item.getStatus() == 1) {
            unlockButton.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);

        } else {
            unlockButton.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
        }
    }

    public void setUnlockListener(StickerUnlockListener unlockListener) {
        this.unlockListener = unlockListener;
    }

    @Override
    public float getElevation() {
        return elevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // Returns null for a page that is not currently instantiated; position must lie within the
        // construction-time item count.
        return cardViews.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as its key, so identity comparison matches
        // them.
        return view == o;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, which is how
        // status changes reach the bound views.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.adapter_sticker, container, false);

        container.addView(view);
        bindItem(items.get(position), view, position);

        CardView cardView = view.findViewById(R.id.cardView);

        // Captured once from the first card with nonzero elevation; while the layout's elevation
        // is 0 it is re-read for each page.
        if (elevation == 0)
            elevation = cardView.getCardElevation();

        // Allows 8 times the base elevation, the most CardScaleEffect sets on a focused card.
        cardView.setMaxCardElevation(elevation * 8.0f);
        cardViews.set(position, cardView);
        return view;
    }

    public void setDoneListener(StickerDoneListener doneListener) {
        this.doneListener = doneListener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Clearing the slot makes getCardViewAt return null, so the scale effect skips a page that
        // no longer exists.
        cardViews.set(position, null);
    }
}
