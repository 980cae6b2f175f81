/*
 * Binds playlists to RecyclerView rows showing title, description, video count and a thumbnail
 * fetched with Picasso. onCreateViewHolder inflates the row and builds a ViewHolder that looks up
 * its views once, and onBindViewHolder then fills them for each position. Because holders are
 * recycled, each bind resets the progress indicator and gray placeholder before starting a new
 * image load. The load callback hides the progress and turns the background black whether the load
 * succeeds or fails. Row taps go from the ViewHolder to the base adapter's fireOnClick with the
 * current adapter position.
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

import fr.zenberel.modules.common.list.ArrayListRecyclerAdapter;
import fr.zenberel.modules.common.utils.DeviceUtils;
import fr.zenberel.modules.common.utils.StringUtils;
import fr.zenberel.modules.video.R;
import fr.zenberel.modules.video.core.model.Playlist;
import fr.zenberel.modules.video.core.model.Thumbnail;

public class ChannelAdapter extends ArrayListRecyclerAdapter<Playlist, ChannelAdapter.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the layout's own layout params apply.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_channel_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Playlist playlist = getItem(position);

        holder.name.setText(playlist.getTitle());
        holder.description.setText(playlist.getDescription());
        // The count goes through a string resource for the label, while the picture overlay below
        // shows the bare number.
        holder.count.setText(holder.count.getContext().getString(R.string.video_channel_count, playlist.getVideosCount()));

        // A null or empty description is hidden with GONE rather than INVISIBLE, so the row takes
        // no space for it.
        holder.description.setVisibility(StringUtils.hasLength(playlist.getDescription()) ? View.VISIBLE : View.GONE);

        holder.pictureOverlayText.setText(String.valueOf(playlist.getVideosCount()));

        // Reset the loading look on every bind, since a recycled holder may still show the
        // finished state of a previous row.
        holder.loadingProgress.setVisibility(View.VISIBLE);
        holder.pictureImage.setBackgroundResource(android.R.color.darker_gray);
        // The thumbnail is chosen against the full device width; the request then shrinks it to
        // the item dimensions, and onlyScaleDown keeps a smaller image from being enlarged.
        final Thumbnail bestThumbnail = playlist.getBestThumbnail(DeviceUtils.getDeviceWidth(holder.pictureImage.getContext()));
        if (bestThumbnail != null && StringUtils.hasLength(bestThumbnail.getUrl())) {
            Picasso.get()
                    .load(bestThumbnail.getUrl())
                    .resizeDimen(R.dimen.video_channel_item_picture_width, R.dimen.video_channel_item_picture_height)
                    .onlyScaleDown()
                    .centerCrop()
                    .into(holder.pictureImage, new Callback() {
                        // Success and error end the same way, so a failed load leaves a black
                        // frame instead of the gray placeholder.
                        @Override
                        public void onSuccess() {
                            holder.loadingProgress.setVisibility(View.GONE);
                            holder.pictureImage.setBackgroundColor(Color.BLACK);
                        }

                        @Override
                        public void onError(Exception e) {
                            holder.loadingProgress.setVisibility(View.GONE);
                            holder.pictureImage.setBackgroundColor(Color.BLACK);
                        }
                    });
        } else {
            // No usable thumbnail URL: end the loading state at once, just as a finished load
            // would.
            holder.loadingProgress.setVisibility(View.GONE);
            holder.pictureImage.setBackgroundColor(Color.BLACK);
        }
    }

    /**
     * Looks up the row views once at creation so each bind does not search the view hierarchy
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView name;
        final TextView description;
        final TextView count;
        final TextView pictureOverlayText;
        final View loadingProgress;
        final ImageView pictureImage;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            description = (TextView) itemView.findViewById(R.id.description);
            count = (TextView) itemView.findViewById(R.id.count);
            pictureOverlayText = (TextView) itemView.findViewById(R.id.pictureOverlayText);
            loadingProgress = itemView.findViewById(R.id.loadingProgress);
            pictureImage = (ImageView) itemView.findViewById(R.id.pictureImage);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION while the row is being
            // removed or the data changed and layout has not caught up.
            fireOnClick(getAdapterPosition());
        }
    }

}
