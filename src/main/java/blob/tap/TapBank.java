package blob.tap;

import blob.model2.ValueModel;
import blob.taps.TapSlot;

import java.util.ArrayList;
import java.util.List;

/**
 * The taps of a channel: its send slots, and the levels of its main and main-aux taps; a channel
 * without a main-aux tap has none.
 */
public class TapBank {
    public TapSlot[] slots = new TapSlot[0];
    public ValueModel<Float> main;
    public ValueModel<Float> aux;
    /**
     * Those that follow the bank's taps.
     */
    public final List<Object> listeners = new ArrayList<>();
    private final List<Object> meterListeners = new ArrayList<>();

    /**
     * Those that follow the levels of the bank's taps.
     */
    public List<Object> getMeterListeners() {
        return meterListeners;
    }
}
