/*
 * Two-level tree of issue categories: each Category has an id, a title and its sub-categories,
 * which are Categories themselves.
 */
package fr.zenberel.modules.inform.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories of issues that a source takes, each with its sub-categories.
 */
public class InformConfiguration {

    /**
     * Starts empty, so a new instance has an empty list, not null; the getter returns this list
     * itself.
     */
    private ArrayList<Category> categories = new ArrayList<>();

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public static class Category {

        private String id;
        private String title;
        private List<Category> subCategories = new ArrayList<>();

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<Category> getSubCategories() {
            return subCategories;
        }
    }
}
