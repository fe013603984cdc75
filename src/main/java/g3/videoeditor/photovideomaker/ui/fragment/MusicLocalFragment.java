/*
 * Lists the device's songs in a RecyclerView through LocalSongAdapter, tracks the selected row,
 * pauses that row's preview when the tab is hidden and passes a chosen song with its trim range to
 * the inherited listener. onViewCreated builds the adapter before loading, and loadLocalMusic
 * refills the same list object the adapter holds. onDestroyView releases the adapter's player and
 * ads.
 */
package g3.videoeditor.photovideomaker.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.videoeditor.photovideomaker.ui.adapter.LocalSongAdapter;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.listener.ProgressListener;
import g3.videoeditor.photovideomaker.model.LocalSong;
import g3.videoeditor.photovideomaker.utils.LocalSongLoader;

import java.util.ArrayList;
import java.util.List;

/** Music tab "Mobile": the device's songs (MediaStore), previewed and trimmed in LocalSongAdapter. */
public class MusicLocalFragment extends MusicTabFragment implements LocalSongAdapter.LocalSongListener {
    /**
     * The same list instance the adapter was given; it is cleared and refilled rather than
     * replaced, so the adapter sees each reload.
     */
    private final List<LocalSong> songs = new ArrayList<>();
    private LocalSongAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * -1 until a song is selected; onTabHidden does nothing while it is negative.
     */
    private int selectedIndex = -1;

    public MusicLocalFragment() {
        super(R.layout.fragment_music_local);
    }

    public static MusicLocalFragment newInstance(String title, ProgressListener listener) {
        return withArgs(new MusicLocalFragment(), title, listener);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recycler_music_local);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LocalSongAdapter(getContext(), songs);
        adapter.setOnSongActionListener(this);
        recyclerView.setAdapter(adapter);
        loadLocalMusic();
    }

    /** Lists the songs; without the storage permission the loader gives null and the list stays empty. */
    public void loadLocalMusic() {
        // A call before onViewCreated does nothing, since no adapter exists yet.
        if (adapter == null) return;
        List<LocalSong> loaded = LocalSongLoader.loadLocalSongs(getContext());
        songs.clear();
        if (loaded != null) songs.addAll(loaded);
        adapter.notifyDataSetChanged();
    }

    public void onTabHidden() {
        // Only a row on screen has a holder; if the selected row is scrolled away the lookup gives
        // null and nothing is paused.
        RecyclerView.ViewHolder holder = recyclerView == null || selectedIndex < 0 ? null : recyclerView.findViewHolderForAdapterPosition(selectedIndex);
        if (holder != null) ((LocalSongAdapter.LocalSongViewHolder) holder).pausePlayback();
    }

    @Override
    public void onSongSelected(int position) {
        selectedIndex = position;
    }

    @Override
    public void onAddMusic(int position, int start, int end) {
        LocalSong song = songs.get(position);
        // Without a listener the add is dropped; the duration goes out in whole seconds from
        // LocalSong.getDuration.
        if (listener != null) listener.onExport(song.getSongTitle(), song.getDuration(), song.getSongData(), start, end);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            // Released together with the view because onViewCreated builds a new adapter each time
            // the view is recreated.
            adapter.releasePlayer();
            adapter.clearAds();
        }
    }
}
