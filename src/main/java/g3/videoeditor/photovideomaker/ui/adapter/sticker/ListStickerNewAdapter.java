/*
 * Shows sticker packs as cards in a RecyclerView. The adapter inflates the item layout and creates
 * a holder that fixes the card and image sizes from the screen width once, and each bind hands the
 * pack at that position to the holder. The holder loads the pack's thumbnail from storage at the
 * same size it gave the image view, then fills in the pack name and image count. The item list,
 * the inflater and the activity come from ClickableAdapter.
 */
package g3.videoeditor.photovideomaker.ui.adapter.sticker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.recycler.BaseViewHolder;
import app.recycler.ClickableAdapter;
import app.util.AppUtils;

import butterknife.BindView;

import com.bazooka.networklibs.core.model.ListSticker;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.utils.render.ViewSizer;

import java.util.List;

import lib.managerstorage.StorageImageLoader;

public class ListStickerNewAdapter extends ClickableAdapter<ListSticker, ListStickerNewAdapter.ListStickerNewHolder> {

    public ListStickerNewAdapter(Activity activity, List<ListSticker> items) {
        super(activity, items);
    }

    @NonNull
    @Override
    public ListStickerNewAdapter.ListStickerNewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sticker_in_home, parent, false);
        return new ListStickerNewAdapter.ListStickerNewHolder(view, activity);
    }

    @Override
    public void onBindViewHolder(@NonNull ListStickerNewAdapter.ListStickerNewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(items.get(position));
    }

    public class ListStickerNewHolder extends BaseViewHolder<ListSticker> {

        @BindView(R.id.item_sticker_in_home_layout_container)
        RelativeLayout mLayout;
        @BindView(R.id.item_sticker_in_home_img_sticker)
        ImageView mImgSticker;
        @BindView(R.id.item_sticker_in_home_name)
        TextView mTxtName;
        @BindView(R.id.item_sticker_in_home_size)
        TextView mTxtSize;
        @BindView(R.id.item_sticker_in_home_img_bg)
        ImageView mImgBg;
        int width = 0;
        int height = 0;
        private Activity activity;

        ListStickerNewHolder(View view, Activity activity) {
            super(view);
            this.activity = activity;
            // roughly 2.45 items fit across the screen width, minus the margins
            width = (int) ((AppUtils.getSystemDisplayMetrics().widthPixels - (int) (ListStickerNewAdapter.this.activity.getResources().getDimension(R.dimen._5sdp) * 3)) / 2.45f);
            height = (int) (width * 0.76f);
            // Worked sizes for a 1080 px wide screen and a 10 px _5sdp dimension: width = (1080 -
            // 30) / 2.45 = 428 and height = 428 * 0.76 = 325, which makes the sticker image 385 x
            // 260 and the background 428 x 269. These fields are used here, so they must already
            // be bound when super(view) returns.
            ViewSizer.setSize(mLayout, width, height);
            ViewSizer.setSize(mImgSticker, (int)(width*0.9), (int)(height*0.8));
            ViewSizer.setSize(mImgBg, width, (int) (height * 0.83));
        }

        public void bind(ListSticker listSticker) {
            // The decode size passed here matches the size the constructor gave mImgSticker, so
            // the thumbnail is loaded at its display size.
            StorageImageLoader.loadImage(activity, "/Video/Sticker_Thumb_Define/g3.videoeditor.photovideomaker/" + listSticker.getThumbBack(), mImgSticker, null, (int)(width*0.9), (int) (height * 0.8));
            mTxtName.setText(listSticker.getName());
            // Reads as the pack's image count followed by the text_editor_sticker string.
            mTxtSize.setText(listSticker.getTotalImage() + " " + ListStickerNewAdapter.this.activity.getResources().getString(R.string.text_editor_sticker));
        }
    }
}
