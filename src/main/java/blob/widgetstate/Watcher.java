/*
 * Defines start, stop and running-state calls for theme watchers; NoOp is a default that does
 * nothing and never reports running.
 */
package blob.widgetstate;

public interface Watcher
{
    void start();
    void stop();
    boolean isRunning();



    final class NoOp implements Watcher
    {
        @Override
        public final void start()
        {
        }

        @Override
        public final void stop()
        {
        }

        @Override
        public final boolean isRunning()
        {
            return false;
        }
    }
}
