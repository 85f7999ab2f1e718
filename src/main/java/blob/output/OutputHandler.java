package blob.output;

import blob.zl.ControlHandle;

/**
 * The task that keeps a session's outbound state in step with the console, watched by the sync
 * timer.
 */
public abstract class OutputHandler extends ControlHandle {

    protected OutputHandler(int timeoutMs) {
        super(timeoutMs);
    }
}
