package blob.paramset;

import blob.channel.ChannelHost;
import blob.colors.ColorChoice;
import blob.ef.FloatParam;
import blob.math.MathUtil;
import blob.mixer20.ChannelController;
import blob.params.NumericParam;
import blob.routing.BusRouter;
import blob.style.ColorValue;
import blob.tuning.CurveTuning;

/**
 * The scales of a console's processing parameters: those kept by key, and those that each kind of
 * processing asks for; null stands for a control the console lacks.
 */
public abstract class ParamCatalog extends BusRouter {
	protected final ChannelController<?> controller;
	public CurveTuning curveTuning;
	protected ChannelHost host;

	public ParamCatalog(ChannelController<?> controller) {
		this.controller = controller;
	}

	public abstract ColorChoice createColorMap();

	public abstract ColorValue createNoneParam();

	public abstract ColorValue createNoneParam2();

	public abstract ColorValue createHighPassDelay();

	public abstract ColorValue createLowPassDelay();

	public abstract ColorValue createNullParam();

	public abstract MathUtil createSmoothingParam();

	public abstract ColorValue createCurveShape();

	public abstract ColorValue createThresholdParam();

	public abstract ColorValue createRangeParam();

	public abstract ColorValue createAttackParam();

	public abstract ColorValue createHoldParam();

	public abstract ColorValue createReleaseParam();

	public abstract FloatParam createNullParam2();

	public abstract ColorValue createFastAttackParam();

	public abstract ColorValue createGainParam();

	public abstract ColorValue createNullParam3();

	public abstract ColorValue createKneeParam();

	public abstract ColorValue createRatioParam();

	public abstract ColorValue createSlowReleaseParam();

	public abstract ColorValue createDefaultThresholdParam();

	public abstract ColorValue createGainReductionParam();

	public abstract ColorValue createCenterFreqParam();

	public abstract ColorValue createFilterFreqParam();

	public abstract ColorValue createShelfGainParam();

	public abstract ColorValue createQParam();

	public abstract ColorValue createTrimParam();
}
