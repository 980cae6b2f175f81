/*
 * Copies the "videoId" intent extra into the field before VideoYoutubeActivity's onCreate loads
 * the player, and builds that intent. Callers chain intent(context).videoId(url) and then a start
 * method.
 */
package fr.zenberel.components.youtube;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Reads the videoId extra before VideoYoutubeActivity's onCreate runs.
 */
public final class VideoYoutubeActivity_ extends VideoYoutubeActivity {

    public static final String VIDEO_ID_EXTRA = "videoId";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final Bundle extras_ = getIntent().getExtras();
        // Without the extra, the field keeps the value it already had, which is null on a new
        // activity.
        if (extras_ != null && extras_.containsKey(VIDEO_ID_EXTRA)) {
            videoId = extras_.getString(VIDEO_ID_EXTRA);
        }
        // This must run after the field is set, because the parent builds the player URL from it
        // in onCreate.
        super.onCreate(savedInstanceState);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, VideoYoutubeActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity can receive a result, so any other context just starts the activity
            // and the request code is not used.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        /**
         * super.extra returns the builder itself, so calls can be chained.
         */
        public IntentBuilder_ videoId(String videoId) {
            return super.extra(VIDEO_ID_EXTRA, videoId);
        }
    }
}
