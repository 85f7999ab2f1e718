package blob.param;

import blob.choice.Choice;
import blob.data.ObservableValue;
import blob.eqlink.EqTarget;
import blob.model.Item;
import blob.processing.ParamIds;
import blob.band.KeyBand;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.sends.SendTarget;

/**
 * The side-chain input of a filter: its key filter, the source that feeds it, the sources to
 * choose from, and the tap the signal is taken from.
 */
public class FilterState implements ParamIds {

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

    private final ObservableValue<Integer> keyValue;
    private final Choice<Item>[] keyChoices;
    private final EqTarget eqTarget;

    /**
     * The key value, its choices and the EQ target are what the key filter editor shows; a null
     * key value fixes the key to the channel the editor is opened for.
     */
    public FilterState(KeyFilter keyFilter, ValueModel<Integer> signalSource, ValueModel<Integer> signalTap, Option<SendTarget>[] sourceOptions,
                       ObservableValue<Integer> keyValue, Choice<Item>[] keyChoices, EqTarget eqTarget) {
        this.keyFilter = keyFilter;
        this.signalSource = signalSource;
        this.signalTap = signalTap;
        this.sourceOptions = sourceOptions;
        this.keyValue = keyValue;
        this.keyChoices = keyChoices;
        this.eqTarget = eqTarget;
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

    @Override
    public ObservableValue<Integer> getKeyValue() {
        return keyValue;
    }

    @Override
    public Choice<Item>[] getKeyChoices() {
        return keyChoices;
    }

    @Override
    public EqTarget getEqTarget() {
        return eqTarget;
    }
}
