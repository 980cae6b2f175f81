/*
 * Holds one report, either as a draft edited on the form or as a sent report rebuilt from the
 * server's answer. The position is kept as two nullable doubles that setLatLng sets or clears
 * together. The photo list starts empty and is handed out by reference, so callers add file paths
 * to it directly.
 */
package fr.zenberel.modules.inform.core.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Date;

/**
 * A report: the draft being written (text, address, position, photo files), or one that was sent
 * (its category names and date).
 */
public class InformSheet {

    private String description;
    private String address;
    /**
     * Stored as two separate values rather than as a LatLng, so getLatLng builds a new LatLng on
     * each call.
     */
    private Double latitude;
    private Double longitude;
    /**
     * The initialiser runs for both constructors and no setter replaces the list, so it is empty
     * for a sent report and shared with whoever calls getPhotos.
     */
    private ArrayList<String> photos = new ArrayList<>();
    private String category;
    private String subCategory;
    private Date date;

    public InformSheet() {
    }

    public InformSheet(String category, String subCategory, String description, String address, Date date) {
        this.category = category;
        this.subCategory = subCategory;
        this.description = description;
        this.address = address;
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public LatLng getLatLng() {
        // Null unless both coordinates are set; after setLatLng(null) both are null and this
        // returns null.
        return latitude != null && longitude != null ? new LatLng(latitude, longitude) : null;
    }

    public void setLatLng(LatLng position) {
        latitude = position != null ? position.latitude : null;
        longitude = position != null ? position.longitude : null;
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public String getCategory() {
        return category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public Date getDate() {
        return date;
    }
}
