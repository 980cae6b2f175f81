package fr.zenberel.modules.video.core.model;

import java.io.Serializable;

/**
 * One size of an item's picture.
 */
public class Thumbnail implements Serializable {

    /**
     * The sizes that the video platforms give, smallest first.
     */
    public enum Quality {
        DEFAULT_QUALITY, MEDIUM_QUALITY, HIGH_QUALITY
    }

    private final String url;
    private final int width;

    public Thumbnail(String url, int width) {
        this.url = url;
        this.width = width;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public String toString() {
        return width + " px " + url;
    }
}
