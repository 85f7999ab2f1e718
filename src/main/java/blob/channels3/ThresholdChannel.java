/*
 * A channel with upper and lower thresholds and an expander switch, built from a spec. The upper
 * threshold becomes the fifth knob. The lower threshold becomes a property registered as
 * "lowerThr", and each threshold is wrapped in Formatted with its display name. The expander is
 * registered as "exp", and resetDefaults resets the base channel, then the lower threshold, and
 * then turns the expander off.
 */
package blob.channels3;

import blob.control.ForwardingProperty;
import blob.properties.Property;
import blob.specs.ChannelSpec;
import blob.values.NamedValue;

public final class ThresholdChannel extends SpecChannel
{
    public final Property<Float> lowerThreshold;
    public final Property<Boolean> expander;
    
    public ThresholdChannel(final ChannelSpec chnSpec)
    {
        super(chnSpec);
        setSixthKnob(chnSpec.sixthKnob);
        setFifthKnob(new Formatted<>(chnSpec.threshold, new NamedValue("Upper Thr")));
        this.lowerThreshold = new Formatted<>(chnSpec.lowerThreshold, new NamedValue("Lower Thr"));
        this.registerProperty("lowerThr", this.lowerThreshold);
        setSecondKnob(chnSpec.secondKnob);
        setFourthKnob(chnSpec.fourthKnob);
        this.expander = chnSpec.expander;
        this.registerProperty("exp", this.expander);
    }
    
    @Override
    public final void resetDefaults(final Object o) {
        super.resetDefaults(o);
        this.resetProperty(this.lowerThreshold, o);
        this.expander.set(Boolean.FALSE, o);
    }
}
