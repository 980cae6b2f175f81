package fr.zenberel.modules.common.model.item;

/**
 * What opening an item should do, when it is given.
 */
public class Action {
}
