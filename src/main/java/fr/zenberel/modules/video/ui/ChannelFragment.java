/*
 * Lists the playlists of one channel. afterViews wires the adapter and calls load, which marks the
 * screen LOADING and asks VideoManager for the channel on the platform named by the platform
 * argument. The manager then calls onDataRetrieved or onDataNotRetrieved, which update the adapter
 * or the state on the main thread. Tapping a row opens a PlaylistFragment for that playlist.
 */
package fr.zenberel.modules.video.ui;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.list.ArrayListRecyclerAdapter;
import fr.zenberel.modules.common.ui.BaseRecyclerViewFragment;
import fr.zenberel.modules.common.ui.UIStateDelegate;
import fr.zenberel.modules.video.core.VideoManager;
import fr.zenberel.modules.video.core.model.Playlist;
import fr.zenberel.modules.video.ui.adapter.ChannelAdapter;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.IgnoreWhen;
import org.androidannotations.annotations.UiThread;

/**
 * A channel's playlists; a tap opens the playlist's videos.
 */
@EFragment(resName = "lp_common_list_fragment")
public class ChannelFragment extends BaseRecyclerViewFragment
        implements CacheManager.CacheCallback<List<Playlist>>, ArrayListRecyclerAdapter.OnClickListener<Playlist> {

    @FragmentArg
    protected String platform;
    @FragmentArg
    protected String channelId;

    @Bean
    protected VideoManager videoManager;

    private final ChannelAdapter adapter = new ChannelAdapter();

    @Override
    protected String getDefaultTitle() {
        return null;
    }

    @Override
    protected void afterViews() {
        // The manager receives the sourceId argument before any request is made.
        videoManager.setSourceId(sourceId);
        adapter.setOnClickListener(this);
        recyclerView.setAdapter(adapter);
        load(CacheStrategy.NO_CACHE);
    }

    /**
     * Only "dailymotion" is read from Dailymotion; any other platform from YouTube.
     */
    @Override
    protected void load(int cacheStrategy) {
        stateDelegate.setState(UIStateDelegate.UIState.LOADING);
        // equals is called on the literal, so a null platform simply falls through to YouTube.
        if ("dailymotion".equals(platform)) {
            videoManager.retrieveDailymotionChannelInfos(channelId, this);
        } else {
            videoManager.retrieveYoutubeChannelInfos(channelId, this);
        }
    }

    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread(propagation = UiThread.Propagation.REUSE)
    @Override
    public void onDataRetrieved(@NonNull List<Playlist> data, boolean fromCache, @Nullable Exception exception) {
        // The whole list is replaced; an empty result shows the EMPTY state instead of DATA.
        adapter.replaceAll(data);
        stateDelegate.setState(data.isEmpty() ? UIStateDelegate.UIState.EMPTY : UIStateDelegate.UIState.DATA);
    }

    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread(propagation = UiThread.Propagation.REUSE)
    @Override
    public void onDataNotRetrieved(Exception exception) {
        // The failure is handed to stateDelegate, which shows the error.
        stateDelegate.error(exception);
    }

    @Override
    public void onItemClick(int position, Playlist playlist) {
        // Passes the same platform and sourceId on, so the next screen queries the same API, and
        // uses the playlist's title as overrideTitle.
        startFragment(PlaylistFragment_.builder().platform(platform).playlistId(playlist.getId())
                .sourceId(sourceId).overrideTitle(playlist.getTitle()));
    }
}
