/*
 * Turns the server's sent reports into InformSheet objects for display, replacing category and
 * sub-category ids with titles from the source's configuration. For each sheet, a linear search
 * looks first among the top-level categories. Only within the category found does a second search
 * look for the sub-category.
 */
package fr.zenberel.modules.inform.core.rest.converter;

import android.content.Context;

import fr.zenberel.modules.inform.R;
import fr.zenberel.modules.inform.core.model.InformConfiguration;
import fr.zenberel.modules.inform.core.model.InformSheet;
import fr.zenberel.modules.inform.core.rest.dto.SheetDTO;

import java.util.ArrayList;
import java.util.List;

public final class Converter {

    private Converter() {
    }

    /**
     * The sent reports, their category ids named as in the configuration; an id it does not know
     * is named "other".
     */
    public static ArrayList<InformSheet> convert(List<SheetDTO> sheets, InformConfiguration configuration, Context context) {
        // One output per input, in the same order; an empty input gives an empty list.
        final ArrayList<InformSheet> converted = new ArrayList<>();
        for (SheetDTO sheet : sheets) {
            // An unknown category id leaves no category in which to look for the sub-category, so
            // that sheet also gets a null sub-category. A known category with an unknown
            // sub-category id keeps its title and gets a null sub-category.
            final InformConfiguration.Category category = find(configuration.getCategories(), sheet.getCategoryId());
            final InformConfiguration.Category subCategory = category != null ? find(category.getSubCategories(), sheet.getSubCategoryId()) : null;
            converted.add(new InformSheet(category != null ? category.getTitle() : context.getString(R.string.inform_other_category),
                    subCategory != null ? subCategory.getTitle() : null, sheet.getComment(), sheet.getAddress(), sheet.getDate()));
        }
        return converted;
    }

    /**
     * Returns the first category whose id equals the given one, or null; a null id matches none,
     * since equals(null) is false.
     */
    private static InformConfiguration.Category find(List<InformConfiguration.Category> categories, String id) {
        for (InformConfiguration.Category category : categories) {
            if (category.getId().equals(id)) {
                return category;
            }
        }
        return null;
    }
}
