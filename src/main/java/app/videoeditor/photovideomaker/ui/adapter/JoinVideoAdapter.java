/*
 * Lists videos for joining, with exactly one of them marked through the Video select flag and
 * tracked by selectedIndex. The constructor selects the first video. A tap selects the tapped row
 * and then reports its position to an optional listener. Binding draws a selected or unselected
 * border from the flag, the duration and a thumbnail.
 */
package app.videoeditor.photovideomaker.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.model.Video;
import g3.videoeditor.photovideomaker.utils.TimeFormatter;

import java.util.ArrayList;

public class JoinVideoAdapter extends RecyclerView.Adapter {
	private ArrayList<Video> videos;
	private Context context;
	/**
	 * Index of the video whose select flag is true; selectVideo uses it to clear the old flag.
	 */
	private int selectedIndex = 0;
	private OnVideoSelectedListener listener;

	public JoinVideoAdapter(Context context, ArrayList<Video> videos) {
		this.context = context;
		this.videos = videos;
		// On a null or empty list this does nothing, and the index stays 0.
		selectVideo(0);
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_join_video, parent, false);
		return new JoinVideoViewHolder(view);
	}

	/**
	 * Clears the old flag before setting the new one, so reselecting the same row leaves it
	 * selected. Both indices must be inside the list, or get throws. notifyDataSetChanged rebinds
	 * every row so both borders update.
	 */
	public void selectVideo(int position) {
		if (videos != null && !videos.isEmpty()) {
			videos.get(selectedIndex).setSelect(false);
			videos.get(position).setSelect(true);
			selectedIndex = position;
			notifyDataSetChanged();
		}
	}

	public void setOnVideoSelectedListener(OnVideoSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return (videos == null) ? 0 : videos.size();
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		((JoinVideoViewHolder) holder).bindVideo(videos.get(position));
	}

	private class JoinVideoViewHolder extends RecyclerView.ViewHolder {
		private ImageView thumbnail;
		private TextView durationText;
		private View borderView;

		JoinVideoViewHolder(View itemView) {
			super(itemView);
			thumbnail = itemView.findViewById(R.id.imgVideo);
			durationText = itemView.findViewById(R.id.tvDuration);
			borderView = itemView.findViewById(R.id.viewBorder);
			itemView.setOnClickListener(view -> {
				// Selection runs before the listener, so the listener sees the updated flags.
				selectVideo(getAdapterPosition());
				if (listener != null) {
					listener.onVideoSelected(getAdapterPosition());
				}
			});
		}

		void bindVideo(Video video) {
			// The border is chosen on every bind, so a recycled holder never keeps an old
			// highlight.
			if (video.isSelect()) {
				borderView.setBackground(context.getResources().getDrawable(R.drawable.d_border_video_selected));
			} else {
				borderView.setBackground(context.getResources().getDrawable(R.drawable.d_border_video_unselected));
			}
			durationText.setText(TimeFormatter.formatMinutesSeconds(video.getDuration() / 1000));
			AppUtils.loadImageWithSize(context, thumbnail, video.getPath(), R.drawable.zensaria_bg_null);
		}
	}

	public interface OnVideoSelectedListener {
		void onVideoSelected(int position);
	}
}
