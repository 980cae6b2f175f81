package fr.zenberel.modules.common.utils;

/**
 * Base of the modules' preference managers, which keep the user's choices in Hawk.
 */
public class UserPreferencesManager {
}
