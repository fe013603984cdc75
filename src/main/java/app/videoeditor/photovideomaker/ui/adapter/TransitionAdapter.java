/*
 * Shows the available transitions as cells with a thumbnail and a name, and moves the selected
 * flag between Transition items when one is tapped. selectedIndex starts at 1 and must match the
 * item whose flag is set, because selectTransition clears the flag at that index before setting
 * the tapped one. Each bind attaches a click handler that carries the bound item's transition
 * type. A change of selection refreshes only the two affected rows and passes the type to the
 * ResultListener.
 */
package app.videoeditor.photovideomaker.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.listener.ResultListener;
import g3.videoeditor.photovideomaker.model.Transition;
import g3.videoeditor.photovideomaker.utils.IconResolver;
import g3.videoeditor.photovideomaker.utils.UiAlarmUtils;

import java.util.List;

public class TransitionAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private ResultListener listener;
    /**
     * The list needs an entry at this index before the first selection change, so it must hold at
     * least two items.
     */
    private int selectedIndex = 1;
    private List<Transition> transitions;


    private class TransitionViewHolder extends RecyclerView.ViewHolder {
        FrameLayout container;
        private View selectedIndicator;
        private ImageView thumbView;
        private TextView titleText;

        TransitionViewHolder(View view) {
            super(view);
            this.container = (FrameLayout) view.findViewById(R.id.container);
            this.selectedIndicator = view.findViewById(R.id.item_transition_selected);
            this.thumbView = (ImageView) view.findViewById(R.id.imgTransition);
            this.titleText = (TextView) view.findViewById(R.id.tvNameTransition);
        }

        /**
         * Does nothing when the tapped row is already selected. Otherwise it flips the two flags,
         * refreshes both rows, updates selectedIndex and reports the type.
         */
        private void selectTransition(IconResolver.TransitionType transitionType) {
            if (TransitionAdapter.this.selectedIndex != getAdapterPosition()) {
                ((Transition) TransitionAdapter.this.transitions.get(TransitionAdapter.this.selectedIndex)).setSelected(false);
                ((Transition) TransitionAdapter.this.transitions.get(getAdapterPosition())).setSelected(true);
                // This uses the old selectedIndex, so it must run before the index is updated
                // below.
                TransitionAdapter.this.notifyItemChanged(TransitionAdapter.this.selectedIndex);
                TransitionAdapter.this.notifyItemChanged(getAdapterPosition());
                TransitionAdapter.this.selectedIndex = getAdapterPosition();
                if (TransitionAdapter.this.listener != null) {
                    TransitionAdapter.this.listener.onResultReady(transitionType);
                }
            }
        }

        void bindTransition(Transition trans) {
            this.thumbView.setImageResource(IconResolver.getTransitionIcon(trans.getTransition()));
            this.titleText.setText(trans.getName());
            this.titleText.setSelected(trans.isSelected());
            // Set again on every bind so the captured trans always matches the item now shown in
            // this recycled holder.
            this.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTransition(trans.getTransition());
                }
            });
            // Both branches set the colour, the indicator and the translation, because recycled
            // holders may carry the other state.
            if (trans.isSelected()) {
                this.titleText.setBackgroundColor(TransitionAdapter.this.activity.getResources().getColor(R.color.c_home_show_more));
                this.selectedIndicator.setVisibility(0);
                UiAlarmUtils.slideUpView(TransitionAdapter.this.activity, this.container);
                return;
            }
            this.titleText.setBackgroundColor(TransitionAdapter.this.activity.getResources().getColor(R.color.c_707070));
            this.selectedIndicator.setVisibility(8);
            UiAlarmUtils.resetTranslation(this.container);
        }
    }

    public TransitionAdapter(Context context, List<Transition> transitionList) {
        // The context must be an Activity; any other Context makes this cast fail when the adapter
        // is constructed.
        this.activity = (Activity) context;
        this.transitions = transitionList;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TransitionViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_transition, parent, false));
    }

    public void setOnTransitionSelectListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.transitions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TransitionViewHolder) holder).bindTransition((Transition) this.transitions.get(position));
    }
}
