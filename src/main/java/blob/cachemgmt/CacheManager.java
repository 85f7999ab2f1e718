/*
 * Tracks registered cache entries and evicts idle ones on a repeating timer. Each timer tick calls
 * timeout, which runs a sweep on the main thread and blocks until the sweep finishes. The sweep
 * and register both lock on the manager, so a registration never lands mid-sweep. An entry is
 * evicted when its reference count is zero or below and it has been unused for over twenty
 * seconds; it is dropped from the list and then told to swapToLoaded.
 */
package blob.cachemgmt;

import blob.aqo.MainThreadTask;
import blob.timeout.ScheduledTimer;
import blob.timeout.TimeoutListener;
import blob.timing.IntervalTimer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Cache entries, for example glyphs of a {@link blob.fontcache.GlyphAtlas}, should register with this.
 *
 * This manager will clean up the entries if they are not used for some time.
 *
 */
public final class CacheManager implements TimeoutListener
{
    public final ScheduledTimer timer = new IntervalTimer( 10000 );
    public final List< CacheEntry > entries = new ArrayList<>();
    /**
     * Scratch list reused by every sweep; it is empty between sweeps.
     */
    private final List< CacheEntry > expired = new ArrayList<>();



    public CacheManager()
    {
        timer.listener = this;
        timer.start();
    }



    public final void register( final CacheEntry s )
    {
        synchronized ( this )
        {
            entries.add( s );
        }
    }



    @Override
    public final void timeout()
    {
        new MainThreadTask( () -> {
            synchronized ( CacheManager.this )
            {
                final long currentNanos = System.nanoTime();
                for ( final CacheEntry s : entries )
                {
                    // toSeconds truncates, so an entry idle for 20.9 s gives 20 and is kept, while
                    // one idle for 21.0 s gives 21 and is evicted.
                    if (    s.refCount() <= 0 &&
                            TimeUnit.NANOSECONDS.toSeconds( currentNanos - s.lastUsed() ) > 20 )  // 20 seconds
                    {
                        expired.add( s );
                    }
                }

                // Returning here leaves expired already empty, so skipping the clear below is
                // fine.
                if ( expired.isEmpty() )
                    return;

                entries.removeAll( expired );

                for ( final CacheEntry s : expired )
                {
                    s.swapToLoaded();
                }

                expired.clear();
            }
        } ).postAndWait();
    }
}
