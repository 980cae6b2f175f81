package fr.zenberel.components.youtube;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Plays a YouTube video in a WebView, from YouTube's embed page.
 */
@EActivity
public class VideoYoutubeActivity extends Activity {

    private static final Pattern YOUTUBE_URL = Pattern.compile(
            "^(?:https?://)?(?:www\\.|m\\.)?(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/)|youtu\\.be/)([\\w-]{11})(?:[?&#/].*)?$");
    private static final String EMBED_URL = "https://www.youtube.com/embed/";

    /**
     * The video's URL, as the factories give it.
     */
    @Extra
    protected String videoId;

    /**
     * The video id of a YouTube watch, short or embed URL; null for any other URL.
     */
    @Nullable
    public static String extractYoutubeIdFromUrl(String url) {
        final Matcher matcher = YOUTUBE_URL.matcher(url != null ? url : "");
        return matcher.matches() ? matcher.group(1) : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final WebView player = new WebView(this);
        player.getSettings().setJavaScriptEnabled(true);
        setContentView(player);
        // videoId holds the video's URL: the id is taken out of it.
        player.loadUrl(EMBED_URL + extractYoutubeIdFromUrl(videoId));
    }
}
