/*
 * Fetches video listings over HTTP and turns the JSON into Playlist and Video models. Each public
 * method hands a task to cacheManager.execute with a null key, CacheStrategy.NO_CACHE and the
 * caller's callback. Inside the task, get() performs the request, and fields are read with path(),
 * which never returns null, so missing fields read as empty text or 0. The YouTube playlist call
 * makes two requests and the other calls make one. Thumbnails are built by one static helper per
 * platform.
 */
package fr.zenberel.modules.video.core;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;

import fr.zenberel.modules.common.AbstractManager;
import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.config.ClientConfig;
import fr.zenberel.modules.common.rest.httpconverter.CustomJacksonHttpMessageConverter;
import fr.zenberel.modules.video.core.model.Playlist;
import fr.zenberel.modules.video.core.model.Thumbnail;
import fr.zenberel.modules.video.core.model.Video;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Period;
import org.springframework.web.client.RestTemplate;

/**
 * A channel's playlists and a playlist's videos, from the YouTube Data API or the Dailymotion
 * API, whose base URLs are ClientConfig settings. The items are not cached: Joda dates do not go
 * into Hawk.
 */
@EBean
public class VideoManager extends AbstractManager {

    /**
     * These platform tags are stored on each item. ChannelFragment and PlaylistFragment test the
     * same "dailymotion" literal.
     */
    private static final String YOUTUBE = "youtube";
    private static final String DAILYMOTION = "dailymotion";
    private static final String YOUTUBE_WATCH_URL = "https://www.youtube.com/watch?v=";
    /**
     * The fields every Dailymotion request asks for; each call appends its own extra fields after
     * a comma.
     */
    private static final String DAILYMOTION_FIELDS = "id,description,created_time,thumbnail_240_url,thumbnail_480_url";

    @Bean
    protected CacheManager cacheManager;

    private final RestTemplate restTemplate = new RestTemplate();

    public VideoManager() {
        // Only the custom Jackson converter is left, so getForObject decodes every response
        // through it into a JsonNode.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new CustomJacksonHttpMessageConverter());
    }

    private JsonNode get(String url, Object... variables) {
        // RestTemplate fills the {name} placeholders in order of appearance from variables,
        // URL-encoding each value.
        return restTemplate.getForObject(url, JsonNode.class, variables);
    }

    public void retrieveYoutubeChannelInfos(final String channelId, CacheManager.CacheCallback<List<Playlist>> callback) {
        cacheManager.execute(null, CacheStrategy.NO_CACHE, new CacheManager.AsyncExecutor<List<Playlist>>() {
            @Override
            public List<Playlist> execute() throws Exception {
                final ClientConfig config = ClientConfig.getInstance();
                final List<Playlist> playlists = new ArrayList<>();
                // This is a single request with maxResults=50 and no page token, so at most 50
                // playlists are read.
                for (JsonNode item : get(config.youtubeUrl + "/playlists?part=snippet,contentDetails&maxResults=50&channelId={id}&key={key}",
                        channelId, config.youtubeKey).path("items")) {
                    final JsonNode snippet = item.path("snippet");
                    // publishedAt is ISO 8601 text, parsed by the DateTime constructor; itemCount
                    // becomes the playlist's video count.
                    playlists.add(new Playlist(item.path("id").asText(), snippet.path("title").asText(), snippet.path("description").asText(),
                            new DateTime(snippet.path("publishedAt").asText()), youtubeThumbnails(snippet), YOUTUBE,
                            item.path("contentDetails").path("itemCount").asInt()));
                }
                return playlists;
            }
        }, callback);
    }

    /**
     * The playlist's items, then their durations, which only the videos call gives.
     */
    public void retrieveYoutubePlaylistInfos(final String playlistId, CacheManager.CacheCallback<List<Video>> callback) {
        cacheManager.execute(null, CacheStrategy.NO_CACHE, new CacheManager.AsyncExecutor<List<Video>>() {
            @Override
            public List<Video> execute() throws Exception {
                final ClientConfig config = ClientConfig.getInstance();
                // items is walked twice: first to collect the ids, then to build the videos in the
                // playlist's order.
                final JsonNode items = get(config.youtubeUrl + "/playlistItems?part=snippet&maxResults=50&playlistId={id}&key={key}",
                        playlistId, config.youtubeKey).path("items");
                final List<String> ids = new ArrayList<>();
                for (JsonNode item : items) {
                    ids.add(item.path("snippet").path("resourceId").path("videoId").asText());
                }
                final Map<String, Duration> durations = new HashMap<>();
                // All ids go in one comma-joined request; for example, ids a1 and b2 give
                // id=a1,b2.
                for (JsonNode video : get(config.youtubeUrl + "/videos?part=contentDetails&id={ids}&key={key}",
                        TextUtils.join(",", ids), config.youtubeKey).path("items")) {
                    // YouTube gives durations as ISO 8601 periods: "PT4M13S" parses to 4 minutes
                    // 13 seconds and becomes a Duration of 253 s.
                    durations.put(video.path("id").asText(), Period.parse(video.path("contentDetails").path("duration").asText()).toStandardDuration());
                }
                final List<Video> videos = new ArrayList<>();
                for (JsonNode item : items) {
                    final JsonNode snippet = item.path("snippet");
                    final String id = snippet.path("resourceId").path("videoId").asText();
                    // A video missing from the second response gets Duration.ZERO. Its link is the
                    // watch URL followed by the video id.
                    videos.add(new Video(id, snippet.path("title").asText(), snippet.path("description").asText(),
                            new DateTime(snippet.path("publishedAt").asText()), youtubeThumbnails(snippet), YOUTUBE,
                            durations.containsKey(id) ? durations.get(id) : Duration.ZERO, YOUTUBE_WATCH_URL + id));
                }
                return videos;
            }
        }, callback);
    }

