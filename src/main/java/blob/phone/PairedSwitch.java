package blob.phone;

import blob.adapters.BooleanAdapter;
import blob.binding.DerivedBinding;

/**
 * Phone switch that reads the first of its two console controls; setting it writes both.
 */
public class PairedSwitch extends DerivedBinding<Boolean, Boolean> {
    protected final PhoneSettings owner;
    private final BooleanAdapter second;

    public PairedSwitch(PhoneSettings owner, BooleanAdapter first, BooleanAdapter second) {
        super(first);
        this.owner = owner;
        this.second = second;
    }

    @Override
    public final void update(Boolean value, Object origin) {
        source.update(value, origin);
        second.update(value, origin);
    }
}
