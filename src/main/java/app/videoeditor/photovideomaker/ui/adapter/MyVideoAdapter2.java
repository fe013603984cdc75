/*
 * Lists the user's videos with one ad row inserted at adapter position 1, and maps every other
 * position back to an index in the video list. getItemViewType marks position 1 as type 1, and
 * onCreateViewHolder inflates the ad layout for it. Video rows forward play taps and confirmed
 * deletes to an optional listener, using the video index, not the adapter position. displayMode
 * and selectable, fixed at construction, decide whether the trash button shows and whether an mp3
 * icon replaces the thumbnail card.
 */
package app.videoeditor.photovideomaker.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.util.AppUtils;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.model.Video;
import g3.videoeditor.photovideomaker.utils.TimeFormatter;
import g3.videoeditor.photovideomaker.utils.render.ViewSizer;

import java.util.List;

public class MyVideoAdapter2 extends RecyclerView.Adapter {
	/**
	 * Built once when the class is initialised, so every instance shares it; releaseAd hands it
	 * on.
	 */
	private static final String adTag = System.currentTimeMillis() + "123";
	private List<Video> videos;
	/**
	 * 0 keeps the trash button; any other value hides it on every row.
	 */
	private int displayMode;
	private boolean selectable;
	private Context context;
	private OnMyVideoActionListener listener;


	public MyVideoAdapter2(Context context, List<Video> videos, int displayMode, boolean selectable) {
		this.context = context;
		this.videos = videos;
		this.displayMode = displayMode;
		this.selectable = selectable;
		int imageWidth = AppUtils.getSystemDisplayMetrics().widthPixels / 3;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Type 0 is a video row; any other type, which getItemViewType gives only for position 1,
		// is the ad row.
		if (viewType == 0) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_my_video, parent, false);
			return new MyVideoViewHolder(context, view);
		} else {
			View view = LayoutInflater.from(context).inflate(R.layout.layout_ad_advanced, parent, false);
			return new AdViewHolder(view);
		}
	}

	/**
	 * Only passes adTag to AdManager.setTestDeviceId; no view of this adapter is touched.
	 */
	public void releaseAd() {
		AdManager.getInstance().setTestDeviceId(adTag);
	}

	/**
	 * Rebinds every row, which callers need after changing the shared list.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	public void setOnMyVideoActionListener(OnMyVideoActionListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		// A non-empty list gets one extra row for the ad, e.g. 3 videos give 4 rows; an empty list
		// gives 0, so no ad row shows alone.
		return (videos == null || videos.size() == 0) ? 0 : videos.size() + 1;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// The ad row is not bound here; its holder only adjusts its margin on creation.
		if (holder instanceof MyVideoViewHolder) {
			MyVideoViewHolder videoHolder = (MyVideoViewHolder) holder;
			videoHolder.rootCard.setVisibility(View.VISIBLE);
			// Trash is only ever hidden here; because displayMode never changes, every row is
			// treated the same.
			if (displayMode != 0) {
				videoHolder.trashLayout.setVisibility(View.GONE);
			}

			// Position 1 holds the ad, so later items shift back by one
			int videoIndex = (position > 1) ? position - 1 : position;
			// For three videos, positions 0, 2 and 3 read indices 0, 1 and 2; position 1 never
			// gets here since it is the ad type.
			Video video = videos.get(videoIndex);
			videoHolder.nameText.setText(video.getName());
			videoHolder.durationText.setText(TimeFormatter.formatMinutesSeconds(video.getDuration() / 1000));
			AppUtils.loadImageWithSize(context, videoHolder.thumbImage, video.getPath(), R.drawable.zensaria_bg_null);

			if (selectable) {
				videoHolder.mp3Icon.setVisibility(View.VISIBLE);
				videoHolder.thumbCard.setVisibility(View.GONE);
			} else {
				videoHolder.mp3Icon.setVisibility(View.GONE);
				videoHolder.thumbCard.setVisibility(View.VISIBLE);
			}

			// The listeners are replaced on each bind and capture the video index, so a recycled
			// holder reports its current item.
			int finalIndex = videoIndex;
			videoHolder.rootCard.setOnClickListener(view -> {
				if (listener != null) {
					listener.onPlay(finalIndex);
				}
			});

			// Delete reaches the listener only after Yes; No or cancelling the dialog leaves the
			// list unchanged.
			videoHolder.trashLayout.setOnClickListener(view -> {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(R.string.dialog_delete_my_video);
				builder.setCancelable(true);
				builder.setPositiveButton(R.string.text_button_yes, (dialogInterface, i) -> {
					if (listener != null) {
						listener.onDelete(finalIndex);
					}
				});
				builder.setNegativeButton(R.string.text_button_no, (dialogInterface, i) -> dialogInterface.dismiss());
				builder.create().show();
			});
		}
	}

	@Override
	public int getItemViewType(int position) {
		// With any videos the count is at least 2, so position 1 always exists as the ad row.
		return (position == 1) ? 1 : 0;
	}

	public interface OnMyVideoActionListener {
		void onPlay(int position);

		void onDelete(int position);
	}

	private class AdViewHolder extends RecyclerView.ViewHolder {
		private LinearLayout adLayout;

		/**
		 * Adds a 10 dp top margin by editing the inflated layout params, which must be
		 * MarginLayoutParams for the cast.
		 */
		AdViewHolder(View itemView) {
			super(itemView);
			adLayout = itemView.findViewById(R.id.layout_ad_advanced);
			int margin = (int) AppUtils.dpToPx(10f, context);
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) adLayout.getLayoutParams();
			lp.setMargins(0, margin, 0, 0);
			adLayout.setLayoutParams(lp);
		}
	}

	private class MyVideoViewHolder extends RecyclerView.ViewHolder {
		private CardView rootCard;
		private CardView thumbCard;
		private TextView nameText;
		private TextView durationText;
		private RelativeLayout trashLayout;
		private ImageView trashIcon;
		private ImageView thumbImage;
		private ImageView playIcon;
		private ImageView mp3Icon;

		MyVideoViewHolder(Context context, View itemView) {
			super(itemView);
			rootCard = itemView.findViewById(R.id.root_my_video);
			thumbCard = itemView.findViewById(R.id.my_video_layout_thumb);
			nameText = itemView.findViewById(R.id.tvNameVideo);
			durationText = itemView.findViewById(R.id.tvDurationVideo);
			trashIcon = itemView.findViewById(R.id.iv_myvideo_imgTrash);
			thumbImage = itemView.findViewById(R.id.imgVideo);
			playIcon = itemView.findViewById(R.id.img_play_my_video);
			trashLayout = itemView.findViewById(R.id.my_video_rl_trash);
			mp3Icon = itemView.findViewById(R.id.imgMp3);
			// Icon sizes are set once at creation, not on each bind.
			ViewSizer.resizeView(playIcon, 110, 110);
			ViewSizer.resizeView(trashIcon, 42, 54);
		}
	}
}