    public void retrieveDailymotionChannelInfos(final String userId, CacheManager.CacheCallback<List<Playlist>> callback) {
        cacheManager.execute(null, CacheStrategy.NO_CACHE, new CacheManager.AsyncExecutor<List<Playlist>>() {
            @Override
            public List<Playlist> execute() throws Exception {
                final List<Playlist> playlists = new ArrayList<>();
                // Playlists ask for name and videos_total on top of the shared fields; the results
                // sit under "list".
                for (JsonNode item : get(ClientConfig.getInstance().dailymotionUrl + "/user/{id}/playlists?fields={fields}",
                        userId, DAILYMOTION_FIELDS + ",name,videos_total").path("list")) {
                    // created_time is in seconds while DateTime takes milliseconds, so 1000 s
                    // becomes 1 000 000 ms.
                    playlists.add(new Playlist(item.path("id").asText(), item.path("name").asText(), item.path("description").asText(),
                            new DateTime(item.path("created_time").asLong() * 1000), dailymotionThumbnails(item), DAILYMOTION,
                            item.path("videos_total").asInt()));
                }
                return playlists;
            }
        }, callback);
    }

    public void retrieveDailymotionPlaylistInfos(final String playlistId, CacheManager.CacheCallback<List<Video>> callback) {
        cacheManager.execute(null, CacheStrategy.NO_CACHE, new CacheManager.AsyncExecutor<List<Video>>() {
            @Override
            public List<Video> execute() throws Exception {
                final List<Video> videos = new ArrayList<>();
                // Videos ask for title, duration in seconds and the page url; the url is kept
                // exactly as given.
                for (JsonNode item : get(ClientConfig.getInstance().dailymotionUrl + "/playlist/{id}/videos?fields={fields}",
                        playlistId, DAILYMOTION_FIELDS + ",title,duration,url").path("list")) {
                    videos.add(new Video(item.path("id").asText(), item.path("title").asText(), item.path("description").asText(),
                            new DateTime(item.path("created_time").asLong() * 1000), dailymotionThumbnails(item), DAILYMOTION,
                            Duration.standardSeconds(item.path("duration").asLong()), item.path("url").asText()));
                }
                return videos;
            }
        }, callback);
    }

    private static Map<Thumbnail.Quality, Thumbnail> youtubeThumbnails(JsonNode snippet) {
        final Map<Thumbnail.Quality, Thumbnail> thumbnails = new EnumMap<>(Thumbnail.Quality.class);
        // The array is indexed by Quality ordinal, so it needs one name per constant, in enum
        // order: DEFAULT_QUALITY to default, MEDIUM_QUALITY to medium, HIGH_QUALITY to high.
        final String[] names = {"default", "medium", "high"};
        for (Thumbnail.Quality quality : Thumbnail.Quality.values()) {
            final JsonNode thumbnail = snippet.path("thumbnails").path(names[quality.ordinal()]);
            // A size with no url is left out, so the map can hold fewer than three entries.
            if (thumbnail.has("url")) {
                thumbnails.put(quality, new Thumbnail(thumbnail.path("url").asText(), thumbnail.path("width").asInt()));
            }
        }
        return thumbnails;
    }

    /**
     * Dailymotion names its thumbnails by height; the pictures are 16:9.
     */
    private static Map<Thumbnail.Quality, Thumbnail> dailymotionThumbnails(JsonNode item) {
        final Map<Thumbnail.Quality, Thumbnail> thumbnails = new EnumMap<>(Thumbnail.Quality.class);
        // The width is computed from the height: 240 * 16 / 9 is 3840 / 9, truncated to 426 px,
        // and 480 gives 853. No MEDIUM_QUALITY entry is set.
        thumbnails.put(Thumbnail.Quality.DEFAULT_QUALITY, new Thumbnail(item.path("thumbnail_240_url").asText(), 240 * 16 / 9));
        thumbnails.put(Thumbnail.Quality.HIGH_QUALITY, new Thumbnail(item.path("thumbnail_480_url").asText(), 480 * 16 / 9));
        return thumbnails;
    }
}
