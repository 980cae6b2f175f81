package fr.zenberel.modules.inform.core.rest.dto;

import java.util.Date;

/**
 * A sent report as the platform API gives it back: its categories by id.
 */
public class SheetDTO {

    private String categoryId;
    private String subCategoryId;
    private String comment;
    private String address;
    private Date date;

    public String getCategoryId() {
        return categoryId;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public String getComment() {
        return comment;
    }

    public String getAddress() {
        return address;
    }

    public Date getDate() {
        return date;
    }
}
