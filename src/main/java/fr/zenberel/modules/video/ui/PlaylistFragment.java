/*
 * Lists the videos of one playlist. afterViews wires the adapter and calls load, which sets
 * LOADING and asks VideoManager for the playlist on the platform named by the argument. The
 * callbacks fill the adapter or report the error. A tap converts the Video into the common Video
 * model and hands it to redirectDataModel.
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
import fr.zenberel.modules.video.core.model.Video;
import fr.zenberel.modules.video.ui.adapter.PlaylistAdapter;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.IgnoreWhen;
import org.androidannotations.annotations.UiThread;

/**
 * A playlist's videos; a tap plays the video as the modules start it.
 */
@EFragment(resName = "lp_common_list_fragment")
public class PlaylistFragment extends BaseRecyclerViewFragment
        implements CacheManager.CacheCallback<List<Video>>, ArrayListRecyclerAdapter.OnClickListener<Video> {

    @FragmentArg
    protected String platform;
    @FragmentArg
    protected String playlistId;

    @Bean
    protected VideoManager videoManager;

    private final PlaylistAdapter adapter = new PlaylistAdapter();

    @Override
    protected String getDefaultTitle() {
        return null;
    }

    @Override
    protected void afterViews() {
        // The manager receives sourceId before the first request is made.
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
        // A null platform is not an error: the literal's equals returns false and YouTube is used.
        if ("dailymotion".equals(platform)) {
            videoManager.retrieveDailymotionPlaylistInfos(playlistId, this);
        } else {
            videoManager.retrieveYoutubePlaylistInfos(playlistId, this);
        }
    }

    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread(propagation = UiThread.Propagation.REUSE)
    @Override
    public void onDataRetrieved(@NonNull List<Video> data, boolean fromCache, @Nullable Exception exception) {
        // Every row is replaced; the state is EMPTY when the playlist has no videos and DATA
        // otherwise.
        adapter.replaceAll(data);
        stateDelegate.setState(data.isEmpty() ? UIStateDelegate.UIState.EMPTY : UIStateDelegate.UIState.DATA);
    }

    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread(propagation = UiThread.Propagation.REUSE)
    @Override
    public void onDataNotRetrieved(Exception exception) {
        // The failure is passed to stateDelegate to display.
        stateDelegate.error(exception);
    }

    @Override
    public void onItemClick(int position, Video video) {
        // Only the title and the URL cross over: the YouTube watch URL or the Dailymotion page url
        // that VideoManager stored.
        redirectDataModel(new fr.zenberel.modules.common.model.item.Video(video.getTitle(), video.getURL()));
    }
}
