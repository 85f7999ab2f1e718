package blob.param;

import blob.band.KeyBand;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.sends.SendTarget;

/**
 * The side-chain input of a filter: its key filter, the source that feeds it, the sources to
 * choose from, and the tap the signal is taken from.
 */
public class FilterState {

    /**
     * The key filter of the input, as its bands.
     */
    public static final class KeyFilter {
        private final KeyBand[] bands;

        public KeyFilter(KeyBand[] bands) {
            this.bands = bands;
        }

        public KeyBand[] getBands() {
            return bands;
        }
    }

    private final KeyFilter keyFilter;
    private final ValueModel<Integer> signalSource;
    private final ValueModel<Integer> signalTap;
    private final Option<SendTarget>[] sourceOptions;

    public FilterState(KeyFilter keyFilter, ValueModel<Integer> signalSource, ValueModel<Integer> signalTap, Option<SendTarget>[] sourceOptions) {
        this.keyFilter = keyFilter;
        this.signalSource = signalSource;
        this.signalTap = signalTap;
        this.sourceOptions = sourceOptions;
    }

    public KeyFilter getKeyFilter() {
        return keyFilter;
    }

    public ValueModel<Integer> getSignalSource() {
        return signalSource;
    }

    public ValueModel<Integer> getSignalTap() {
        return signalTap;
    }

    public Option<SendTarget>[] getSourceOptions() {
        return sourceOptions;
    }
}
