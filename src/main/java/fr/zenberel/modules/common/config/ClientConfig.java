package fr.zenberel.modules.common.config;

import fr.zenberel.modules.common.BuildConfig;

/**
 * The client's settings. The REST clients read the base URLs when they are set up.
 */
public class ClientConfig {

    private static final ClientConfig INSTANCE = new ClientConfig();

    public boolean kiosk = BuildConfig.KIOSK;

    /**
     * Base URL of the platform API.
     */
    public String rootUrl = BuildConfig.ZENBEREL_ROOT_URL;

    /**
     * Base URL of the YouTube Data API, and the key that it asks for.
     */
    public String youtubeUrl = "https://www.googleapis.com/youtube/v3";
    public String youtubeKey = "";

    /**
     * Base URL of the Dailymotion API.
     */
    public String dailymotionUrl = "https://api.dailymotion.com";

    public static ClientConfig getInstance() {
        return INSTANCE;
    }
}
