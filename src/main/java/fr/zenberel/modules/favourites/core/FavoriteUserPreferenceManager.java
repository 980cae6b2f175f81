package fr.zenberel.modules.favourites.core;

import android.content.Context;

import com.orhanobut.hawk.Hawk;

import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.modules.common.utils.UserPreferencesManager;

import java.util.List;

/**
 * The user's favourite items, kept in Hawk as the list of their ids.
 */
public class FavoriteUserPreferenceManager extends UserPreferencesManager {

    public static final String FAVOURITES = "favourites.ids";

    public static boolean contains(Context context, BaseItem item) {
        final List<String> ids = Hawk.get(FAVOURITES);
        return ids != null && ids.contains(item.getId());
    }
}
