/*
 * Every tab is made through withArgs, which puts the title in the arguments and the listener in a
 * plain field. A fragment recreated by the system loses that field, so onAttach then takes the
 * host context as listener when it implements ProgressListener.
 */
package g3.videoeditor.photovideomaker.ui.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import g3.videoeditor.photovideomaker.listener.ProgressListener;

/** What the two music tabs share: their layout, title argument and the listener a chosen song goes to. */
abstract class MusicTabFragment extends Fragment {
    ProgressListener listener;

    MusicTabFragment(int layoutId) {
        super(layoutId);
    }

    static <T extends MusicTabFragment> T withArgs(T fragment, String title, ProgressListener listener) {
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (listener == null && context instanceof ProgressListener) listener = (ProgressListener) context;
    }
}
