/*
 * A Settings with null passed to its parent that answers most graph, scheme, math and style
 * getters with null. Only the linear, log and step styles return real objects, each built new on
 * every call. FilterBank uses it when its bands take their styles from scales, so every caller of
 * these getters must cope with null.
 */
package blob.fit;

import blob.meter2.ColorScheme;
import blob.style.ColorValue;
import blob.meter.Graph;
import blob.math.MathUtil;
import blob.converter.LinearConverter;
import blob.palette.LogColorValue;
import blob.palette.StepColorValue;
import blob.ef.FloatParam;
import blob.settings.Settings;

public final class NullModel extends Settings {

	public NullModel() {
		// Settings receives null as is, so its constructor must accept null for this class to be
		// built.
		super(null);
	}

	@Override
	public final Graph getGraph() {
		return null;
	}

	@Override
	public final ColorScheme getColorScheme() {
		return null;
	}

	@Override
	public final MathUtil getMathUtil() {
		return null;
	}

	@Override
	public final ColorValue getSubBandCountStyle() {
		return null;
	}

	@Override
	public final ColorValue getFrequencyResolutionStyle() {
		return null;
	}

	@Override
	public final ColorValue getPointModeStyle() {
		return null;
	}

	@Override
	public final ColorValue getBandStyle() {
		return null;
	}

	@Override
	public final ColorValue getBrickwallStyle() {
		return null;
	}

	@Override
	public final ColorScheme getScrambleTarget() {
		return null;
	}

	@Override
	public final ColorValue getLower1ThresholdStyle() {
		return null;
	}

	@Override
	public final ColorValue getUpper1ThresholdStyle() {
		return null;
	}

	@Override
	public final ColorValue getPreThresholdStyle() {
		return null;
	}

	@Override
	public final ColorValue getPostThresholdStyle() {
		return null;
	}

	@Override
	public final ColorValue getLower1RatioStyle() {
		return null;
	}

	@Override
	public final FloatParam getLower1Downward() {
		return null;
	}

	@Override
	public final ColorValue getLower2ThresholdStyle() {
		return null;
	}

	@Override
	public final ColorValue getUpper2ThresholdStyle() {
		return null;
	}

	@Override
	public final ColorValue getAttackStyle() {
		return null;
	}

	@Override
	public final ColorValue getReleaseStyle() {
		return null;
	}

	@Override
	public final ColorValue getCutoffStyle() {
		return null;
	}

	@Override
	public final ColorValue getLower2RatioStyle() {
		return null;
	}

	@Override
	public final ColorValue getCrossFadeStyle() {
		return null;
	}
	
	@Override
	public final ColorValue getEnvelopeOffsetStyle() {
		return null;
	}

	@Override
	public final ColorValue getEnvelopeGradientStyle() {
		return null;
	}
	
	/**
	 * A fresh LinearConverter per call, so two results are never the same object, and state set on
	 * one is not seen by the next.
	 */
	@Override
	public final ColorValue getLinearStyle() {
		return new LinearConverter();
	}
	
	/**
	 * Built per call, like getLinearStyle.
	 */
	@Override
	public final ColorValue getLogStyle() {
		return new LogColorValue();
	}

	@Override
	public final ColorValue getStepStyle() {
		return new StepColorValue();
	}

	@Override
	public final ColorValue getExtraStyle() {
		return null;
	}
	
}
