package fr.zenberel.modules.dynamic.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import fr.zenberel.modules.common.model.item.BaseItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One row of a dynamic list: its data and the ids of its categories.
 */
public class Item {

    private BaseItem data;
    @JsonProperty
    private List<String> categoryIds;

    public BaseItem getData() {
        return data;
    }

    /**
     * The names that the configuration gives to the item's categories.
     */
    public Collection<String> getCategories(Configuration configuration) {
        final List<String> names = new ArrayList<>();
        if (categoryIds != null && configuration.getCategories() != null) {
            for (String id : categoryIds) {
                if (configuration.getCategories().containsKey(id)) {
                    names.add(configuration.getCategories().get(id));
                }
            }
        }
        return names;
    }
}
