package fr.zenberel.modules.dynamic.core.model;

import fr.zenberel.modules.common.model.item.article.ViewType;

import java.util.Map;

/**
 * A dynamic list's settings: its view, its categories (names by id) and the image for items
 * without one.
 */
public class Configuration {

    private ViewType view;
    private Map<String, String> categories;
    private String placeholderUrl;

    public ViewType getView() {
        return view;
    }

    public Map<String, String> getCategories() {
        return categories;
    }

    public String getPlaceholderUrl() {
        return placeholderUrl;
    }
}
