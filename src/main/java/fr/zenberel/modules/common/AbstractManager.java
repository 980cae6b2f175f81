package fr.zenberel.modules.common;

/**
 * Base of the module managers: each works for one source, whose id goes into its requests and
 * cache keys.
 */
public abstract class AbstractManager {

    private long sourceId;

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public long getSourceId() {
        return sourceId;
    }
}
