/*
 * Jackson fills the street, zip code and city. isFilled is true when any one of them is non-empty.
 * toFormattedString joins the street and the "zip city" part with ", " and leaves out the empty
 * parts.
 */
package fr.zenberel.modules.common.model.item;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

import fr.zenberel.modules.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A postal address: "street, zip code city".
 */
public class Address {

    @JsonProperty
    private String street;
    @JsonProperty
    private String zipCode;
    @JsonProperty
    private String city;

    public boolean isFilled() {
        return !StringUtils.isEmpty(street) || !StringUtils.isEmpty(zipCode) || !StringUtils.isEmpty(city);
    }

    public String toFormattedString() {
        // trim drops the joining space when either the zip code or the city is empty.
        final String town = (StringUtils.stringOrEmpty(zipCode) + " " + StringUtils.stringOrEmpty(city)).trim();
        final List<String> parts = new ArrayList<>();
        for (String part : new String[]{street, town}) {
            if (!StringUtils.isEmpty(part)) {
                parts.add(part);
            }
        }
        // For example, an empty street, zip "69001" and city "Lyon" give just "69001 Lyon", with
        // no comma.
        return TextUtils.join(", ", parts);
    }
}
