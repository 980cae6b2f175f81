/*
 * Binds videos to RecyclerView rows with duration, title, publish date, a platform logo, a share
 * button and a Picasso thumbnail topped by a play icon. onCreateViewHolder inflates the row, the
 * ViewHolder finds its views once, and onBindViewHolder refills every view on each bind because
 * holders are recycled. The play icon and progress indicator swap when the thumbnail request
 * finishes, or at once when there is nothing to load. Sharing depends on the global ClientConfig
 * kiosk flag, and row taps reach the base adapter's fireOnClick with the current position.
 */
package fr.zenberel.modules.video.ui.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import fr.zenberel.modules.common.config.ClientConfig;
import fr.zenberel.modules.common.list.ArrayListRecyclerAdapter;
import fr.zenberel.modules.common.utils.DateUtils;
import fr.zenberel.modules.common.utils.DeviceUtils;
import fr.zenberel.modules.common.utils.ShareUtils;
import fr.zenberel.modules.common.utils.StringUtils;
import fr.zenberel.modules.video.R;
import fr.zenberel.modules.video.core.model.Thumbnail;
import fr.zenberel.modules.video.core.model.Video;

public class PlaylistAdapter extends ArrayListRecyclerAdapter<Video, PlaylistAdapter.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_playlist_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Video video = getItem(position);

        // Only a positive duration is formatted; a duration of 0 ms gives an empty string, so the
        // length label shows nothing rather than a formatted zero.
        final String videoLength = video.getDuration().getMillis() > 0 ? DateUtils.formatDuration(video.getDuration()) : "";
        final String videoPublishDate = DateUtils.formatFullDate(video.getPublishedDate());

        // Only the exact lowercase value "dailymotion" gets the logo, and the constant-first
        // equals also handles a null platform; resource 0 clears the background so a recycled row
        // drops a previous logo.
        if("dailymotion".equals(video.getPlateforme())) {
            holder.iconVideo.setBackgroundResource(R.drawable.logo_dailymotion);
        } else {
            holder.iconVideo.setBackgroundResource(0);
        }

        holder.lengthText.setText(videoLength);
        holder.titleText.setText(video.getTitle());
        // The formatted date is inserted into a string resource rather than shown raw.
        holder.publishText.setText(holder.publishText.getContext().getString(R.string.video_playlist_publishDate, videoPublishDate));

        // If in kiosk hide the share button
        if(ClientConfig.getInstance().kiosk) {
            holder.shareButton.setVisibility(View.GONE);
        }
        else {
            // A new listener is set on each bind so it captures this row's video; the listener
            // left on a recycled holder is replaced.
            holder.shareButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Title and URL come from the video captured when this row was bound, not from
                    // the current position.
                    ShareUtils.shareUrlOrText(holder.shareButton.getContext(), video.getTitle(), video.getURL());
                }

            });
        }

        // The play icon stays hidden while the thumbnail loads and comes back in all three
        // outcomes below: success, error or no thumbnail.
        holder.loadingProgress.setVisibility(View.VISIBLE);
        holder.playImage.setVisibility(View.GONE);
        holder.pictureImage.setBackgroundResource(android.R.color.darker_gray);
        // fit() scales the image to the ImageView's measured size, so Picasso waits until the view
        // is laid out before loading.
        final Thumbnail bestThumbnail = video.getBestThumbnail(DeviceUtils.getDeviceWidth(holder.pictureImage.getContext()));
        if (bestThumbnail != null && StringUtils.hasLength(bestThumbnail.getUrl())) {
            Picasso.get()
                    .load(bestThumbnail.getUrl())
                    .fit()
                    .centerCrop()
                    .into(holder.pictureImage, new Callback() {
                        // Both outcomes end alike, so a failed load still shows the play icon over
                        // a black frame.
                        @Override
                        public void onSuccess() {
                            holder.loadingProgress.setVisibility(View.GONE);
                            holder.pictureImage.setBackgroundColor(Color.BLACK);
                            holder.playImage.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(Exception e) {
                            holder.loadingProgress.setVisibility(View.GONE);
                            holder.pictureImage.setBackgroundColor(Color.BLACK);
                            holder.playImage.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            // No usable thumbnail URL: finish the loading state immediately and show the play
            // icon.
            holder.loadingProgress.setVisibility(View.GONE);
            holder.pictureImage.setBackgroundColor(Color.BLACK);
            holder.playImage.setVisibility(View.VISIBLE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final ImageView iconVideo;
        final View playImage;
        final TextView lengthText;
        final TextView titleText;
        final TextView publishText;
        final View shareButton;
        final View loadingProgress;
        final ImageView pictureImage;

        ViewHolder(View itemView) {
            super(itemView);
            iconVideo = (ImageView) itemView.findViewById(R.id.iconVideo);
            playImage = itemView.findViewById(R.id.playImage);
            lengthText = (TextView) itemView.findViewById(R.id.lengthText);
            titleText = (TextView) itemView.findViewById(R.id.titleText);
            publishText = (TextView) itemView.findViewById(R.id.publishText);
            shareButton = itemView.findViewById(R.id.shareButton);
            loadingProgress = itemView.findViewById(R.id.loadingProgress);
            pictureImage = (ImageView) itemView.findViewById(R.id.pictureImage);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position can be RecyclerView.NO_POSITION if the row is being removed or the data
            // changed before layout.
            fireOnClick(getAdapterPosition());
        }
    }

}
