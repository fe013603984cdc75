/*
 * Supplies a two-page pager whose page 0 is a video gallery and page 1 an MP3 gallery, each titled
 * from string resources. getItem creates a new fragment each time it is asked. Any position other
 * than 0 gets the MP3 fragment, and getPageTitle returns null for any position past 1.
 */
package app.videoeditor.photovideomaker.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.ui.fragment.gallery.Mp3GalleryFragment;
import g3.videoeditor.photovideomaker.ui.fragment.gallery.VideoGalleryFragment;

public class GalleryPagerAdapter extends FragmentPagerAdapter {
    private Context context;

    public GalleryPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return context.getString(R.string.text_video_gallery);
        }
        if (position != 1) {
            return null;
        }
        return context.getString(R.string.text_mp3_gallery);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new VideoGalleryFragment();
        }
        return new Mp3GalleryFragment();
    }

    @Override
    public int getCount() {
        // This count must match the cases above; raising it would add pages that reuse the MP3
        // fragment and have no title.
        return 2;
    }
}
