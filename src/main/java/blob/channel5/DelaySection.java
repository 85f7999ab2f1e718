/*
 * Delay section whose constructor creates two values under the given prefix and registers both: a
 * float delay value linked to the host bus router's mode source, and a boolean on/off value added
 * as a binding.
 */
package blob.channel5;

import blob.model2.ValueModel;
import blob.module.DelayBase;
import blob.nj.TalkbackRouting;
import blob.handler2.HandlerRegistry;

public final class DelaySection extends DelayBase {
    public DelaySection(
            final String prefix, 
                TalkbackRouting host) {

        // Each value goes into the host's render-context registry right after it is attached to
        // this section.
        final HandlerRegistry registry = host.getRenderContext();

        ValueModel<Float> modeParam;
        ValueModel<Boolean> enabledParam;

        modeParam =

            host.bindingFactory.createValue(
                prefix + ".dly.m",
                0f,
                host.busRouter.modeSource);

        setDelay(modeParam);
        
        registry.register(modeParam);

        enabledParam =

            host.bindingFactory.createValue(
                prefix + ".dly.on",
                false);

        addBinding(enabledParam);
        
        registry.register(enabledParam);
    }
}
