/*
 * Feeds an AdapterView with every image of one sticker pack: getCount is the pack's image count,
 * and position p shows image_(p+1).png. getView picks the image source on each call. It uses
 * bundled assets for an asset pack, the extracted folder under AppConstants.extractDir when that
 * folder holds exactly as many entries as the pack has images, and otherwise a storage path loaded
 * through StorageImageLoader. Every cell is a square one sixth of the screen width.
 */
package g3.videoeditor.photovideomaker.ui.adapter.sticker;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.util.AppUtils;

import com.bazooka.networklibs.core.model.ListSticker;

import g3.coreview.AppConstants;
import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.utils.render.ViewSizer;

import java.io.File;
import java.util.Locale;

import lib.managerstorage.StorageImageLoader;

public class StickerPhotoAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private int imageCount;
    private String folder;

    private ListSticker sticker;
    private int imageSize = 0;

    public StickerPhotoAdapter(Activity activity, ListSticker sticker) {
        this.activity = activity;
        this.sticker = sticker;
        inflater = LayoutInflater.from(activity);
        imageCount = sticker.getTotalImage();
        folder = sticker.getFolder();
        // Square cell side: a 1080 px wide screen gives 180 px. The same value is the decode size
        // for storage loads.
        imageSize = (int) (ViewSizer.getScreenMetrics().widthPixels / 6f);
    }

    @Override
    public ListSticker getItem(int position) {
        return sticker;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return imageCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated, sized and tagged with a holder once. A recycled row reuses its
        // tagged holder, so the sizing is not repeated.
        if (null == convertView) {

            convertView = inflater.inflate(R.layout.item_sticker_photo, parent, false);

            PhotoViewHolder holder = new PhotoViewHolder();
            holder.imageView = convertView.findViewById(R.id.image_sticker);

            applySize(holder.imageView);

            convertView.setTag(holder);

        }
        PhotoViewHolder holder = (PhotoViewHolder) convertView.getTag();

        String typeSticker = sticker.getTypeSticker();

        if (sticker.isAssetFile()) {
            if (!TextUtils.isEmpty(typeSticker)) {

                String stickerPathAssets = typeSticker.equals("ARTWORK") ? "file:///android_asset/stickers/ARTWORKS/%s/image_%d.png" : "file:///android_asset/stickers/%s/image_%d.png";

                String path = String.format(Locale.getDefault(), stickerPathAssets, folder, (position + 1));

                AppUtils.loadImageDefault(activity, holder.imageView, path);
            }
        } else {

            // The extracted copy is used only when its entry count equals the pack's total. A
            // partly filled folder falls through to the storage path.
            if (hasAllImages(getStickerFolderPath(sticker), sticker.getTotalImage())) {

                String path = getStickerImagePath(sticker, position);

                AppUtils.loadImageDefault(activity, holder.imageView, path);

            } else if (!TextUtils.isEmpty(typeSticker)) {

                // With no sticker type and no complete extracted folder, nothing is loaded into
                // the view on this call.
                String path = getVideoImagePath(sticker, position);

                StorageImageLoader.loadImage(activity, path, holder.imageView, null, imageSize, imageSize);
            }
        }
        return convertView;

    }

    private String getStickerImagePath(ListSticker ls, int frameIndex) {
        String load = getStickerFolderPath(ls) + "/" + "image_" + (frameIndex + 1) + ".png";
        return load;
    }

    private String getStickerFolderPath(ListSticker ls) {
        String load = AppConstants.extractDir + "/" + ls.getFolder();
        return load;
    }


    private String getVideoImagePath(ListSticker ls, int frameIndex) {
        return "/Video/Sticker/" + ls.getFolder() + "/" + "image_" + (frameIndex + 1) + ".png";
    }

    private static class PhotoViewHolder {
        private ImageView imageView;
    }

    /**
     * Counts every entry in the directory, not only PNG files. listFiles returns null when the
     * path is missing or is not a directory, which yields false.
     */
    private boolean hasAllImages(String STICKER_DIR, int countImage) {
        File dir = new File(STICKER_DIR);
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        return dir.exists() && dir.listFiles().length == countImage;
    }

    /**
     * Changes the inflated layout params in place before getView returns the row, so the square
     * size applies when the row is laid out.
     */
    private void applySize(ImageView imageView) {
        imageView.getLayoutParams().width = imageSize;
        imageView.getLayoutParams().height = imageSize;
    }

}
