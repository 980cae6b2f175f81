package fr.zenberel.modules.common.model.item.article;

/**
 * How a list presents its items; GLOBAL shows their categories.
 */
public enum ViewType {
    GLOBAL
}
