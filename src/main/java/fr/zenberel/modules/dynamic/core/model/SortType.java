package fr.zenberel.modules.dynamic.core.model;

/**
 * The order of a dynamic list; by distance, the rows tell the distance first.
 */
public enum SortType {
    DATE, DISTANCE
}
