/*
 * Holds the value models for the equalizer parameters and, whenever the mode changes, attaches to
 * the channel a control that exposes only the parameters of that mode. The factory fills the
 * package-private fields and rootNode, binds a mode selector with bindModeControl, registers this
 * model as that selector's listener, and calls applyEqType once. applyEqType maps the selected
 * value to its position in the selector's style. For positions 1 to 9 it attaches a new BypassBand
 * that shares rootNode's bypass and carries named properties, most of them wrapped with a
 * converter from params. Any other position attaches rootNode itself.
 */
package blob.channel8;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.control.ForwardingProperty;
import blob.channel.ChannelBase;
import blob.channel.ChannelEntry;
import blob.channel.ChannelHost;
import blob.entries.Scales;
import blob.channel.ChannelUnit;
import blob.channel.Channel;
import blob.effect.BypassableControl;
import blob.effect.ModeControl;
import blob.registry.ParamRegistry;
import blob.wx.AudioBlock;
import blob.tree4.ControlBase;

import java.util.ArrayList;
import java.util.List;

public final class EqualizerModel extends ControlBase
	implements ChangeListener, ModeControl {
	/**
	 * Fields are shared across modes: lowFreq, for example, appears in modes 2, 3, 4, 6, 7, 8 and
	 * 9, each time wrapped with that mode's own converter around the same underlying model.
	 */
	ValueModel<Float> bassBoost, bassAtten, lowBandFreq, bandWidth,
		midBoost, highAtten, midFreqSoft, highShelfFreq;
	ValueModel<Float>
		lowFreq, lowGain, lowMidFreq, lowMidGain, hiMidFreq, hiMidGain, hiGain, highMidFreq, highMidGain;
	ValueModel<Boolean> lowShelf, highShelf, filter, peakNotch, phase;
	ValueModel<Float> midBandFreq, midGain, highFreq, highGain, lowCut, highCut, bassFreq, bassGain,
		tenKGain, level, lowPass;
	ValueModel<Boolean> midBandQ, lowType, highType;
	/**
	 * Set only through bindModeControl; applyEqType dereferences it, so a selector must be bound
	 * before the first applyEqType call.
	 */
	private ValueModel<Integer> typeSelector;
	ChannelBase rootNode;
	private final Channel channel;
	/**
	 * Supplies converters by key; one key can serve several properties, as in mode 2 where
	 * lowGain, lowMidGain, hiMidGain and hiGain all use eqVGain.
	 */
	private final ParamRegistry params;

	public EqualizerModel(Channel channel, ParamRegistry params) {
		this.channel = channel;
		this.params = params;
	}

	@Override
	public final void bindModeControl(ValueModel<Integer> selector) {
		// Runs the interface's default binding first, then keeps the selector so getModeControl
		// and applyEqType can reach it.
		ModeControl.super.bindModeControl(selector);
		this.typeSelector = selector;
	}

	@Override
	public final ValueModel<Integer> getModeControl() {
		return typeSelector;
	}

	/**
	 * The switch runs on the position of t within the selector's style, cast to int, not on t
	 * itself; if t sits at position 3, for instance, the control attached has lowshelf, highshelf
	 * and filter plus six converted frequency and gain properties.
	 */
	public final void applyEqType(Integer t) {
		int selection = (int) typeSelector.getStyle()
			.indexOf(t);
		switch( selection ) {
			// In mode 1, hsfreq forwards highShelfFreq through eqPHiAtt, and eqPBoost and eqPAtt
			// each serve two properties.
			case 1 -> channel.attach(new BypassBand(rootNode.getBypass()).addProperty(
				"bboost",
				new ForwardingProperty.ForwardingPropertyWithConverter<>(bassBoost, params.lookup("eqPBoost"))
			)
				.addProperty("batten", new ForwardingProperty.ForwardingPropertyWithConverter<>(bassAtten, params.lookup("eqPAtt"))
				)
				.addProperty("bfreq", new ForwardingProperty.ForwardingPropertyWithConverter<>(lowBandFreq, params.lookup("eqPLoFreq"))
				)
				.addProperty("bbwidth", new ForwardingProperty.ForwardingPropertyWithConverter<>(bandWidth, params.lookup("eqPBw")))
				.addProperty("mboost", new ForwardingProperty.ForwardingPropertyWithConverter<>(midBoost, params.lookup("eqPBoost")))
				.addProperty("hatten", new ForwardingProperty.ForwardingPropertyWithConverter<>(highAtten, params.lookup("eqPAtt")))
				.addProperty(
					"mfreq",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(midFreqSoft, params.lookup("eqPHiFreq"))
				)
				.addProperty(
					"hsfreq",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(highShelfFreq, params.lookup("eqPHiAtt"))
				));
			case 2 -> channel.attach(new BypassBand(rootNode.getBypass()).addProperty(
				"lowfreq",
				new ForwardingProperty.ForwardingPropertyWithConverter<>(lowFreq, params.lookup("eqVLoFreq"))
			)
				.addProperty("lowgain", new ForwardingProperty.ForwardingPropertyWithConverter<>(lowGain, params.lookup("eqVGain")))
				.addProperty(
					"lowmidfreq",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(lowMidFreq, params.lookup("eqVMiFreq"))
				)
				.addProperty(
					"lowmidgain",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(lowMidGain, params.lookup("eqVGain"))
				)
				.addProperty(
					"himidfreq",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(hiMidFreq, params.lookup("eqVHiFreq"))
				)
				.addProperty(
					"himidgain",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(hiMidGain, params.lookup("eqVGain"))
				)
				.addProperty("higain", new ForwardingProperty.ForwardingPropertyWithConverter<>(hiGain, params.lookup("eqVGain"))));
			// Boolean models such as lowShelf are added without a converter, here and in every
			// other mode; only the float models go through ForwardingPropertyWithConverter.
			case 3 -> channel.attach(new BypassBand(rootNode.getBypass()).addProperty("lowshelf", lowShelf)
				.addProperty("highshelf", highShelf)
				.addProperty("filter", filter)
				.addProperty(
					"lowfreq",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(lowFreq, params.lookup("eqAlLoFreq"))
				)
				.addProperty(
					"midfreq",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(midBandFreq, params.lookup("eqAlMiFreq"))
				)
				.addProperty(
					"highfreq",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(highFreq, params.lookup("eqAlHiFreq"))
				)
				.addProperty(
					"lowgain",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(lowGain, params.lookup("eqAlGain"))
				)
				.addProperty(
					"midgain",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(midGain, params.lookup("eqAlGain"))
				)
				.addProperty(
					"highgain",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(highGain, params.lookup("eqAlGain"))
				));
			// Property names here differ from the fields: lc carries lowCut and hi carries
			// highCut.
			case 4 -> channel.attach(new BypassBand(rootNode.getBypass()).addProperty(
				"lc",
				new ForwardingProperty.ForwardingPropertyWithConverter<>(lowCut, params.lookup("eqBxLoCut"))
			)
				.addProperty(
					"lowfreq",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(lowFreq, params.lookup("eqBxLoFreq"))
				)
				.addProperty(
					"lowgain",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(lowGain, params.lookup("eqBxGain"))
				)
				.addProperty(
					"highgain",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(highGain, params.lookup("eqBxGain"))
				)
				.addProperty(
					"highfreq",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(highFreq, params.lookup("eqBxHiFreq"))
				)
				.addProperty("hi", new ForwardingProperty.ForwardingPropertyWithConverter<>(highCut, params.lookup("eqBxHiCut"))));
			case 5 -> channel.attach(new BypassBand(rootNode.getBypass()).addProperty(
				"bassfreq",
				new ForwardingProperty.ForwardingPropertyWithConverter<>(bassFreq, params.lookup("eqSolLoFreq"))
			)
				.addProperty(
					"bassgain",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(bassGain, params.lookup("eqSolGainBoost"))
				)
				.addProperty(
					"midfreq",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(midBandFreq, params.lookup("eqSolMiFreq"))
				)
				.addProperty(
					"midgain",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(midGain, params.lookup("eqSolGainBoost"))
				)
				.addProperty(
					"10kGain",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(tenKGain, params.lookup("eqSolHiGain"))
				)
				.addProperty("level", new ForwardingProperty.ForwardingPropertyWithConverter<>(level, params.lookup("eqSolLevel")))
				.addProperty("peaknotch", peakNotch)
				.addProperty("phase", phase));
			case 6 -> channel.attach(new BypassBand(rootNode.getBypass()).addProperty(
				"lowfreq",
				new ForwardingProperty.ForwardingPropertyWithConverter<>(lowFreq, params.lookup("eqTubLoFreq"))
			)
				.addProperty("lowgain", new ForwardingProperty.ForwardingPropertyWithConverter<>(lowGain, params.lookup("eqTubLvl")))
				.addProperty(
					"midfreq",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(midBandFreq, params.lookup("eqTubMiFreq"))
				)
				.addProperty(
					"midgain",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(midGain, params.lookup("eqTubLvl"))
				)
				.addProperty(
					"highfreq",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(highFreq, params.lookup("eqTubHiFreq"))
				)
				.addProperty(
					"highgain",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(highGain, params.lookup("eqTubLvl"))
				));
			// hiShelf carries the lowPass model through eqV3HiCut, and hiq carries midBandQ.
			case 7 -> channel.attach(new BypassBand(rootNode.getBypass()).addProperty(
				"lowfreq",
				new ForwardingProperty.ForwardingPropertyWithConverter<>(lowFreq, params.lookup("eqV3LoFreq"))
			)
				.addProperty("lowgain", new ForwardingProperty.ForwardingPropertyWithConverter<>(lowGain, params.lookup("eqV3Gain")))
				.addProperty(
					"midfreq",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(midBandFreq, params.lookup("eqV3MiFreq"))
				)
				.addProperty("midgain", new ForwardingProperty.ForwardingPropertyWithConverter<>(midGain, params.lookup("eqV3Gain")))
				.addProperty(
					"highfreq",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(highFreq, params.lookup("eqV3HiFreq"))
				)
				.addProperty(
					"highgain",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(highGain, params.lookup("eqV3Gain"))
				)
				.addProperty("hiShelf", new ForwardingProperty.ForwardingPropertyWithConverter<>(lowPass, params.lookup("eqV3HiCut")))
				.addProperty("hiq", midBandQ)
				.addProperty("phase", phase));
			case 8 -> channel.attach(new BypassBand(rootNode.getBypass()).addProperty(
				"lowfreq",
				new ForwardingProperty.ForwardingPropertyWithConverter<>(lowFreq, params.lookup("eqR500LoFreq"))
			)
				.addProperty("lowgain", new ForwardingProperty.ForwardingPropertyWithConverter<>(lowGain, params.lookup("eqR500Gain")))
				.addProperty(
					"midfreq",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(midBandFreq, params.lookup("eqR500MiFreq"))
				)
				.addProperty(
					"midgain",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(midGain, params.lookup("eqR500Gain"))
				)
				.addProperty(
					"highfreq",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(highFreq, params.lookup("eqR500HiFreq"))
				)
				.addProperty("highgain", new ForwardingProperty.ForwardingPropertyWithConverter<>(highGain, params.lookup("eqR500Gain")))
				.addProperty("lowtype", lowType)
				.addProperty("hightype", highType));
			// Mode 9 reuses the mode 8 converters, eqR500Gain for every gain and eqR500HiFreq for
			// highfreq, with its own eqVt1 converters for the other frequencies.
			case 9 -> channel.attach(new BypassBand(rootNode.getBypass()).addProperty(
				"lowfreq",
				new ForwardingProperty.ForwardingPropertyWithConverter<>(lowFreq, params.lookup("eqVt1LoFreq"))
			)
				.addProperty("lowgain", new ForwardingProperty.ForwardingPropertyWithConverter<>(lowGain, params.lookup("eqR500Gain")))
				.addProperty(
					"lowmidfreq",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(lowMidFreq, params.lookup("eqVt1LoMidFreq"))
				)
				.addProperty(
					"lowmidgain",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(lowMidGain, params.lookup("eqR500Gain"))
				)
				.addProperty(
					"highmidfreq",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(highMidFreq, params.lookup("eqVt1MidFreq"))
				)
				.addProperty(
					"highmidgain",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(highMidGain, params.lookup("eqR500Gain"))
				)
				.addProperty(
					"highfreq",
					new ForwardingProperty.ForwardingPropertyWithConverter<>(highFreq, params.lookup("eqR500HiFreq"))
				)
				.addProperty("highgain", new ForwardingProperty.ForwardingPropertyWithConverter<>(highGain, params.lookup("eqR500Gain")))
				.addProperty("lowtype", lowType)
				.addProperty("hightype", highType));
			// Any other position, 0 included, attaches the ChannelBase built from the parametric
			// bands instead of a BypassBand.
			default -> channel.attach(rootNode);
		}
	}

	/**
	 * Runs when the mode selector changes, because the factory registers this model as its
	 * listener; the source is ignored and value must be an Integer.
	 */
	@Override
	public final void dataChanged(Object value, Object source) {
		applyEqType((Integer) value);
	}

	/**
	 * A control that carries only the shared bypass model and the properties added by applyEqType;
	 * it reports no outputs, a zero gain range and an empty parameter list, accepts values without
	 * storing them, and processBlock returns false.
	 */
	static final class BypassBand extends BypassableControl {
		public BypassBand(ValueModel<Boolean> bypass) {
			setBypass(bypass);
		}

		@Override
		public final ChannelUnit[] getOutputs() {
			return new ChannelUnit[0];
		}

		@Override
		public final void applyValues(Object t) {
		}

		@Override
		public final void setIndexedValue(ChannelEntry source, int i, Object t) {
		}

		@Override
		public final ChannelHost createNode() {
			return null;
		}

		@Override
		public final boolean processBlock(AudioBlock fx, float[] track, ChannelEntry caller, int lineLength, boolean active) {
			return false;
		}

		@Override
		public final float getMinGain(Scales info, ChannelEntry unit, int i) {
			return 0;
		}

		@Override
		public final float getMaxGain(Scales info, ChannelEntry unit, int i) {
			return 0;
		}

		@Override
		public final List<ValueModel<Float>> getParameters() {
			return new ArrayList<>();
		}
	}
}
