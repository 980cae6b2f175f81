/*
 * Feeds a flipping widget with up to four thumbnail URLs taken from the newest video items. The
 * constructor gets the VideoManager and gives it the widget source's id, then subclasses start a
 * retrieval whose callback calls setListItems on success or videoNotRetrieved on failure, and both
 * end the loading state. setListItems orders items newest first, keeps those whose best thumbnail
 * has a non-empty URL and stops at four. Each page is a plain full-size ImageView that Picasso
 * fills, with a placeholder while it loads.
 */
package fr.zenberel.modules.video.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import fr.zenberel.modules.common.utils.DeviceUtils;
import fr.zenberel.modules.common.utils.StringUtils;
import fr.zenberel.modules.common.widget.BaseWidgetRecyclerAdapter;
import fr.zenberel.modules.common.widget.FlippingWidgetView;
import fr.zenberel.modules.common.widget.WidgetHolder;
import fr.zenberel.modules.video.R;
import fr.zenberel.modules.video.core.VideoManager;
import fr.zenberel.modules.video.core.VideoManager_;
import fr.zenberel.modules.video.core.model.Item;
import fr.zenberel.modules.video.core.model.Thumbnail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.springframework.util.CollectionUtils;

public class VideoWidgetAdapter extends BaseWidgetRecyclerAdapter<String, VideoWidgetAdapter.ViewHolder> {

    protected VideoManager videoManager;
    protected final Context context;
    protected String platform;
    protected String id;

    VideoWidgetAdapter(@NonNull Context context, @NonNull FlippingWidgetView flippingWidgetView, @NonNull WidgetHolder holder, @Nullable String platform, @Nullable String id) {
        super(flippingWidgetView, holder);
        this.context = context;
        // The source id is set here, before any subclass constructor starts a retrieval, so
        // requests run against this widget's source.
        videoManager = VideoManager_.getInstance_(context);
        videoManager.setSourceId(holder.getSource().getId());
        this.platform = platform;
        this.id = id;
    }

    /**
     * Sorts a copy so the caller's list is untouched. A null or empty input gives an empty list.
     * The order is descending by published date; items of the same date keep their order.
     */
    private List<Item> getOrderedItems(List<? extends Item> videos) {
        if (CollectionUtils.isEmpty(videos)) {
            return Collections.emptyList();
        }
        final ArrayList<Item> clonedVideos = new ArrayList<>(videos);
        Collections.sort(clonedVideos, new Comparator<Item>() {
            @Override
            public int compare(Item o1, Item o2) {
                return o2.getPublishedDate().compareTo(o1.getPublishedDate());
            }
        });
        return clonedVideos;
    }

    void setListItems(List<? extends Item> videos) {
        // Previous URLs are dropped first so the widget reflects only the latest data.
        clear();
        // Example: six items where the second has no thumbnail add the first, third, fourth and
        // fifth URLs, then the count check stops the loop before the sixth.
        for (Item videoItem : getOrderedItems(videos)) {
            final Thumbnail thumbnail = videoItem.getBestThumbnail(DeviceUtils.getDeviceWidth(context));
            if(thumbnail != null) {
                final String thumbURL = thumbnail.getUrl();
                if (StringUtils.hasLength(thumbURL)) {
                    add(thumbURL);
                }
            }
            // Checked after each item, and at most one URL is added per item, so the list never
            // grows past four.
            if (getItemCount() >= 4) {
                break;
            }
        }
        setLoadingState(false);
    }

    /**
     * The exception is not used; current items stay in place and only the loading state ends.
     */
    void videoNotRetrieved(Exception exception) {
        setLoadingState(false);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Built in code rather than inflated: each page is just an image that fills the widget and
        // crops to it.
        final ImageView image = new ImageView(parent.getContext());
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final String thumbURL = getItem(position);
		// setListItems adds only non-empty URLs; a null item skips the load and leaves the view as
		// it is.
		if (thumbURL != null) {
			Picasso.get()
					.load(thumbURL)
					.fit()
					.centerCrop()
					.placeholder(R.drawable.widget_placeholder)
					.into((ImageView) holder.itemView);
		}
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
