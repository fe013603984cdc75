/*
 * Lists every image of one sticker pack in a RecyclerView, one square ImageView per image, with
 * the item count taken from the pack's total image count. Each bind builds the storage path
 * image_(p+1).png under the pack folder, resizes the view and loads the image at that size through
 * StorageImageLoader.
 */
package g3.videoeditor.photovideomaker.ui.adapter.sticker;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bazooka.networklibs.core.model.ListSticker;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.utils.ViewUtils;
import g3.videoeditor.photovideomaker.utils.render.ViewSizer;

import lib.managerstorage.StorageImageLoader;

public class StickerRecyclerAdapter extends RecyclerView.Adapter<StickerRecyclerAdapter.StickerViewHolder> {

    private Activity activity;
    private LayoutInflater inflater;

    private ListSticker sticker;

    public StickerRecyclerAdapter(Activity activity, ListSticker sticker) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.sticker = sticker;
    }


    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {

        String path = "/Video/Sticker/" + sticker.getFolder() + "/" + "image_" + (position + 1) + ".png";


        // Scales 120 px on a 1080 px wide screen to the current width, multiplying before dividing
        // so that integer division keeps precision. A 720 px screen gives 86400 / 1080 = 80 px.
        int imageSize = ViewSizer.getScreenMetrics().widthPixels * 120 / 1080;
        ViewUtils.resizeView(holder.imageView, imageSize, imageSize);
        StorageImageLoader.loadImage(activity, path, holder.imageView, null, imageSize, imageSize);
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = inflater.inflate(R.layout.item_sticker, parent, false);

        return new StickerViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return sticker.getTotalImage();
    }

    static class StickerViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        StickerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgSticker);
        }
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

}
