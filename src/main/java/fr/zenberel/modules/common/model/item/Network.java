/*
 * Web-link item whose name, link and fromWidget flag are all given to the constructor; link and
 * fromWidget are final and have no setters.
 */
package fr.zenberel.modules.common.model.item;

/**
 * A link to a web page.
 */
public class Network extends BaseItem {

    private final String link;
    private final boolean fromWidget;

    public Network(String name, String link, boolean fromWidget) {
        this.name = name;
        this.link = link;
        this.fromWidget = fromWidget;
    }

    public String getLink() {
        return link;
    }

    public boolean isFromWidget() {
        return fromWidget;
    }
}
