/*
 * Fetches the song list in the device language once the view exists and shows it through the
 * adapter, or shows a text message when there is no network or the request fails. When the adapter
 * asks for a download, a background thread streams the file into a ".tmp" sibling and posts
 * percentages to a main-thread handler. It renames the file to its final name only if not
 * cancelled. The volatile flags and the lock are the state shared between that thread and the UI
 * thread's pause, resume and cancel calls. When it ends, onDownloadFinished runs on the main
 * thread, removes leftovers, marks the song selected on success and plays it whole.
 */
package g3.videoeditor.photovideomaker.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.AppConfig;
import app.util.AppUtils;
import app.videoeditor.photovideomaker.ui.adapter.OnlineMusicAdapter;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import g3.coreview.AppConstants;
import g3.coreview.G3BaseActivity;
import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.listener.ProgressListener;
import g3.videoeditor.photovideomaker.model.Music;
import g3.videoeditor.photovideomaker.service.core.ApiClient;
import g3.videoeditor.photovideomaker.service.core.DataCallBack;
import g3.videoeditor.photovideomaker.service.response.MusicResponse;
import g3.videoeditor.photovideomaker.ui.activity.MusicActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Music tab "Online": the server's list (Audio/video_get_audio.php). A song not on disk is
 * downloaded into AppConstants.audioDir (one at a time, pausable), then plays and trims.
 */
public class MusicOnlineFragment extends MusicTabFragment implements OnlineMusicAdapter.OnlineMusicListener {
    /**
     * The same list object is handed to the adapter, and loadMusic refills it in place, so the
     * adapter's reference stays valid; every index the adapter reports back indexes into it.
     */
    private final List<Music> musics = new ArrayList<>();
    private OnlineMusicAdapter adapter;
    private RecyclerView recyclerView;
    private TextView messageView;
    /**
     * Adapter position last reported by onMusicSelected; -1 until then, and holderAt returns null
     * for it, so onTabHidden then does nothing.
     */
    private int selectedIndex = -1;
    /**
     * Bound to the main looper so progress and finish callbacks from the download thread touch
     * views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Monitor the download thread waits on while paused; resumeDownload notifies it.
     */
    private final Object lock = new Object();
    /**
     * Written on the UI thread and read by the download thread on each buffer, hence volatile;
     * downloading stays true from onDownloadRequested until onDownloadFinished runs.
     */
    private volatile boolean downloading, paused, cancelled;

    public MusicOnlineFragment() {
        super(R.layout.fragment_music_online);
    }

    public static MusicOnlineFragment newInstance(String title, ProgressListener listener) {
        return withArgs(new MusicOnlineFragment(), title, listener);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // A static flag shared through the adapter, cleared on each view creation so a block set
        // while an earlier download ran in a hidden tab does not carry over.
        OnlineMusicAdapter.playbackBlocked = false;
        messageView = view.findViewById(R.id.tv_music_message);
        recyclerView = view.findViewById(R.id.recycler_music_online);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OnlineMusicAdapter(getContext(), musics);
        adapter.setFragment(this);
        adapter.setOnMusicActionListener(this);
        recyclerView.setAdapter(adapter);
        loadMusic();
    }

    private void loadMusic() {
        // loadMusic is only called from onViewCreated, so without network the message stays until
        // the view is created again.
        if (!G3BaseActivity.isNetworkAvailable(getContext())) {
            showMessage(AppConstants.networkErrorMessage);
            return;
        }
        ApiClient.getService().getMusicCloud(AppUtils.getDeviceLanguage()).enqueue(new DataCallBack<MusicResponse>() {
            @Override
            public void onSuccess(MusicResponse data) {
                // onDestroyView nulls the adapter, so a response that arrives after the view is
                // gone is dropped.
                if (adapter == null) return;
                musics.clear();
                // A null response or null list leaves the list empty instead of throwing.
                if (data != null && data.getListMusic() != null) musics.addAll(data.getListMusic());
                adapter.notifyDataSetChanged();
                messageView.setVisibility(View.GONE);
            }

            @Override
            public void onError(String message) {
                showMessage(message);
            }
        });
    }

