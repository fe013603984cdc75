/*
 * Shows chosen videos as square thumbnails with a duration label and a remove button. The square
 * size comes from the screen width when the adapter is created, and each holder uses it to lay out
 * its thumbnail and place the remove button. A tap on remove reports the adapter position to an
 * optional listener; the adapter never removes the item itself.
 */
package app.videoeditor.photovideomaker.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.model.Video;
import g3.videoeditor.photovideomaker.utils.TimeFormatter;

import java.util.List;

public class PhotoChooseAdapter2 extends RecyclerView.Adapter {
	private List<Video> videos;
	private Context context;
	private OnRemoveListener removeListener;
	/**
	 * Screen width divided by 4.5, e.g. 1080 / 4.5 = 240 px, so about four and a half tiles fit
	 * across.
	 */
	private int itemWidth;

	public PhotoChooseAdapter2(Context context, List<Video> videos) {
		this.context = context;
		this.videos = videos;
		// Computed once, so holders created after a rotation still use the width from
		// construction.
		itemWidth = (int) (AppUtils.getSystemDisplayMetrics().widthPixels / 4.5);
	}

	@Override
	public PhotoChooseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_photo_choose, parent, false);
		return new PhotoChooseViewHolder(view);
	}

	public void setOnRemoveListener(OnRemoveListener listener) {
		removeListener = listener;
	}

	@Override
	public int getItemCount() {
		return (videos != null) ? videos.size() : 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((PhotoChooseViewHolder) holder).bindVideo(videos.get(position));
	}

	class PhotoChooseViewHolder extends RecyclerView.ViewHolder {
		private ImageView removeImage;
		private ImageView chooseImage;
		private RelativeLayout imageLayout;
		private TextView timeText;

		PhotoChooseViewHolder(View itemView) {
			super(itemView);
			removeImage = itemView.findViewById(R.id.imgRemove);
			chooseImage = itemView.findViewById(R.id.imgChoose);
			// The remove button is a _20sdp square, and its left margin is itemWidth minus _10sdp,
			// which moves it toward the thumbnail's right edge; e.g. 240 - 20 = 220 px if _10sdp
			// is 20 px.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) context.getResources().getDimension(R.dimen._20sdp),
					(int) context.getResources().getDimension(R.dimen._20sdp));
			layoutParams.setMargins(itemWidth - (int) context.getResources().getDimension(R.dimen._10sdp), 0, 0, 0);
			removeImage.setLayoutParams(layoutParams);
			removeImage.setOnClickListener(view -> {
				if (removeListener != null) {
					// The listener must update the list and notify the adapter; a NO_POSITION (-1)
					// report can come while the row is being removed.
					removeListener.onRemove(getAdapterPosition());
				}
			});

			imageLayout = itemView.findViewById(R.id.item_photo_choose_layout_img);
			// The image container is an itemWidth square inset by _5sdp from the top and left.
			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
			layoutParams2.setMargins((int) context.getResources().getDimension(R.dimen._5sdp),
					(int) context.getResources().getDimension(R.dimen._5sdp), 0, 0);
			imageLayout.setLayoutParams(layoutParams2);
			// The image view's existing params are changed to the same square before the first
			// layout pass.
			chooseImage.getLayoutParams().width = itemWidth;
			chooseImage.getLayoutParams().height = itemWidth;

			timeText = itemView.findViewById(R.id.item_photo_choose_tv_time);
		}

		private void bindVideo(Video video) {
			AppUtils.loadImageWithSize(context, chooseImage, video.getPath(), R.drawable.zensaria_bg_null);

			timeText.setText(TimeFormatter.formatMinutesSeconds(video.getDuration() / 1000));
			// Visibility is set on every bind so the label always shows, even on a recycled
			// holder.
			timeText.setVisibility(View.VISIBLE);
		}
	}

	public interface OnRemoveListener {
		void onRemove(int position);
	}
}
