package blob.filter;

import blob.processing.Processor;

/**
 * The highpass filter of a channel's processing chain, with the settings of the filter it runs.
 */
public class HighpassFilter extends Processor {
    public final Settings settings = new Settings();

    /**
     * Which filter the highpass runs; a new one runs the first.
     */
    public static class Settings {
        public int index;
    }
}
