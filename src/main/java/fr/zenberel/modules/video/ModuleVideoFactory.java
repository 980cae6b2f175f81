/*
 * Turns a video module's configuration into one of three things: a screen, a home widget, or a
 * launch target for a tapped item. The screen and widget paths make the same choice: a source
 * holding a channel id gets the channel fragment or adapter, and any other source gets the
 * playlist variant. The platform string is passed along in both cases. startModule acts only on
 * Video items with a URL, opening the YouTube activity when an id can be extracted and a web
 * target otherwise.
 */
package fr.zenberel.modules.video;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import fr.zenberel.components.youtube.VideoYoutubeActivity;
import fr.zenberel.components.youtube.VideoYoutubeActivity_;
import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.config.Source;
import fr.zenberel.modules.common.model.item.Action;
import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.modules.common.model.item.Video;
import fr.zenberel.modules.common.utils.StringUtils;
import fr.zenberel.modules.common.widget.BaseWidgetView;
import fr.zenberel.modules.common.widget.FlippingWidgetView;
import fr.zenberel.modules.common.widget.WidgetHolder;
import fr.zenberel.modules.video.ui.ChannelFragment_;
import fr.zenberel.modules.video.ui.PlaylistFragment_;
import fr.zenberel.modules.video.ui.widget.VideoWidgetChannelAdapter;
import fr.zenberel.modules.video.ui.widget.VideoWidgetPlaylistsAdapter;

import org.androidannotations.api.builder.FragmentBuilder;

public class ModuleVideoFactory extends BaseModuleFactory {

    /**
     * Keys read from the Source; the platform key is spelled "plateform" and must match the
     * configuration data exactly as written.
     */
    private static final String PLATFORM_NAME = "plateform";
    private static final String PLAYLIST_ID = "playlistId";
    private static final String CHANNEL_ID = "channelId";

    @Override
    @NonNull
    public String getKey() {
        return "video";
    }

    @Override
    public FragmentBuilder<?, ? extends AbstractModuleFragment> buildFragmentBuilder(@NonNull Context context, @NonNull Source source) {
        // A channel id wins: a source holding both channelId and playlistId yields the channel
        // fragment, and the playlistId is ignored.
        if (source.contains(CHANNEL_ID)) {
            return ChannelFragment_.builder()
                    .platform(source.getString(PLATFORM_NAME))
                    .channelId(source.getString(CHANNEL_ID));
        }
        else{
            // Nothing checks that playlistId is present here; whatever getString returns for it
            // goes straight to the builder.
            return PlaylistFragment_.builder()
                    .platform(source.getString(PLATFORM_NAME))
                    .playlistId(source.getString(PLAYLIST_ID));
        }


    }

    @Override
    protected BaseWidgetView buildDynamicWidgetView(@NonNull WidgetHolder widgetHolder, @NonNull ViewGroup parentView) {
        Source source = widgetHolder.getSource();
        // The view is created before its adapter because the adapter's constructor takes the view
        // itself.
        FlippingWidgetView baseWidgetView = new FlippingWidgetView(parentView, widgetHolder);
        if (source.contains(CHANNEL_ID)) {
            baseWidgetView.setAdapter(new VideoWidgetChannelAdapter(parentView.getContext(), baseWidgetView, widgetHolder, source.getString(PLATFORM_NAME), source.getString(CHANNEL_ID)));
        }
        else{
            baseWidgetView.setAdapter(new VideoWidgetPlaylistsAdapter(parentView.getContext(), baseWidgetView, widgetHolder,source.getString(PLATFORM_NAME),source.getString(PLAYLIST_ID)));
        }

        return baseWidgetView;
    }

    @Override
    @Nullable
    public Object startModule(@NonNull Context context, @NonNull BaseItem item, boolean fromWidget, @Nullable Action action) {
        if (item instanceof Video) {
            final Video video = (Video) item;
            if (StringUtils.hasLength(video.getUrl())) {
                // The extracted id only serves as a test; the full URL, not the id, is what gets
                // passed as videoId.
                if (VideoYoutubeActivity.extractYoutubeIdFromUrl(video.getUrl()) != null) {
                    // Play the video in the Youtube activity.
                    return VideoYoutubeActivity_.intent(context).videoId(video.getUrl()).get();
                }
                else{
                    return Config.getWeb(context, video.getName(), video.getUrl(), fromWidget);}
            }
        }
        // Items that are not Video, and videos whose URL fails hasLength, start nothing.
        return null;
    }
}
