/*
 * Serves drawable resource ids to a ViewPager. Each page is a new ImageView created in
 * instantiateItem, filled from its id, added to the container and returned as the page key.
 * Because the key is the view itself, isViewFromObject compares it with itself and destroyItem
 * removes it.
 */
package g3.videoeditor.photovideomaker.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/** Pages of drawable pictures for the Home promo pager. */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<Integer> imageIds;

    public ImagePagerAdapter(Context context, ArrayList<Integer> imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so a change to it needs notifyDataSetChanged before the
        // pager sees it.
        return imageIds.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(imageIds.get(position));
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
