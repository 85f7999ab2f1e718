/*
 * Treats two integer models, the start and end of a range, as one boolean that is true while each
 * holds its target value. Switching on writes the targets, and switching off writes back the pair
 * last saved by snapshot. Writes made by this object carry it as their context, and the change
 * callbacks skip them, so the saved pair keeps the state from before switching on.
 */
package blob.control;

import blob.model2.ValueModel;
import blob.binding.DerivedBinding;
import blob.descriptor.Descriptor;
import blob.node2.Range;

/**
 * True while both sources hold their target values; switching off restores
 * the previously saved values.
 */
public final class TwoValueMatch extends DerivedBinding<Integer, Boolean> {

    // target values of the two sources
    private final int onValue;
    private final int expected;

    private int savedA;
    private int savedB;

    private final ValueModel<Integer> firstSource;
    private final ValueModel<Integer> secondSource;

    public TwoValueMatch(int expected, Range range) {
        // No base source is used; the two models come from the range's start and end instead.
        super(null);
        this.expected = expected;
        // The first source's target is this fixed value, while the second source's target comes
        // from the constructor.
        onValue = 13;

        firstSource = range.start();
        secondSource = range.end();
    }

    @Override
    public final Descriptor getDescriptor() {
        return null;
    }

    /**
     * Subscribes to both sources
     */
    @Override
    public final void attach() {
        firstSource.addListener(this);
        secondSource.addListener(this);
        // Both current values are saved unconditionally, before the first check.
        snapshot(true);
        updateFrom(null, null);
    }

    @Override
    public final void detach() {
        firstSource.removeListener(this);
        secondSource.removeListener(this);
    }

    private void updateFrom(Integer v, Object ctx) {
        // Callbacks caused by this object's own writes are skipped, so setting or restoring the
        // targets does not overwrite the saved values.
        if(ctx==this) return;
        snapshot(false);
        super.dataChanged(v, ctx);
    }

    private void snapshot(boolean initialize) {
        // Only values that differ from the target are saved, so the saved pair is the last state
        // that did not match.
        if(initialize || (firstSource.getValue() != onValue))
            savedA = firstSource.getValue();
        if(initialize || (secondSource.getValue() != expected))
            savedB = secondSource.getValue();
    }

    @Override
    public final void dataChanged(Integer v, Object ctx) {
        updateFrom(v, ctx);
    }

    @Override
    public final Boolean getValue() {
        return (firstSource.getValue() == onValue) && (secondSource.getValue() == expected);
    }

    @Override
    public final void update(Boolean enabled, Object ctx) {
        if(enabled) {
            // Example with expected 2: sources holding 4 and 9 are saved at attach, switching on
            // writes 13 and 2, and switching off writes 4 and 9 back.
            firstSource.update(onValue, this);
            secondSource.update(expected, this);
            setContext(ctx);
        } else {
            firstSource.update(savedA, this);
            secondSource.update(savedB, this);
            setContext(ctx);
        }
    }
}
