/*
 * Builds an FBA processor with sixteen bands from channel text keys. Its parts are an enable flag,
 * a registered mode value, an on/off view of that mode, three global values, and per-band gain and
 * Q ranges. Band frequency and band mode are local parameters not bound to channel data.
 * FeedbackBand.applyParams writes incoming band state into the units by index.
 */
package blob.fx;

import blob.params.ParameterDef;
import blob.param.ParamFactory;
import blob.tree3.NodeBuilder;
import blob.control.NullGuard;
import blob.binding.DerivedBinding;
import blob.fba.FbaProcessor;
import blob.io.ControlValue;
import blob.layout5.ChannelStrip;
import blob.dw.ParamIds;
import blob.spec.SpecFactory;
import blob.state.BandState;
import blob.text.ChannelText;
import blob.channel.ChannelUnit;

public final class FeedbackFactory extends SpecFactory<FbaProcessor, ChannelStrip> {
	public FeedbackFactory(final ChannelStrip node) { super(node); }

	public final FeedbackBand create() {
		final FeedbackBand fba = new FeedbackBand(node);
		final ParameterDef attributes = fba.getAttributes();
		attributes.name = "fba";
		attributes.title = "FBA";
		attributes.kind = 4;
		fba.setEnabled(bind(ChannelText.textFor(10264, node.channelData.baseCode(), 0), false));
		final ControlValue mode = new ControlValue(store, ChannelText.textFor(7948, node.channelData.baseCode()), 0, 1);
		store.register(mode);
		fba.mode = mode;
		fba.liveMode = ParamFactory.constant(false);
		// Maps the mode value to an on/off switch; switching on picks 2 when liveMode is set, else 1.
		fba.fixedMode = new DerivedBinding(mode) {
			@Override
			public final Object toView(final Object value) { return (Integer) value != 0; }

			@Override
			public final Object toModel(final Object state) {
				// With liveMode as the constant false assigned above, switching on stores 1, so
				// this factory never yields 2.
				if ((Boolean) state) return fba.liveMode.getValue() ? 2 : 1;
				return 0;
			}
		};
		fba.gain = bind(ChannelText.textFor(10260, node.channelData.baseCode(), 0), config.lookup("fbaAg"));
		fba.q = bind(ChannelText.textFor(10261, node.channelData.baseCode(), 0), config.lookup("fbaAq"));
		fba.recovery = bind(ChannelText.textFor(7950, node.channelData.baseCode(), 0), config.lookup("fbaRecovery"));
		// The band count is fixed at sixteen, and each unit carries its index 0-15, which
		// applyParams relies on when it looks units up by band.index.
		final ChannelUnit[] bands = new ChannelUnit[16];
		for (int index = 0; index < bands.length; index++) {
			final ChannelUnit unit = new ChannelUnit(index, fba);
			// Frequency is a local parameter starting at 0f, wrapped by NullGuard, and is not
			// registered with the store, unlike gain and Q.
			unit.setFrequency(NullGuard.guard(ParamFactory.create(0f, config.bandFrequencyFormat)));
			unit.setGain(binder.rangeParam(ChannelText.textFor(10257, node.channelData.baseCode(), index), config.lookup("fbaGain")));
			store.register(unit.getGain());
			unit.setQ(binder.rangeParam(ChannelText.textFor(10258, node.channelData.baseCode(), index), config.lookup("fbaQ")));
			store.register(unit.getQ());
			// Band mode is likewise local, starts at 0 and is not registered.
			unit.setParam(ParamIds.MODE, ParamFactory.create(0, config.lookup("fbaM")));
			bands[index] = unit;
		}
		fba.setChannels(bands);
		return fba;
	}

	static final class FeedbackBand extends FbaProcessor {
		public FeedbackBand(final NodeBuilder<?> node) {super(node);}

		@Override
		public final void applyParams(final BandState band) {
			// band.index must fall within the unit array, 0 to 15 for the sixteen units built
			// above.
			final ChannelUnit unit = (ChannelUnit) getUnits()[band.index];
			// The stage is stored plus one, so stage 0 sets mode 1; each update passes a null
			// source.
			unit.param(ParamIds.MODE).update(band.stage + 1, null);
			unit.getFrequency().update(band.frequency, null);
			unit.getQ().update(band.q, null);
			unit.getGain().update(band.gain, null);
		}
	}
}
