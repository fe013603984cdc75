/*
 * Lists MP3 files from the app directory, newest first, in a vertical RecyclerView. It shows an
 * empty-state label when there are none and lets each row be deleted or opened in SaveActivity.
 * initViews builds the list and adapter in setupRecycler, and initData then fills that same list
 * through loadVideos, so the view step has to run first or videos and adapter are still null.
 * Opening a row goes through saveWithAdPrompt, which checks the shared ad timer and may go through
 * an ad shown by MyVideoActivity before SaveActivity starts.
 */
package g3.videoeditor.photovideomaker.ui.fragment.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.timer.FacebookAdTimer;
import app.listeners.ResultCallback;
import app.util.AppUtils;

import butterknife.BindView;

import g3.coreview.AppConstants;
import g3.videoeditor.photovideomaker.BaseFragment;
import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.model.Video;
import g3.videoeditor.photovideomaker.ui.activity.MyVideoActivity;
import g3.videoeditor.photovideomaker.ui.activity.SaveActivity;
import app.videoeditor.photovideomaker.ui.adapter.MyVideoAdapter2;
import g3.videoeditor.photovideomaker.utils.VideoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Mp3GalleryFragment extends BaseFragment<MyVideoActivity> implements
        MyVideoAdapter2.OnMyVideoActionListener {
    @BindView(R.id.recycler_mp3_gallery)
    RecyclerView recyclerMp3Gallery;

    @BindView(R.id.txt_no_mp3)
    TextView txtNoMp3;
    /**
     * Created in setupRecycler together with videos; every later method assumes both are non-null.
     */
    private MyVideoAdapter2 adapter;
    /**
     * The list handed to the adapter; loadVideos and onDelete change it in place and then call
     * adapter.refresh().
     */
    private List<Video> videos;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mp3_gallery;
    }

    private void loadVideos() {
        // The scan runs directly inside this call, on whatever thread invoked initData.
        List<Video> result = VideoUtils.getMp3Files(activity, AppConstants.appDir);
        videos.clear();
        if(result != null) {
            videos.addAll(sortByDateDesc(result));
            // The adapter is refreshed only when the scan returned a list; on null the cleared
            // list is left for updateEmptyView to report.
            adapter.refresh();
        }
        updateEmptyView();
    }

    private void openSaveScreen(int position) {
        // Starting the timer here means a save opened while it is still running takes the direct
        // branch in saveWithAdPrompt.
        FacebookAdTimer.getInstance()
                .start();
        Intent intent = new Intent(activity, SaveActivity.class);
        Bundle myBundle = new Bundle();
        // Only the file path is passed, under "music", alongside type "MP3" and VIDEO_EDITOR
        // false.
        myBundle.putString("music", videos.get(position)
                .getPath());
        myBundle.putString("type", "MP3");
        myBundle.putBoolean("VIDEO_EDITOR", false);
        intent.putExtras(myBundle);
        startActivity(intent);
    }

    private void setupRecycler() {
        videos = new ArrayList<>();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerMp3Gallery.setLayoutManager(layoutManager);
        adapter = new MyVideoAdapter2(activity, videos, 0, true);
        recyclerMp3Gallery.setAdapter(adapter);
        adapter.setOnMyVideoActionListener(this);
    }

    private void saveWithAdPrompt(final int position) {
        // Three cases: a running timer opens directly, an expired timer shows an ad first and
        // opens from the callback's onStart, and any other state opens directly.
        if (FacebookAdTimer.getInstance().isRunning()) {
            openSaveScreen(position);
        } else if (FacebookAdTimer.getInstance().isExpired()) {
            activity.showAdThenOpen(new ResultCallback() {
                @Override
                public void onStart() {
                    openSaveScreen(position);
                }

                @Override
                public void onStop() {
                    common.events.AdEvents.notifyStopped();
                }
            });
        } else {
            openSaveScreen(position);
        }
    }

    private void updateEmptyView() {
        txtNoMp3.setVisibility(videos.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Orders by getDateModified descending and returns the same list reference it was given; null
     * or empty input comes back untouched. Example: dates 100, 300, 200 come back as 300, 200,
     * 100. Explicit comparisons avoid the overflow that subtracting longs and casting to int could
     * cause.
     */
    private List<Video> sortByDateDesc(List<Video> data) {
        if(data != null && !data.isEmpty()) {
            AppUtils.sortList(data, (o1, o2) -> {
                long date1 = o1.getDateModified();
                long date2 = o2.getDateModified();
                if (date1 < date2) {
                    return 1;
                }
                if (date1 > date2) {
                    return -1;
                }
                return 0;
            });
        }
        return data;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(adapter != null) {
            // The null check covers a view destroyed before setupRecycler created the adapter.
            adapter.releaseAd();
        }
    }

    @Override
    protected void initData() {
        loadVideos();
    }

    @Override
    protected void initViews() {
        setupRecycler();
    }

    @Override
    public void onPlay(int position) {
        saveWithAdPrompt(position);
    }

    @Override
    public void onDelete(int position) {
        // position must be a valid index into videos, as reported by the adapter.
        String filePath = videos.get(position)
                .getPath();
        boolean isDeleted = new File(filePath).delete();
        // The entry is removed even when delete() returned false; that result is passed on to
        // scanMediaFile instead.
        videos.remove(position);
        adapter.refresh();
        activity.scanMediaFile(filePath, isDeleted);
        updateEmptyView();
        activity.setAdPending(true);
    }
}
