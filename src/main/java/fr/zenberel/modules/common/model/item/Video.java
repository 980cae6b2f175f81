package fr.zenberel.modules.common.model.item;

/**
 * A video to play, by the URL of its page.
 */
public class Video extends BaseItem {

    private final String url;

    public Video(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
