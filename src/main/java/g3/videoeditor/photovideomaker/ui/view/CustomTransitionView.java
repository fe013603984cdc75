/*
 * Shows a horizontal, scrollable strip of transition choices. It builds one Transition per entry
 * of a string resource array, pairing entry i with TRANSITION_TYPES[i]. Those go into a list that
 * the view shares with its TransitionAdapter. Click handling is passed straight to that adapter.
 */
package g3.videoeditor.photovideomaker.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.listener.ResultListener;
import g3.videoeditor.photovideomaker.model.Transition;
import g3.videoeditor.photovideomaker.utils.IconResolver;
import app.videoeditor.photovideomaker.ui.adapter.TransitionAdapter;

import java.util.ArrayList;
import java.util.List;

public class CustomTransitionView extends LinearLayout {


    /**
     * Entry i of array_transition_name is paired with entry i here, so the two must stay in the
     * same order. A string array with more than these 13 entries makes getDummyData throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final IconResolver.TransitionType[] TRANSITION_TYPES = {
            IconResolver.TransitionType.NONE,
            IconResolver.TransitionType.RANDOM,
            IconResolver.TransitionType.CLOCK,
            IconResolver.TransitionType.CIRCLE,
            IconResolver.TransitionType.DISSOLVE,
            IconResolver.TransitionType.BLINDV,
            IconResolver.TransitionType.FADE,
            IconResolver.TransitionType.ZOOM,
            IconResolver.TransitionType.SLIDE,
            IconResolver.TransitionType.FLASHW,
            IconResolver.TransitionType.FLASHB,
            IconResolver.TransitionType.BLINDH,
            IconResolver.TransitionType.BOARD,
    };

    private RecyclerView recyclerView;
    /**
     * The adapter gets this same list instance in setUp, so adding to it in getDummyData is what
     * fills the strip.
     */
    private List<Transition> transitions = new ArrayList<>();
    private TransitionAdapter adapter;

    public CustomTransitionView(Context context) {
        this(context, null);
    }

    public CustomTransitionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTransitionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp(context);
    }

    private void setUp(Context context) {
        // The layout is inflated with attachToRoot false and then added by hand, so this
        // LinearLayout is its parent.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_transition_view, this, false);
        addView(view);
        recyclerView = view.findViewById(R.id.recycler_transition);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TransitionAdapter(context, transitions);
        recyclerView.setAdapter(adapter);
        // This must run after the adapter exists, because getDummyData calls notifyDataSetChanged
        // on it.
        getDummyData();
    }

    private void getDummyData() {
        String[] arr = getContext().getResources().getStringArray(R.array.array_transition_name);
        for (int i = 0; i < arr.length; i++) {
            Transition transition = new Transition(arr[i], false, TRANSITION_TYPES[i]);
            // Only index 1 (RANDOM in the table above) starts selected; every other item is
            // created unselected.
            if (i == 1) {
                transition.setSelected(true);
            }
            transitions.add(transition);
        }
        adapter.notifyDataSetChanged();
    }

    public TransitionAdapter getAdapter() {
        return adapter;
    }

    /**
     * The adapter is built in the constructor, so this can be called any time after the view is
     * created.
     */
    public void setOnClickItemTransitionListener(ResultListener listener) {
        adapter.setOnTransitionSelectListener(listener);
    }
}
