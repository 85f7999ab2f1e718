package blob.decoder;

import blob.wu.Decoder;

/**
 * Base of the classes that read what a console sends. The meter requests do nothing for a
 * decoder whose console sends no meter pages.
 */
public abstract class BaseDecoder implements Decoder {

    /**
     * Requests the base meter pages; {@code full} adds the optional ones.
     */
    public void requestMeters(boolean full) {
    }

    /**
     * Requests the meters of one channel; a negative index ends them.
     */
    public void selectChannel(int index) {
    }

    /**
     * Requests the extra meter page once more.
     */
    public void refresh() {
    }

    /**
     * Starts the dynamics meters; balanced by {@link #stopMeters()}.
     */
    public void startMeters() {
    }

    public void stopMeters() {
    }

    /**
     * Passes on the levels read since the last call; a decoder that passes each level on as it
     * reads it has nothing left to pass.
     */
    public void flushLevels() {
    }

    /**
     * Ends the read of a whole state: passes on the levels read.
     */
    protected void finish() {
        flushLevels();
    }

    /**
     * Drops every stored request, so that a later start begins from nothing.
     */
    public void dispose() {
    }
}
