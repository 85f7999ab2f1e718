/*
 * Builds a multiband model from its default layout, with an enable parameter that defaults to off
 * and one crossover parameter per band, each keyed by its band index.
 */
package blob.dynamics3;

import blob.dynamics.DynamicsContext;
import blob.gauge.Multiband;
import blob.model.ModelFactory;
import blob.params.Param;

import java.util.ArrayList;
import java.util.List;

public final class MultibandFactory
extends ModelFactory<Multiband, DynamicsContext> {
    public MultibandFactory(final DynamicsContext d) {
        super(d);
    }

    public final Multiband create() {
        final Multiband multiband = new Multiband(Multiband.defaultLayout);
        multiband.setEnabled(this.boolParam(this.context.params.multibandEnableKey(), false));
        final List<Param> list = new ArrayList<>();
        // One crossover is created per entry in bands, so the list length follows the layout's
        // band count.
        for (int i = 0; i < multiband.bands.length; ++i) {
            list.add(this.param(this.context.params.crossoverKey(i), this.formats.crossover));
        }
        multiband.setCrossovers(list);
        return multiband;
    }
}
