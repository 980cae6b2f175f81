/*
 * Adds a video count to Item's fields. VideoManager fills it from YouTube's itemCount or
 * Dailymotion's videos_total, and it is 0 when that field is missing.
 */
package fr.zenberel.modules.video.core.model;

import java.util.Map;

import org.joda.time.DateTime;

/**
 * A playlist of a channel, and how many videos it holds.
 */
public class Playlist extends Item {

    /**
     * Set only by the constructor.
     */
    private int videosCount;

    public Playlist(String id, String title, String description, DateTime publishedDate, Map<Thumbnail.Quality, Thumbnail> thumbnails,
                    String plateforme, int videosCount) {
        super(id, title, description, publishedDate, thumbnails, plateforme);
        this.videosCount = videosCount;
    }

    public int getVideosCount() {
        return videosCount;
    }
}
