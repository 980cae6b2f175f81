package fr.zenberel.modules.common.config;

import java.util.HashMap;
import java.util.Map;

/**
 * One content source of the app: a module (by its factory key), its title and its parameters.
 */
public class Source {

    private long id;
    private String module;
    private String title;
    private Map<String, String> parameters = new HashMap<>();

    public long getId() {
        return id;
    }

    public String getModule() {
        return module;
    }

    public String getTitle() {
        return title;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public String getString(String key) {
        return parameters.get(key);
    }

    public boolean contains(String key) {
        return parameters.containsKey(key);
    }
}
