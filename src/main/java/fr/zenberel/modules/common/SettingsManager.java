package fr.zenberel.modules.common;

import com.orhanobut.hawk.Hawk;

import java.util.UUID;

import org.androidannotations.annotations.EBean;

/**
 * The install's own settings.
 */
@EBean
public class SettingsManager {

    private static final String UID = "settings.uid";

    /**
     * A random id made on first use and kept: it names this install.
     */
    public String getUid() {
        String uid = Hawk.get(UID);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            Hawk.put(UID, uid);
        }
        return uid;
    }
}
