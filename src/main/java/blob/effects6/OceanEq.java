/*
 * Declares a 24-band EQ on fx slot 0 and serves it to a curve and meter view through ChannelHost
 * and ChannelPort. Most queries are delegated to a ChannelSettings helper built with this effect
 * as both arguments. Meter values and the "Multi" shape curve are handled here. Each EqBand binds
 * band<N> parameters that include two frequency/width pairs.
 */
package blob.effects6;

import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.tree4.ControlBase;
import blob.tree4.ParamGroup;
import blob.dsp.CurveRenderer;
import blob.channel.ChannelEntry;
import blob.channel.ChannelHost;
import blob.gauge.ChannelMath;
import blob.gauge.ChannelPort;
import blob.gauge.ChannelRef;
import blob.ut.ChannelSettings;
import blob.channel.ChannelUnit;
import blob.channel.ChoiceFactory;
import blob.math.FloatCursor;
import blob.math.FloatUtil;
import blob.model2.ValueModel;
import blob.ef.FloatParam;
import blob.ef.FrequencyParam;
import blob.style.ColorValue;

public final class OceanEq extends EffectBase implements ChannelHost, ChannelSettings.Listener, ChannelPort {

	/**
	 * A band's position in this array equals the index that getMeterValue and renderCurve receive,
	 * so the index must lie between 0 and 23.
	 */
	public EqBand[] bands = new EqBand[24];
	
	/**
	 * Built in a field initializer, so the helper receives this before the constructor body has
	 * run and before declareParameters fills bands.
	 */
	protected final ChannelSettings helper = new ChannelSettings(this, this);
	
	protected OceanEq(VirtualInternalFx baseFx) {
		super(baseFx);
	}

	public void declareParameters() {
		ControlBase list = new ParamGroup();
		list.getAttributes().name = "bands";

		EqBand band;
		VirtualInternalFx.ParameterSet p = fx.getSlot(0);
		for(int i = 0; i < bands.length; ++i) {
			band = new EqBand(p, i, this);
			bands[i] = band;
			list.addChild(band, false);
		}

		addChild(list, false);
	}

	public String getDisplayName() {
		return "Ocean EQ";
	}

	public String getCategory() {
		return "EQ";
	}

	public void setParam(ChannelEntry entry, int param, Object value) {
		helper.setParam(entry, param, value);
	}

	public float getParamValue(ChannelRef ref, ChannelEntry entry, int param) {
		return helper.getParamValue(ref, entry, param);
	}

	/**
	 * The band gain is converted to a position, then normalized through its style, then mapped by
	 * the ref's axis, and the result is inverted as 1 minus that value.
	 */
	public float getMeterValue(ChannelRef ref, ChannelEntry entry, int index) {
		ValueModel<Float> m2 = bands[index].getGain();
		ColorValue color = m2.getStyle();
		float f2 = color.toNormalized(color.toPosition(m2.getValue()));
		return 1.0F - ref.getAxis().map(f2);
	}

	public ChannelHost getHost() {
		return this;
	}

	public ChannelEntry[] getEntries() {
		return bands;
	}

	/**
	 * Returning null signals that the effect has no overall on/off parameter of its own.
	 */
	public ValueModel<Boolean> getActiveParam() {
		return null;
	}

	/**
	 * Only shape value 2, the "Multi" option in EqBand, is drawn here; every other shape goes to
	 * the helper.
	 */
	public boolean renderCurve(CurveRenderer dst, float[] dstL, ChannelEntry entry, int index, boolean leftOrRight) {
		EqBand band;
		if(((band = bands[index]).getShape().getValue()).intValue() != 2)
			return helper.renderCurve(dst, dstL, entry, index, leftOrRight);
		
		// "Multi" shape: the lower curve and the upper curve are joined at the band gain
		float x = ChannelMath.valueOf(band.getGain(), 0f);
		float x4 = ChannelMath.valueOf(band.getWidth(), 1f);
		// Shifts the first frequency up by 0.18 decades, a factor of about 1.514, so 1000 Hz
		// becomes about 1514 Hz. The second frequency below is shifted down by the same factor, so
		// 1000 Hz becomes about 661 Hz.
		float x3 = (float)Math.pow(10.0D, Math.log10(ChannelMath.valueOf(band.getFreq(), 0f)) + 0.18F);
		float x2 = ChannelMath.valueOf(band.widthTwo, 1f);
		float x1 = (float)Math.pow(10.0D, Math.log10(ChannelMath.valueOf(band.freqTwo, 0f)) - 0.18F);
		// A scratch buffer of the same length as dstL, holding the second curve.
		float[] valsX = new float[dstL.length];
		
		// dstL receives the curve around the raised first frequency, and valsX receives the curve
		// around the lowered second frequency, both at gain x.
		dst.render(x3, x, x4, dstL, 1D);
		dst.render(x1, x, x2, valsX, 1D);
		
		// Scans dstL forward from index 1 until crosses reports true against gain x. If no such
		// point is found, xi falls back to 0.
		FloatCursor c = new FloatCursor();
		c.last = dstL[0];
		int xi;
		for(xi = 1; xi < dstL.length;) {
			if (c.crosses(dstL[xi], x)) {
				break;
			}
			c.last = dstL[xi];
			xi++;
		}
		if (xi >= dstL.length) {
			xi = 0;
		}
		
		// d is the same FloatCursor object as c, reused; resetting last is what starts the
		// backward scan afresh.
		FloatCursor d = c;
		d.last = valsX[valsX.length - 1];
		int xj;
		// Scans valsX backward from its second-to-last element for a crossing of x. If none is
		// found, xj becomes 0.
		for(xj = valsX.length - 2; xj >= 0;) {
			if (d.crosses(valsX[xj], x)) {
				break;
			}
			d.last = valsX[xj];
			xj--;
		}
		if (xj < 0) {
			xj = 0;
		}
		
		// Fills indices xi to xj inclusive with the flat gain x, and fills nothing when xi is
		// greater than xj.
		for(int xi2 = xj + 1; xi < xi2; xi++) {
			dstL[xi] = x;
		}
		
		// For length 100, xi = 30 and xj = 60, dstL ends up as the first curve at 0 to 29, flat x
		// at 30 to 60, and valsX at 61 to 99.
		System.arraycopy(valsX, xj + 1, dstL, xj + 1, dstL.length - (xj + 1));
		return band.getActiveParam().getValue().booleanValue();
	}

