package fr.zenberel.modules.video.core.model;

import android.support.annotation.Nullable;

import fr.zenberel.modules.common.utils.Logger;

import java.io.Serializable;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Base of the video module's items; identity rests on the id alone.
 */
public abstract class Item implements Serializable {

    /** the youtube item id **/
    private String id;

    /** the youtube item title **/
    private String title;


    /** the youtube item description **/
    private String description;

    /** the youtube item date of publication **/
    private DateTime publishedDate;

    /** the youtube item thumbnails **/
    private Map<Thumbnail.Quality, Thumbnail> thumbnails;

    private String plateforme;

    /**
     * Constructor
     *
     * @param id            the youtube item id
     * @param title         the youtube item title
     * @param description   the youtube item description
     * @param publishedDate the youtube item date of publication
     * @param thumbnails    the youtube item thumbnails
     * @param plateforme    the item platform
     */
    protected Item(final String id, final String title, final String description, DateTime publishedDate,
                   Map<Thumbnail.Quality, Thumbnail> thumbnails,String plateforme) {
        super();
        this.id = id;
        this.title = title;
        this.description = description;
        this.publishedDate = publishedDate;
        this.thumbnails = thumbnails;
        this.plateforme = plateforme;
    }

    /**
     * Default Constructor
     */
    public Item() {
        super();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        Item item = (Item) o;
        // Only the id and the exact class count: two items with the same id but different titles
        // are equal, and two with null ids are equal too.
        if (id != null ? !id.equals(item.id) : item.id != null)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals, so a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public DateTime getPublishedDate() {
        return publishedDate;
    }

    public void setPublishedDate(DateTime publishedDate) {
        this.publishedDate = publishedDate;
    }

    public Map<Thumbnail.Quality, Thumbnail> getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(Map<Thumbnail.Quality, Thumbnail> thumbnails) {
        this.thumbnails = thumbnails;
    }

    public String getPlateforme() {
        return plateforme;
    }

    public void setPlateforme(String plateforme) {
        this.plateforme = plateforme;
    }

    /** Returns the thumbnail whose width is closest to the requested one. */
    @Nullable
    public Thumbnail getBestThumbnail(int width) {
        // Thumbnails must not be null. The default-quality entry is replaced on the first pass of
        // the loop, so it is returned only when the map is empty.
        Thumbnail bestThumbnail = thumbnails.get(Thumbnail.Quality.DEFAULT_QUALITY);
        Integer currentDiff = null;
        for (Thumbnail thumbnail : thumbnails.values()) {
            // Distance is absolute, so smaller and larger thumbnails compete equally: for 300,
            // widths 240 and 360 both give 60.
            int diff = Math.abs(thumbnail.getWidth() - width);
            // Strict less-than keeps the first of equal distances, so ties follow the map's
            // iteration order. For 320 with widths 120, 320 and 480 the distances are 200, 0 and
            // 160, picking 320.
            if (currentDiff == null || diff < currentDiff) {
                currentDiff = diff;
                bestThumbnail = thumbnail;
            }
        }
        Logger.debug("Selected thumbnail %s", bestThumbnail);
        return bestThumbnail;
    }

}
