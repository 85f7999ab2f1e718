/*
 * Builds the dynamics settings of one processor chain. build() creates a DynamicsSettings with a
 * new MappedParameter, then binds seven values to it, each named by the owner's naming and
 * defaulted from ids.
 */
package blob.strip7;

import blob.bound.MappedParameter;
import blob.control.NegationConverter;
import blob.dw.DynamicsSettings;
import blob.dw.SettingsBuilder;

public final class CompressorBuilder
	extends SettingsBuilder<DynamicsSettings, ProcessorChain> {
	public CompressorBuilder(ProcessorChain builder) {
		super(builder);
	}

	public final DynamicsSettings build() {
		DynamicsSettings dynamics = new DynamicsSettings();
		dynamics.parameter = new MappedParameter();
		// The bypass value defaults to false and reaches the settings through a NegationConverter,
		// so the settings see true while bypass is false.
		dynamics.add(new NegationConverter(this.bindValue(this.owner.naming.compressorBypass(), false)));
		dynamics.setThreshold(this.bindValue(this.owner.naming.compressorThreshold(), ids.threshold));
		dynamics.setRatio(this.bindValue(this.owner.naming.compressorRatio(), ids.ratio));
		dynamics.setKnee(this.bindValue(this.owner.naming.compressorKnee(), ids.knee));
		dynamics.setMakeup(this.bindValue(this.owner.naming.compressorMakeup(), ids.makeup));
		dynamics.setMix(this.bindValue(this.owner.naming.compressorMix(), ids.mix));
		dynamics.setRange(this.bindValue(this.owner.naming.compressorRange(), ids.range));
		return dynamics;
	}
}
