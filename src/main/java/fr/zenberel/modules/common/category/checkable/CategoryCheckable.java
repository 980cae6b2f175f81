/*
 * Holds one category's id, title and initial checked state. The list adapter shows toString, which
 * is the title, and validating returns the id of each checked row.
 */
package fr.zenberel.modules.common.category.checkable;

/**
 * One row of a CategoryCheckableActivity; the row shows its title.
 */
public class CategoryCheckable {

    private final String id;
    private final String title;
    private final boolean selected;

    public CategoryCheckable(String id, String title, String description, boolean selected) {
        this.id = id;
        this.title = title;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public String toString() {
        return title;
    }
}
