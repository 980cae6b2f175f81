/*
 * Widget adapter that loads a channel's playlists and shows their thumbnails. The constructor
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
import fr.zenberel.modules.video.core.model.Playlist;

import java.util.List;

public class VideoWidgetChannelAdapter extends VideoWidgetAdapter implements CacheManager.CacheCallback<List<Playlist>> {

    public VideoWidgetChannelAdapter(@NonNull Context context, @NonNull FlippingWidgetView flippingWidgetView, @NonNull WidgetHolder holder, @Nullable String platform, @Nullable String id) {
        super(context, flippingWidgetView, holder,platform,id);
        if("dailymotion".equals(platform)) {
            // The retrieval starts only after super has set the manager's source id.
            videoManager.retrieveDailymotionChannelInfos(id, this);
        }
        else {
            videoManager.retrieveYoutubeChannelInfos(id, this);
        }
    }

    @Override
    public void onDataRetrieved(@NonNull List<Playlist> data, boolean wasCached, @Nullable Exception exception) {
        // The wasCached flag and exception are not used; setListItems orders the playlists and
        // keeps at most four thumbnails.
        setListItems(data);
    }

    @Override
    public void onDataNotRetrieved(Exception exception) {
        videoNotRetrieved(exception);
    }
}
