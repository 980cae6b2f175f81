package fr.zenberel.modules.common.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A source's widget, shown on the home under the source.
 */
public abstract class BaseWidgetView extends FrameLayout {

    protected BaseWidgetView(Context context) {
        super(context);
    }
}
