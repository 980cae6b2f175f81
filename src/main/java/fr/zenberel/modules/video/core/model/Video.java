package fr.zenberel.modules.video.core.model;

import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Duration;

/**
 * A video of a playlist: its length, and the URL of its page on its platform.
 */
public class Video extends Item {

    private Duration duration;
    private String url;

    public Video(String id, String title, String description, DateTime publishedDate, Map<Thumbnail.Quality, Thumbnail> thumbnails,
                 String plateforme, Duration duration, String url) {
        super(id, title, description, publishedDate, thumbnails, plateforme);
        this.duration = duration;
        this.url = url;
    }

    public Duration getDuration() {
        return duration;
    }

    public String getURL() {
        return url;
    }
}
