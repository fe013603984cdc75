/*
 * Lists device videos from MediaStore, newest first, in a vertical RecyclerView. It shows an empty
 * label when there are none and lets each row be deleted or opened in SaveActivity. Loading goes
 * through TaskRunner: doInBackground queries and sorts into a callback field, and onPostExecute
 * copies that result into videos, refreshes the adapter and updates the label. Because
 * onPostExecute touches adapter and txtNoVideo, setupRecycler (from initViews) must have run
 * before it. Opening a row passes through saveWithAdPrompt, which checks the shared ad timer and
 * may show an ad via MyVideoActivity first.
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
import app.util.TaskRunner;

import butterknife.BindView;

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

public class VideoGalleryFragment extends BaseFragment<MyVideoActivity> implements
        MyVideoAdapter2.OnMyVideoActionListener {

    @BindView(R.id.recycler_video_gallery)
    RecyclerView recyclerVideoGallery;

    @BindView(R.id.txt_no_Video)
    TextView txtNoVideo;

    /**
     * Created at declaration, so it already exists when setupRecycler hands it to the adapter and
     * when onPostExecute fills it.
     */
    private List<Video> videos = new ArrayList<>();

    private MyVideoAdapter2 adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_gallery;
    }

    private void loadVideos() {
        TaskRunner.getInstance().execute(new TaskRunner.TaskCallback() {
            // Holds the sorted query result between doInBackground and onPostExecute; stays null
            // if the query returned null.
            private List<Video> loaded;

            @Override
            public void doInBackground() {
                List<Video> result = VideoUtils.getVideosFromMediaStore(activity);
                // The sort is done in doInBackground along with the query, so onPostExecute only
                // copies the finished list.
                loaded = sortByDateDesc(result);
            }

            @Override
            public void onPostExecute() {
                // Clearing first makes a reload replace rather than append; the adapter is
                // refreshed even when nothing was loaded, leaving an empty list.
                videos.clear();
                if (loaded != null) {
                    videos.addAll(loaded);
                }
                adapter.refresh();
                updateEmptyView();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void openSaveScreen(int position) {
        // Starting the timer here means a save opened while it is still running takes the direct
        // branch in saveWithAdPrompt.
        FacebookAdTimer.getInstance().start();
        Intent intent = new Intent(activity, SaveActivity.class);
        Bundle myBundle = new Bundle();
        // The whole Video goes into the bundle, which requires Video to be Parcelable; type
        // "VIDEO" and VIDEO_EDITOR false go with it.
        myBundle.putParcelable("video", videos.get(position));
        myBundle.putString("type", "VIDEO");
        myBundle.putBoolean("VIDEO_EDITOR", false);
        intent.putExtras(myBundle);
        startActivity(intent);
    }

    private void setupRecycler() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerVideoGallery.setLayoutManager(layoutManager);
        adapter = new MyVideoAdapter2(activity, videos, 0, false);
        recyclerVideoGallery.setAdapter(adapter);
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
        txtNoVideo.setVisibility(videos.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Orders by getDateModified descending and returns the same list reference; null or empty
     * input comes back untouched. Example: dates 100, 300, 200 come back as 300, 200, 100.
     * Explicit comparisons avoid the overflow that subtracting longs and casting to int could
     * cause.
     */
    private List<Video> sortByDateDesc(List<Video> data) {
        if (data != null && !data.isEmpty()) {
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
        if (adapter != null) {
            adapter.releaseAd();
        }
    }

    @Override
    protected void initData() {
        // The base class's initData runs before the load is queued.
        super.initData();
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