    private void showMessage(String message) {
        if (messageView == null) return;
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    private OnlineMusicAdapter.OnlineMusicViewHolder holderAt(int index) {
        // Null for a negative index, before the view exists, or when the row is not laid out
        // (scrolled off); the cast expects every holder in this list to be an
        // OnlineMusicViewHolder.
        RecyclerView.ViewHolder holder = recyclerView == null || index < 0 ? null : recyclerView.findViewHolderForAdapterPosition(index);
        return (OnlineMusicAdapter.OnlineMusicViewHolder) holder;
    }

    public boolean isDownloading() { return downloading; }

    /**
     * Same flag as isDownloading: while a download runs, clicks are intercepted and
     * onClickIntercepted asks a MusicActivity host to confirm stopping; any other host gets no
     * prompt.
     */
    public boolean shouldInterceptClick() { return downloading; }

    public void onClickIntercepted() {
        if (getActivity() instanceof MusicActivity) ((MusicActivity) getActivity()).confirmStopDownload();
    }

    public boolean canDownload() { return G3BaseActivity.isNetworkAvailable(getContext()); }

    public void onDownloadUnavailable() {
        Toast.makeText(getContext(), AppConstants.networkErrorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only sets the flag; the worker sees it after its current read finishes and then waits on the
     * lock before writing that buffer.
     */
    public void pauseDownload() { paused = true; }

    public void resumeDownload() {
        // notifyAll has to be called while holding the lock, and it wakes a worker blocked in
        // lock.wait so it re-checks both flags.
        synchronized (lock) { paused = false; lock.notifyAll(); }
    }

    public void cancelDownload() {
        // Resuming as well wakes a paused worker; it leaves its wait, writes the buffer it holds,
        // and the loop condition then stops it with success false.
        cancelled = true;
        resumeDownload();
    }

    public void onTabHidden() {
        OnlineMusicAdapter.OnlineMusicViewHolder holder = holderAt(selectedIndex);
        if (holder != null) holder.pausePlayback();
    }

    /** A download that ends while the tab is hidden does not start playing. */
    public void onTabHiddenWhileDownloading() {
        OnlineMusicAdapter.playbackBlocked = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) OnlineMusicAdapter.playbackBlocked = false;
    }

    @Override
    public void onMusicSelected(int index) { selectedIndex = index; }

    @Override
    public void onAddMusic(int index, String path, int start, int end) {
        // Hands the song's name and duration, the local path and the chosen trim range to the
        // listener from MusicTabFragment; with no listener nothing happens.
        Music music = musics.get(index);
        if (listener != null) listener.onExport(music.getName(), music.getDuration(), path, start, end);
    }

    @Override
    public void onDownloadRequested(int index) {
        Music music = musics.get(index);
        File dir = new File(AppConstants.audioDir);
        // The result of mkdirs is not checked; if the folder is missing, opening the temp file
        // throws and the download ends as a failure.
        dir.mkdirs();
        File out = new File(dir, music.getAudioFileName());
        // Writing to a ".tmp" sibling keeps a partial file from ever sitting under the final name.
        File temp = new File(dir, music.getAudioFileName() + ".tmp");
        // Reset before the thread starts so a pause or cancel left from an earlier download does
        // not stop this one.
        downloading = true;
        paused = false;
        cancelled = false;
        new Thread(() -> {
            boolean ok = false;
            try {
                // The song URL is resolved against the server base: an absolute URL stays as it
                // is, a relative path is joined to the base.
                HttpURLConnection connection = (HttpURLConnection) new URL(new URL(AppConfig.serverUrl), music.getUrl()).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                // Any status other than 200, redirects included, becomes an IOException that the
                // catch below turns into a failure.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + connection.getResponseCode());
                // getContentLength gives -1 when the length is unknown; the percent then stays 0
                // for the whole download.
                long total = connection.getContentLength(), done = 0;
                try (InputStream in = connection.getInputStream(); OutputStream os = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // cancelled is checked before each blocking read, which can itself wait up to
                    // the 15 s read timeout.
                    while (!cancelled && (n = in.read(buffer)) != -1) {
                        // The wait sits in a loop so a wakeup while still paused waits again, and
                        // a cancel ends the wait.
                        synchronized (lock) { while (paused && !cancelled) lock.wait(); }
                        os.write(buffer, 0, n);
                        done += n;
                        // Computed in long so large files don't overflow: 1,250,000 of 5,000,000
                        // bytes gives 125,000,000 / 5,000,000 = 25.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // One post per buffer of up to 8 KB; each captures its own percent.
                        handler.post(() -> showProgress(index, percent));
                    }
                }
                // The streams are closed by try-with-resources before the rename; a cancel or a
                // failed rename both count as failure.
                ok = !cancelled && temp.renameTo(out);
            } catch (Exception e) {
                // Every exception, including an InterruptedException from wait, ends here as a
                // failure, and the finish is still posted.
                e.printStackTrace();
            }
            // Effectively final copy so the lambda can capture it.
            boolean success = ok;
            handler.post(() -> onDownloadFinished(index, out, temp, success));
        }).start();
    }

    private void showProgress(int index, int percent) {
        OnlineMusicAdapter.OnlineMusicViewHolder holder = holderAt(index);
        // If the row is off screen the update is dropped; the next post for it can still draw.
        if (holder != null) ((CircularProgressBar) holder.itemView.findViewById(R.id.circularProgress)).setProgress(percent);
    }

    private void onDownloadFinished(int index, File out, File temp, boolean success) {
        downloading = false;
        // Deleted in every case; after a successful rename the temp file no longer exists and this
        // does nothing.
        temp.delete();
        // A cancel can arrive after the rename, so the final file is removed too.
        if (cancelled) out.delete();
        // Once the view is gone only the file cleanup above runs.
        if (adapter == null) return;
        Music music = musics.get(index);
        music.setLoading(false);
        // Only a finished, uncancelled download is selected, and that alone starts playback below.
        music.setSelect(success && !cancelled);
        adapter.notifyItemChanged(index);
        // A user cancel shows no error; only a real failure does.
        if (!success && !cancelled && getContext() != null) {
            Toast.makeText(getContext(), R.string.text_an_unknown_error, Toast.LENGTH_SHORT).show();
        }
        if (music.isSelect()) {
            // Posted so the holder is looked up after notifyItemChanged has rebound the row.
            recyclerView.post(() -> {
                OnlineMusicAdapter.OnlineMusicViewHolder holder = holderAt(index);
                if (holder != null) holder.playSegment(0, music.getDuration());
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Wakes and stops a running worker; its posted finish then only deletes files, since the
        // adapter is null by then.
        if (downloading) cancelDownload();
        if (adapter != null) {
            adapter.releasePlayer();
            adapter.clearAds();
        }
        // A null adapter tells late network and download callbacks that the view is gone.
        adapter = null;
    }
}
