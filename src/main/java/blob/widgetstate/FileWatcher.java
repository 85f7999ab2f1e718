/*
 * Polls a theme file on an interval timer and reapplies the theme through the provider whenever
 * the file's modification time changes. start installs the timer listener and starts the timer,
 * stop stops it, and isRunning reports the timer's running flag. The watcher passes itself as the
 * load callback, and its callback methods ignore every event.
 */
package blob.widgetstate;

import blob.af.TimestampedFile;
import blob.scene.LoadCallback;
import blob.themes.ThemeFile;
import blob.browser.ThemeProvider;
import blob.timing.IntervalTimer;

import java.io.File;

public final class FileWatcher implements Watcher, LoadCallback
{
    final ThemeFile source;
    final ThemeProvider provider;
    final IntervalTimer timer = new IntervalTimer( 500, 500 );



    public FileWatcher(
            final ThemeFile source,
            final ThemeProvider provider )
    {
        this.source = source;
        this.provider = provider;
    }



    @Override
    public final void start()
    {
        final File file = source.file;
        // Built-in themes have no file to watch, so the timer is never started for them.
        if ( source.isBuiltIn() )
            return;

        final TimestampedFile stamped = new TimestampedFile( file );

        timer.listener = () -> {
            final boolean changed;
            if ( !stamped.file.exists() )
            {
                // A missing file resets the stored time to 0, so once the file reappears with any
                // nonzero time, it counts as changed and the theme is reapplied.
                stamped.lastModified = 0L;
                changed = false;
            }
            else
            {
                final long lastModified = stamped.file.lastModified();
                if ( lastModified != stamped.lastModified )
                {
                    stamped.lastModified = lastModified;
                    changed = true;
                }
                else
                {
                    changed = false;
                }
            }

            if ( changed )
            {
                provider.applyTheme( source, this );
            }
        };

        timer.start();
    }



    @Override
    public final void stop()
    {
        timer.stop();
    }



    @Override
    public final boolean isRunning()
    {
        return timer.running;
    }



    @Override
    public final void onDone()
    {
    }

    @Override
    public final void onFailure( final String cause )
    {
    }

    @Override
    public final void onError( final String title, final String message )
    {
    }

    @Override
    public final void onProgress( final int progress )
    {
    }
}
