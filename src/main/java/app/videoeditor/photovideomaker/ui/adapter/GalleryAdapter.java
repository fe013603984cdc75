/*
 * Shows a list of Video entries as thumbnail tiles in a RecyclerView, and passes a tapped tile's
 * adapter position to an optional OnGalleryItemClickListener. Each holder sizes its tile once from
 * the screen width when it is created. Binding switches between two looks: a dummy entry gets a
 * placeholder icon on a grey background, and a real entry gets a Glide-loaded thumbnail with play
 * icon, mask and duration. Pressing a thumbnail runs a click animation that is cleared when the
 * finger lifts.
 */
package app.videoeditor.photovideomaker.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.bumptech.glide.Glide;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.model.Video;
import g3.videoeditor.photovideomaker.utils.TimeFormatter;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter {
	private List<Video> videos;
	private Context context;
	private OnGalleryItemClickListener listener;

	/**
	 * The list is kept by reference, not copied, so later changes to it appear only after the
	 * caller notifies the adapter.
	 */
	public GalleryAdapter(Context context, List<Video> videos, int imageWidth) {
		this.context = context;
		this.videos = videos;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_your_gallery, parent, false);
		return new GalleryViewHolder(view);
	}

	public void setOnGalleryItemClickListener(OnGalleryItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so nothing is bound.
		return (videos != null) ? videos.size() : 0;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		((GalleryViewHolder) holder).bindVideo(videos.get(position));
	}

	private class GalleryViewHolder extends RecyclerView.ViewHolder {
		private ImageView videoImage;
		private ImageView playIcon;
		private ImageView noVideoIcon;
		private ImageView maskImage;
		private TextView timeText;
		private RelativeLayout itemLayout;

		GalleryViewHolder(View itemView) {
			super(itemView);
			videoImage = itemView.findViewById(R.id.imgVideo);
			playIcon = itemView.findViewById(R.id.img_my_video_play);
			noVideoIcon = itemView.findViewById(R.id.item_gallery_no_video);
			itemLayout = itemView.findViewById(R.id.item_gallery_layout);
			maskImage = itemView.findViewById(R.id.item_gallery_mask);
			timeText = itemView.findViewById(R.id.item_gallery_time);
			setupTouchAnimation();
			// The listener is read at click time, so it may be set after holders exist;
			// getAdapterPosition can report NO_POSITION (-1) while an item is being removed.
			itemView.setOnClickListener(view -> {
				if (listener != null) {
					listener.onItemClick(getAdapterPosition());
				}
			});

			// Each dimension is truncated to int before subtracting, and the remainder is split so
			// about 2.5 tiles fit across; e.g. a 1080 px screen with 40 px and 4 px dimensions
			// gives (1080 - 40 - 40) / 2.5 = 400 px wide.
			int width = (int) ((AppUtils.getSystemDisplayMetrics().widthPixels - (int) context.getResources().getDimension(R.dimen._20sdp) -
					(int) (context.getResources().getDimension(R.dimen._2sdp) * 10)) / 2.5f);
			// Height is 0.6 of the width, so the 400 px example becomes 400 x 240.
			itemLayout.setLayoutParams(new FrameLayout.LayoutParams(width, (int) (width * 0.6)));
		}

		@SuppressLint("ClickableViewAccessibility")
		private void setupTouchAnimation() {
			// The animation is loaded once per holder and reused for every press.
			final Animation clickAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_click_image);
			videoImage.setOnTouchListener((view, event) -> {
				int action = event.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						videoImage.startAnimation(clickAnimation);
						break;
					case MotionEvent.ACTION_UP:
						videoImage.clearAnimation();
						break;
				}
				// Returning false leaves the event unconsumed, so normal touch handling, including
				// the tile click, still runs.
				return false;
			});
		}

		/**
		 * Both branches set every view's visibility and the background, because recycled holders
		 * would otherwise keep the previous item's state.
		 */
		private void bindVideo(Video video) {
			if (video.isDummy()) {
				noVideoIcon.setVisibility(View.VISIBLE);
				videoImage.setVisibility(View.GONE);
				playIcon.setVisibility(View.GONE);
				maskImage.setVisibility(View.GONE);
				timeText.setVisibility(View.GONE);
				itemLayout.setBackgroundColor(context.getResources().getColor(R.color.c_e5e5e5));
			} else {
				Glide.with(context)
						.load(video.getPath())
						.into(videoImage);
				videoImage.setVisibility(View.VISIBLE);
				noVideoIcon.setVisibility(View.GONE);
				playIcon.setVisibility(View.VISIBLE);
				maskImage.setVisibility(View.VISIBLE);
				timeText.setVisibility(View.VISIBLE);
				// The duration is divided by 1000 before formatting, so 75000 is passed as 75.
				timeText.setText(TimeFormatter.formatMinutesSeconds(video.getDuration() / 1000));
				itemLayout.setBackgroundColor(context.getResources().getColor(R.color.app_color_transparent));
			}
		}
	}

	public interface OnGalleryItemClickListener {
		void onItemClick(int position);
	}
}
