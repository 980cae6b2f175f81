package fr.zenberel.modules.common.model.item;

/**
 * An item that a module screen can open.
 */
public class BaseItem {

    protected String name;

    public String getName() {
        return name;
    }
}
