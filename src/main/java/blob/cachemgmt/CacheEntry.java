package blob.cachemgmt;

/**
 * An entry of a self-managed cache object.
 *
 * Entries can be accessed by multiple threads so access to them should be synchronized.
 *
 */
public interface CacheEntry
{
    /**
     * Nanosecond timestamp, compared against System.nanoTime by the cache manager.
     */
    long lastUsed();
    int refCount();
    void adjustRefCount( int delta );
    void swapToLoaded();
}
