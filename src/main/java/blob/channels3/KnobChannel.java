/*
 * A channel built from a spec that fills its second through sixth knobs from the matching spec
 * fields.
 */
package blob.channels3;

import blob.specs.ChannelSpec;

public final class KnobChannel extends SpecChannel
{
    public KnobChannel(final ChannelSpec chnSpec) {
        super(chnSpec);
        setSecondKnob(chnSpec.secondKnob);
        setThirdKnob(chnSpec.thirdKnob);
        setFourthKnob(chnSpec.fourthKnob);
        setFifthKnob(chnSpec.fifthKnob);
        setSixthKnob(chnSpec.sixthKnob);
    }
}
