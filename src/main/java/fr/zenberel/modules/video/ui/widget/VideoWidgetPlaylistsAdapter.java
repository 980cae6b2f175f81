/*
 * Widget adapter that loads the videos of one playlist and shows their thumbnails. The constructor
 * picks the Dailymotion retrieval when the platform is exactly "dailymotion" and the YouTube one
 * for any other value, including null, passing itself as the callback. Results go to the parent's
 * setListItems and failures to videoNotRetrieved.
 */
package fr.zenberel.modules.video.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.widget.FlippingWidgetView;
import fr.zenberel.modules.common.widget.WidgetHolder;
import fr.zenberel.modules.video.core.model.Video;

import java.util.List;

public class VideoWidgetPlaylistsAdapter extends VideoWidgetAdapter implements CacheManager.CacheCallback<List<Video>> {

	public VideoWidgetPlaylistsAdapter(@NonNull Context context, @NonNull FlippingWidgetView flippingWidgetView, @NonNull WidgetHolder holder, @Nullable String platform, @Nullable String id) {
		super(context, flippingWidgetView, holder,platform,id);
        if("dailymotion".equals(platform)) {
            // The retrieval starts only after super has set the manager's source id.
            videoManager.retrieveDailymotionPlaylistInfos(id, this);
        }
        else {
            videoManager.retrieveYoutubePlaylistInfos(id, this);
        }
	}

	@Override
	public void onDataRetrieved(@NonNull List<Video> data, boolean wasCached, @Nullable Exception exception) {
		// The wasCached flag and exception are not used; setListItems orders the videos and keeps
		// at most four thumbnails.
		setListItems(data);
	}

	@Override
	public void onDataNotRetrieved(Exception exception) {
		videoNotRetrieved(exception);
	}
}
