/*
 * Checks the video module's screens and home widgets under Robolectric against the stub server,
 * along with two helpers that need no screen. The screen tests tap from the home into a channel,
 * then its playlists, then a video, and check the intent that was started: a YouTube video opens
 * the app's player, which is built from that intent and must load the embed URL, while a
 * Dailymotion video opens its page with ACTION_VIEW. The widget tests find the home's flipping
 * widgets and read their adapters' items, either as loaded from the stub or after feeding a built
 * list straight to the adapter.
 */
package fr.zenberel.modules.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import fr.zenberel.app.Screens;
import fr.zenberel.components.youtube.VideoYoutubeActivity;
import fr.zenberel.components.youtube.VideoYoutubeActivity_;
import fr.zenberel.modules.common.widget.BaseWidgetRecyclerAdapter;
import fr.zenberel.modules.common.widget.FlippingWidgetView;
import fr.zenberel.modules.video.core.model.Thumbnail;
import fr.zenberel.modules.video.core.model.Video;
import fr.zenberel.modules.video.ui.widget.VideoWidgetPlaylistsAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** V1 to V3: a channel's playlists, a playlist's videos, playing them, and the home widgets. */
@RunWith(RobolectricTestRunner.class)
public class VideoModuleTest {

    /**
     * A new Screens for each test method, as JUnit makes a new instance for each.
     */
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void channelListsItsPlaylistsAndAPlaylistPlaysItsYoutubeVideo() throws Exception {
        screens.tap("City TV");
        screens.waitFor("City council");
        // The counts come from how many videos each playlist has in the stub's data, sent as
        // "itemCount" for YouTube.
        assertTrue(screens.texts().containsAll(Arrays.asList("3 videos", "Culture", "Sport", "Works", "Events", "2 videos")));
        screens.tap("City council");
        screens.waitFor("June council meeting");
        // Durations show as h:mm:ss when over an hour and as m:ss below, for example 1:12:05 and
        // 58:40.
        assertTrue(screens.texts().containsAll(Arrays.asList("1:12:05", "Published on June 2, 2026", "58:40", "September council meeting")));

        screens.tap("June council meeting");
        final Intent play = shadowOf(screens.activity).getNextStartedActivity();
        assertEquals(VideoYoutubeActivity_.class.getName(), play.getComponent().getClassName());
        // Robolectric only records the started intent; building the activity from it runs the
        // player's setup with that intent.
        final VideoYoutubeActivity_ player = Robolectric.buildActivity(VideoYoutubeActivity_.class, play).setup().get();
        // The player's WebView is expected to be the first child of the content view.
        final WebView web = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        // The id of the tapped video ends up in the embed URL.
        assertEquals("https://www.youtube.com/embed/counc1Jun26", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void dailymotionVideoOpensItsPage() throws Exception {
        screens.tap("Live from the city");
        screens.waitFor("Week 40 news");
        assertTrue(screens.shows("1:35"));
        screens.tap("Week 40 news");
        final Intent page = shadowOf(screens.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The stub gives each Dailymotion video a url field made of the Dailymotion video page
        // path plus its id, and this is what the app opens.
        assertEquals("https://www.dailymotion.com/video/x8news01", page.getDataString());
    }

    @Test
    public void homeWidgetsHoldTheFourNewestThumbnails() throws Exception {
        final List<BaseWidgetRecyclerAdapter<String, ?>> widgets = new ArrayList<>();
        final ViewGroup rows = screens.activity.findViewById(fr.zenberel.app.R.id.sources);
        for (int i = 0; i < rows.getChildCount(); i++) {
            final View row = rows.getChildAt(i);
            // Only FlippingWidgetView rows count; the adapter of each one's pages list holds
            // thumbnail URLs as strings.
            if (row instanceof FlippingWidgetView) {
                widgets.add((BaseWidgetRecyclerAdapter<String, ?>) ((RecyclerView) row.findViewById(R.id.pages)).getAdapter());
            }
        }
        // Two widget rows are expected, and each must reach 4 items once loading ends.
        assertEquals(2, widgets.size());
        screens.waitUntil(() -> widgets.get(0).getItemCount() == 4 && widgets.get(1).getItemCount() == 4);
        final String thumbs = screens.stub.url() + "/thumbs/";
        // 320x180 is the size the stub gives YouTube's medium thumbnail and 427x240 is
        // Dailymotion's thumbnail_240_url, so the first widget shows YouTube playlist pictures and
        // the second shows Dailymotion video pictures, in the order the widget ranks them.
        assertEquals(Arrays.asList(thumbs + "320x180/PLevents.png", thumbs + "320x180/PLworks.png", thumbs + "320x180/PLsport.png",
                thumbs + "320x180/PLculture.png"), items(widgets.get(0)));
        assertEquals(Arrays.asList(thumbs + "427x240/x8news05.png", thumbs + "427x240/x8news04.png", thumbs + "427x240/x8news03.png",
                thumbs + "427x240/x8news02.png"), items(widgets.get(1)));
    }

    @Test
    public void playlistWidgetOfManyVideosOfTwoDatesHoldsTheNewestDatesThumbnails() throws Exception {
        final ViewGroup rows = screens.activity.findViewById(fr.zenberel.app.R.id.sources);
        // The last row of the sources list is taken as the playlists widget, and its adapter is
        // fed data directly, so the result does not depend on the stub's data.
        final VideoWidgetPlaylistsAdapter widget = (VideoWidgetPlaylistsAdapter) ((RecyclerView) rows.getChildAt(rows.getChildCount() - 1)
                .findViewById(R.id.pages)).getAdapter();
        // A playlist of 32 videos put online on two days, the days alternating in its order.
        final List<Video> videos = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            final Map<Thumbnail.Quality, Thumbnail> thumbnails = new EnumMap<>(Thumbnail.Quality.class);
            thumbnails.put(Thumbnail.Quality.MEDIUM_QUALITY, new Thumbnail("thumb" + i, 320));
            // The day is 1 + i % 2, so even i fall on day 1 of the month and odd i on day 2.
            videos.add(new Video("v" + i, "Video " + i, "", new DateTime(2026, 12, 1 + i % 2, 10, 0), thumbnails, "dailymotion", Duration.ZERO, "url"));
        }
        widget.onDataRetrieved(videos, false, null);
        // Only the first four videos of the newest day are kept, in list order: i = 1, 3, 5 and 7;
        // the 16 videos of day 1 and the later odd ones drop out.
        assertEquals(Arrays.asList("thumb1", "thumb3", "thumb5", "thumb7"), items(widget));
    }

    /**
     * Reads an adapter's items by index, up to its current item count.
     */
    private static List<String> items(BaseWidgetRecyclerAdapter<String, ?> adapter) {
        final List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    @Test
    public void youtubeIdIsTakenFromWatchShortAndEmbedUrlsOnly() {
        // The id is found after v= even when v is not the first parameter, as the path of short
        // links, and as the embed path without its query; other hosts and YouTube channel links
        // give null.
        assertEquals("counc1Jun26", VideoYoutubeActivity.extractYoutubeIdFromUrl("https://www.youtube.com/watch?v=counc1Jun26"));
        assertEquals("counc1Jun26", VideoYoutubeActivity.extractYoutubeIdFromUrl("https://m.youtube.com/watch?feature=share&v=counc1Jun26&t=5"));
        assertEquals("counc1Jun26", VideoYoutubeActivity.extractYoutubeIdFromUrl("https://youtu.be/counc1Jun26"));
        assertEquals("counc1Jun26", VideoYoutubeActivity.extractYoutubeIdFromUrl("https://www.youtube.com/embed/counc1Jun26?autoplay=1"));
        assertNull(VideoYoutubeActivity.extractYoutubeIdFromUrl("https://www.dailymotion.com/video/x8news05"));
        assertNull(VideoYoutubeActivity.extractYoutubeIdFromUrl("https://www.youtube.com/channel/UCcitytv"));
    }

    @Test
    public void bestThumbnailIsTheOneOfClosestWidth() {
        final Map<Thumbnail.Quality, Thumbnail> thumbnails = new EnumMap<>(Thumbnail.Quality.class);
        thumbnails.put(Thumbnail.Quality.DEFAULT_QUALITY, new Thumbnail("small", 120));
        thumbnails.put(Thumbnail.Quality.MEDIUM_QUALITY, new Thumbnail("medium", 320));
        thumbnails.put(Thumbnail.Quality.HIGH_QUALITY, new Thumbnail("large", 480));
        final Video video = new Video("id", "title", "", new DateTime(), thumbnails, "youtube", Duration.ZERO, "url");
        // At 360, 320 is 40 away, 480 is 120 away and 120 is 240 away, so medium wins; at 1080,
        // 480 is 600 away against 760 and 960, so large wins.
        assertEquals("medium", video.getBestThumbnail(360).getUrl());
        assertEquals("large", video.getBestThumbnail(1080).getUrl());
    }
}
