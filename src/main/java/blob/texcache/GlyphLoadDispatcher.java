/*
 * Runs glyph loads on the resource-loader background executor, with at most one load per sprite
 * key in flight. The first task for a key marks it pending, loads it, registers a non-null result
 * with the cache manager, unmarks the key, passes the result to the callback and wakes waiters. A
 * later task that finds the key pending waits on the key's monitor, then runs the cached runnable
 * instead of loading.
 */
package blob.texcache;

import blob.cachemgmt.CacheEntry;
import blob.cachemgmt.CacheManager;
import blob.executors.BackgroundExecutors;
import blob.fontcache.GlyphAtlas;
import blob.util.MenuHost;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * A supplemental class for {@link CachedGlyph} that manages asynchronous glyph loading.
 *
 */
public final class GlyphLoadDispatcher
{
    public interface LoadSource< T >
    {
        Object spriteKey();
        T load();
    }



    private final CacheManager cache;
    /**
     * Keys now being loaded, compared with equals and guarded by this list's own monitor.
     */
    private final List< Object > pending = new ArrayList<>();
    private final ScheduledExecutorService executor;



    public GlyphLoadDispatcher( final CacheManager cache )
    {
        this.cache = cache;
        this.executor = BackgroundExecutors.ResourceLoader.executor();
    }

    public final void submit(
            final GlyphAtlas.PendingGlyphLoader loader,
            final MenuHost.MenuOwner callback,
            final Runnable cached )
    {
        executor.execute( () -> {

            final Object sKey = loader.spriteKey();

            final boolean alreadyProcessed;
            synchronized ( pending )
            {
                // Checking and inserting under one lock means that, of two tasks with the same
                // key, exactly one becomes the loader.
                if ( alreadyProcessed = pending.contains( sKey ) )
                {
                    // other thread already processing this
                }
                else
                {
                    pending.add( sKey );
                }
            }

            // A duplicate request blocks on the key's monitor while the key is still pending,
            // then runs the cached path instead of loading again.
            if ( alreadyProcessed )  // wait for the other thread to finish
            {
                synchronized ( sKey )
                {
                    try
                    {
                        while ( isPending( sKey ) )
                            sKey.wait();
                    }
                    catch ( InterruptedException e )
                    {
                        // On interrupt the stack trace is printed and the cached path still runs.
                        e.printStackTrace();
                    }
                }

                cached.run();
                return;
            }

            final CacheEntry g;

            // The load result must be a CacheEntry; a null result is not registered but is still
            // passed to the callback.
            if ( ( g = (CacheEntry) loader.load() ) != null )
                cache.register( g );

            // The key leaves pending before notifyAll, so woken waiters see it gone and leave
            // their loop.
            synchronized ( pending )
            {
                pending.remove( sKey );
            }

            callback.exec( g );

            synchronized ( sKey )
            {
                sKey.notifyAll();
            }
        } );
    }

    private boolean isPending( final Object key )
    {
        synchronized ( pending )
        {
            return pending.contains( key );
        }
    }
}
