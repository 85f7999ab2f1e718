/*
 * Builds an equalizer model with four bands. Each band gets gain, frequency, Q and enable
 * parameters, keyed by its band index. The equalizer's own enable defaults to off, while each
 * band's enable defaults to on. The filled band array is handed to the model only after the loop
 * has built every band.
 */
package blob.dynamics3;

import blob.dynamics.DynamicsContext;
import blob.gauge.EqBand;
import blob.gauge.EqModel;
import blob.model.ModelFactory;
import blob.params.Param;

public final class BandArrayFactory
extends ModelFactory<EqModel, DynamicsContext> {
    public BandArrayFactory(final DynamicsContext d) {
        super(d);
    }

    public final EqModel create() {
        final EqModel eq = new EqModel(this.formats.filterSpec);
        eq.setEnabled(this.boolParam(this.context.params.eqEnableKey(), false));
        // The array length drives both the loop count and the last-band test below, so changing it
        // also moves which band gets the second type selector.
        final EqBand[] bands = new EqBand[4];
        for (int i = 0; i < bands.length; ++i) {
            final EqBand band = new EqBand(i, eq);
            band.setGain(this.param(this.context.params.eqGainKey(i, 0), this.formats.gain));
            band.setFrequency(this.param(this.context.params.eqFrequencyKey(i, 0), this.formats.frequency));
            band.setQ(this.param(this.context.params.eqQKey(i, 0), this.formats.q));
            band.setEnabled(this.boolParam(this.context.params.eqBandEnableKey(i), true));
            // Only the first and last bands have a selectable filter type.
            if (i == 0) {
                // The type parameter is built through paramBuilder with an integer default of 0
                // and a named format, so it has to be registered with the binder by hand before
                // the band uses it.
                final Param<Integer> typeParam = this.paramBuilder.intParam(this.context.params.eqTypeKey(0, 0), 0, this.formats.byName("pF"));
                this.binder.register(typeParam);
                band.setType(typeParam);
            }
            else if (i + 1 == bands.length) {
                // Key index 3 is written out here, so it names the last band only while the array
                // holds four bands.
                final Param<Integer> typeParam = this.paramBuilder.intParam(this.context.params.eqTypeKey(3, 0), 0, this.formats.byName("pL"));
                this.binder.register(typeParam);
                band.setType(typeParam);
            }
            bands[i] = band;
        }
        eq.setBands(bands);
        eq.setSelected(null);
        return eq;
    }
}
