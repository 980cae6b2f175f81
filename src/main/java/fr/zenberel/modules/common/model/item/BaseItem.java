package fr.zenberel.modules.common.model.item;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.google.android.gms.maps.model.LatLng;

/**
 * An item that a module screen can open. Read from JSON, its "type" names its kind: an article, a
 * contact, or any other for a plain item.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type", visible = true, defaultImpl = BaseItem.class)
@JsonSubTypes({@JsonSubTypes.Type(value = Article.class, name = "article"), @JsonSubTypes.Type(value = Contact.class, name = "contact")})
public class BaseItem {

    protected String id;
    protected String name;
    protected String type;
    protected String description;
    protected String imageURL;
    protected Address address;
    @JsonProperty
    private Double latitude;
    @JsonProperty
    private Double longitude;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getImageURL() {
        return imageURL;
    }

    public Address getAddress() {
        return address;
    }

    /**
     * Null when the item has no location.
     */
    public LatLng getPosition() {
        return latitude != null && longitude != null ? new LatLng(latitude, longitude) : null;
    }
}
