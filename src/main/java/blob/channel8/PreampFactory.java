/*
 * Builds the preamp controls for a track. These are an input row whose gain also decides its
 * enabled state, a phantom switch, and two parameters, preamp gain and 48v, that are added and
 * then set disabled.
 */
package blob.channel8;

import blob.math.FloatUtil;
import blob.model2.ValueModel;
import blob.dw.ParamIds;
import blob.factory.ModelFactory;
import blob.factory.ParamGroup;
import blob.channel.ChannelEntry;
import blob.channel.ChannelUnit;
import blob.track.ChannelTrack;
import blob.control.FloatEqualityConverter;

public final class PreampFactory extends ModelFactory<ParamGroup, ChannelTrack> {
	public PreampFactory(ChannelTrack track) {
		super(track);
	}

	public final ParamGroup createModel() {
		ParamGroup preampControls = new ParamGroup();
		ChannelUnit inputBind = new ChannelUnit.RowBase();
		ValueModel gainBinding = bindParam(track.paths.getInputGain(), config.inputColor);
		inputBind.setBinding(gainBinding);
		// The enable flag is derived from the gain binding rather than bound to a path of its own,
		// so a change of gain can flip it.
		inputBind.setEnableBinding(new PreampGainControl(gainBinding));
		preampControls.setUnits(new ChannelEntry[] { inputBind });
		preampControls.setPhantom(bindParam(track.paths.getPhantom(), false));

		ValueModel<Float> gainModel =
			bindParam(track.paths.prefix() + "/preampgain", config.preampColor);
		preampControls.addParam(ParamIds.PREAMP_GAIN, gainModel)
			.finish()
			.setEnabled(false);

		ValueModel<Boolean> vModel = bindParam(track.paths.prefix() + "/48v", false);
		preampControls.addParam(ParamIds.PHANTOM_POWER, vModel)
			.finish()
			.setEnabled(false);
		return preampControls;
	}

	static final class PreampGainControl extends FloatEqualityConverter {
		public PreampGainControl(ValueModel<Float> mirror) {
			super(mirror, 0.2f);
		}

		@Override
		public final Boolean matches(Float newValue) {
			return !FloatUtil.approxEquals(newValue, falseValue);
		}
	}
}
