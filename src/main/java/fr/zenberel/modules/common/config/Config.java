package fr.zenberel.modules.common.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class Config {

    private Config() {
    }

    /**
     * The intent that shows a web page, titled with its name. Started from a widget, it opens in
     * a task of its own.
     */
    public static Intent getWeb(Context context, String name, String url, boolean fromWidget) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra(Intent.EXTRA_TITLE, name);
        if (fromWidget) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
