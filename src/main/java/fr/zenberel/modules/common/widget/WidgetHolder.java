package fr.zenberel.modules.common.widget;

import fr.zenberel.modules.common.config.Source;

/**
 * What a home widget shows: one source.
 */
public class WidgetHolder {

    private final Source source;

    public WidgetHolder(Source source) {
        this.source = source;
    }

    public Source getSource() {
        return source;
    }
}
