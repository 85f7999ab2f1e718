/*
 * A channel that adds a speed property to its spec parameters. The sixth knob comes from the
 * spec's sixth knob, the fifth knob from the spec's threshold, and speed is registered under
 * "speed". resetDefaults first resets the base channel and then sets speed to its scale's
 * denormalized default, cast to int.
 */
package blob.channels3;

import blob.properties.Property;
import blob.style.ColorValue;
import blob.specs.ChannelSpec;

public final class SpeedChannel extends SpecChannel
{
    public final Property<Integer> speed;
    
    public SpeedChannel(final ChannelSpec chnSpec)
    {
    	super(chnSpec);
    	setSixthKnob(chnSpec.sixthKnob);
    	setFifthKnob(chnSpec.threshold);
    	this.speed = chnSpec.speed;
    	this.registerProperty("speed", this.speed);
    }
    
    @Override
    public final void resetDefaults(final Object o) {
        super.resetDefaults(o);
        final Property<Integer> speed = this.speed;
        if (speed != null) {
            final ColorValue paramValue = speed.getScale();
            if (paramValue != null) {
                // Restore the speed to the value at the scale's default position
                speed.set(Integer.valueOf((int) paramValue.denormalize(paramValue.getDefault())), o);
            }
        }
    }
}
