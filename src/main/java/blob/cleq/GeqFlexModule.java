/*
 * A GEQ block that shows two voice slots, A and B, under the name Flex 15 GEQ.
 */
package blob.cleq;

import blob.cleffects.MultiEffect;

public final class GeqFlexModule extends GeqModule {
    public GeqFlexModule(MultiEffect effect) {
        super(effect, 2);
    }

    @Override
    public final String getName() {
        return "Flex 15 GEQ";
    }
}
