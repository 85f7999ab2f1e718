package blob.paramset;

import blob.channel.ChannelEntry;
import blob.channel.ChannelHost;
import blob.colors.ColorChoice;
import blob.dynamics5.ColorParam;
import blob.ef.FloatParam;
import blob.values.MathUtil;
import blob.mixer20.ChannelController;
import blob.params.NumericParam;
import blob.format.Formats;
import blob.style.ColorValue;
import blob.tuning.CurveTuning;

/**
 * The scales of a console's processing parameters: those kept by key, and those that each kind of
 * processing asks for; null stands for a control the console lacks. Each console overrides the ones
 * it has.
 */
public abstract class ParamCatalog extends Formats {
	protected final ChannelController<?> controller;
	public CurveTuning curveTuning;
	protected ChannelHost host;

	public ParamCatalog(ChannelController<?> controller) {
		super(controller);
		this.controller = controller;
	}

	public ColorChoice createColorMap() {
		return null;
	}

	public ColorValue createNoneParam() {
		return null;
	}

	public ColorValue createNoneParam2() {
		return null;
	}

	public ColorValue createHighPassDelay() {
		return null;
	}

	public ColorValue createLowPassDelay() {
		return null;
	}

	public ColorValue createNullParam() {
		return null;
	}

	public MathUtil createSmoothingParam() {
		return null;
	}

	public ColorValue createCurveShape() {
		return null;
	}

	public ColorValue createThresholdParam() {
		return null;
	}

	public ColorValue createRangeParam() {
		return null;
	}

	public ColorValue createAttackParam() {
		return null;
	}

	public ColorValue createHoldParam() {
		return null;
	}

	public ColorValue createReleaseParam() {
		return null;
	}

	public FloatParam createNullParam2() {
		return null;
	}

	public ColorValue createFastAttackParam() {
		return null;
	}

	public ColorValue createGainParam() {
		return null;
	}

	public ColorValue createNullParam3() {
		return null;
	}

	public ColorValue createKneeParam() {
		return null;
	}

	public ColorValue createRatioParam() {
		return null;
	}

	public ColorValue createSlowReleaseParam() {
		return null;
	}

	public ColorValue createDefaultThresholdParam() {
		return null;
	}

	public ColorValue createGainReductionParam() {
		return null;
	}

	public ColorValue createCenterFreqParam() {
		return null;
	}

	public ColorValue createFilterFreqParam() {
		return null;
	}

	public ColorValue createShelfGainParam() {
		return null;
	}

	public ColorValue createQParam() {
		return null;
	}

	public ColorValue createTrimParam() {
		return null;
	}

	public ColorParam colorParam() {
		return null;
	}

	public ColorValue gainParam() {
		return null;
	}

	public ColorValue bipolarGainParam() {
		return null;
	}

	public ColorValue delayParam() {
		return null;
	}

	public ColorValue longDelayParam() {
		return null;
	}

	public ColorValue delayModeParam() {
		return null;
	}

	public ColorValue levelSource() {
		return null;
	}

	public ColorValue gateThresholdParam() {
		return null;
	}

	public ColorValue gateRangeParam() {
		return null;
	}

	public ColorValue gateAttackParam() {
		return null;
	}

	public ColorValue gateHoldParam() {
		return null;
	}

	public ColorValue gateReleaseParam() {
		return null;
	}

	public ColorValue compGainParam() {
		return null;
	}

	public ColorValue compKneeParam() {
		return null;
	}

	public ColorValue compHoldParam() {
		return null;
	}

	public ColorValue compRatioParam() {
		return null;
	}

	public ColorValue compAttackParam() {
		return null;
	}

	public ColorValue compReleaseParam() {
		return null;
	}

	public ColorValue compThresholdParam() {
		return null;
	}

	public ColorValue soloLevelParam() {
		return null;
	}

	public ColorValue lowCutParam() {
		return null;
	}

	public ColorValue highCutParam() {
		return null;
	}

	public ColorValue eqFrequencyParam() {
		return null;
	}

	public ColorValue eqGainParam() {
		return null;
	}

	public ColorValue eqQParam() {
		return null;
	}

	public ColorValue trimParam() {
		return null;
	}

	public FloatParam gateFilterParam() {
		return null;
	}

	/**
	 * The strength a curve of the given type is drawn with on a channel's strip.
	 */
	public float adjustStrength(int type, ChannelEntry channel, int targetStrip, float strength) {
		return strength;
	}

	public float defaultLevel(int type) {
		return 0.0f;
	}

	public int channelOption(ChannelEntry channelEntry, int targetStrip) {
		return 0;
	}
}
