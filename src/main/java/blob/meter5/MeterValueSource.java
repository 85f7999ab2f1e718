/*
 * Control factory whose integer bindings wrap its own float binding, created without a colour, in
 * an IndexedFloatConverter keyed by the given ColorValue.
 */
package blob.meter5;

import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.control.ControlFactory;
import blob.control.IndexedFloatConverter;
import blob.handler2.HandlerRegistry;

public final class MeterValueSource
        extends ControlFactory {

    public MeterValueSource( HandlerRegistry registry, String comp, Object module ) {
        super( registry, comp, module );
    }

    @Override
    public final ValueModel<Integer> integerBinding( ColorValue color ) {
        return new IndexedFloatConverter( floatBinding( (ColorValue) null ), color);
    }
}