	/**
	 * Only params 4 and 5 are scaled. For them, a normalized width n gives 0.5 + n × 0.5, so n =
	 * 0.4 yields 0.7.
	 */
	public float getCurveScale(int param, ChannelEntry entry, int index, float defaultValue) {
		if(param != 4 && param != 5)
			return 1.0F;
		ValueModel<Float> mod = entry.getWidth();
		ColorValue color = mod.getStyle();
		return 0.5F + color.toNormalized(color.toPosition(mod.getValue())) * 0.5F;
	}

	public int getIndex(ChannelEntry entry, int index) {
		return 0;
	}

	public float getOffset(int index) {
		return 0.0F;
	}

	public static final class EqBand extends ChannelUnit {

		ValueModel<Float> freqTwo;
		ValueModel<Float> widthTwo;
		
		public EqBand(VirtualInternalFx.ParameterSet set, int index, OceanEq mt) {
			super(index, mt);
			
			// The name is built from index + 1, so band index 0 reads parameters prefixed "band1".
			String prefix = new StringBuilder().append("band").append(index + 1).toString();

			setOn(set.getParam(new StringBuilder().append(prefix).append("On").toString()).createStepped(
					null, 0, 1));
			setGain(set.getParam(new StringBuilder().append(prefix).append(
					"Gain").toString()).createFloat("Gain", -15f, 15f, 0.1F, false,
					" dB", 1, 0.5F));
			setWidth(set.getParam(new StringBuilder().append(prefix).append(
					"WidthOne").toString()).createFrom(widthCurve));
			widthTwo = set.getParam(new StringBuilder().append(prefix).append(
					"WidthTwo").toString()).createFrom(widthCurve);
			addParam("q2", widthTwo);
			// Option values run from 0 to 3, and value 2 is "Multi", the case that
			// OceanEq.renderCurve draws itself.
			setShape(set.getParam(new StringBuilder().append(prefix).append(
					"Shape").toString()).createChoice(
					new ChoiceType("Type", new ChoiceOption[] {
							ChoiceFactory.option(4, 0),
							ChoiceFactory.option(0, 1),
							new ChoiceOption("Multi", 1, 2),
							ChoiceFactory.option(5, 3) })));
			// A single FrequencyParam is shared by both the first and second frequency of this
			// band.
			FrequencyParam freqParam = new FrequencyParam(16, 25000, 200, " Hz", 0, "Freq", 0);
			setFreq(set.getParam(new StringBuilder().append(prefix).append(
					"FreqOne").toString()).createFrom(freqParam));
			freqTwo = set.getParam(new StringBuilder().append(prefix).append(
					"FreqTwo").toString()).createFrom(freqParam);
			addParam("freq2", freqTwo);
		}
	}
	
	
	/**
	 * One static curve serves every band's two widths. Position is inverted as 1 - x, so 0.25
	 * becomes 0.75 and back to 0.25, and normalized values pass through warp on the way out and
	 * unwarp on the way in.
	 */
	public static final ColorValue widthCurve = new FloatParam(5.5F, 0.4F, 0.1F, "", 1, "Q", 0.5F) {
		
		public float fromPosition(float x) {
			return 1.0f - x;
		}

		public float toPosition(float x) {
			return 1.0f - x;
		}
		
		public float toNormalized(float x) {
			return (float)FloatUtil.warp(super.toNormalized(x));
		}
		
		public float fromNormalized(float x) {
			return super.fromNormalized((float)FloatUtil.unwarp(x));
		}
	};
}
