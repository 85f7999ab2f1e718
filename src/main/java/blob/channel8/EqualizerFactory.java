/*
 * Builds an EqualizerModel for one channel track by binding each equalizer parameter path to a
 * value model. createModel first builds a ChannelBase of bandCount parametric bands. Each band
 * gets enable, frequency, gain and Q bindings, and the two edge bands also get a type selector
 * whose changes drive an on/off flag through BypassListener. It then binds the model's named
 * parameters and wires a mode selector to the model. Last, it applies the current mode once, so
 * the channel is attached before the model is returned.
 */
package blob.channel8;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.binding.DerivedBinding;
import blob.style.ColorValue;
import blob.control.IndexedFloatConverter;
import blob.factory.ModelFactory;
import blob.channel.ChannelBase;
import blob.channel.ChannelUnit;
import blob.mixer15.MixerPaths;
import blob.track.ChannelTrack;

public final class EqualizerFactory extends ModelFactory<EqualizerModel, ChannelTrack> {
	/**
	 * Number of parametric bands, read during createModel, so set it before calling; the last
	 * index (3 by default) marks which band is the high edge.
	 */
	public int bandCount = 4;

	public EqualizerFactory(ChannelTrack eqTrack) {
		super(eqTrack);
	}

	public final EqualizerModel createModel() {
		final EqualizerModel eqModel = new EqualizerModel(track.root, config);

		// The bypass is bound to the track root path with a default of true; every mode's
		// BypassBand later shares this same model through rootNode.getBypass().
		ChannelBase chanBase = new ChannelBase(track);
		chanBase.setBypassBinding(bindParam(track.paths.getRoot(), true));
		ChannelUnit[] units = new ChannelUnit[bandCount];
		for( int n = 0; n < units.length; n++ ) {
			ChannelUnit eqBand = new ChannelUnit(n, chanBase);
			MixerPaths mixer = track.paths;
			int bandCount = this.bandCount;
			eqBand.setEnableBinding(bindParam(mixer.getBandEnable(n), true));
			// Frequency, gain and Q go through bindingFactory with defaults 0.5, 0 and 0, and each
			// is also registered with store.
			ValueModel freqBinding = bindingFactory.bind(
				mixer.getBandFreq(n, bandCount),
				0.5f,
				config.centerColor
			);
			eqBand.setFrequency(freqBinding);
			store.register(freqBinding);
			ValueModel gainBinding = bindingFactory.bind(
				mixer.getBandGain(n, bandCount),
				0,
				config.widthColor
			);
			eqBand.setBinding(gainBinding);
			store.register(gainBinding);
			ValueModel qBinding = bindingFactory.bind(mixer.getBandQ(n, bandCount), 0.0f, config.qColor);
			eqBand.setQ(qBinding);
			store.register(qBinding);
			// Only the first and last bands get a selectable type; with bandCount 4 that is n = 0
			// and n = 3, whose flags live at /eq/eqbandop1 and /eq/eqbandop4.
			if( n == 0 || n == bandCount - 1 ) {
				ValueModel bypassUpdate =
					bindParam(
						track.paths.prefix() + "/eq/eqbandop" + (n + 1),
						false
					
			);

				ColorValue convColors;
				if( n == 0 ) {
					convColors = config.lookup("peqBandF");
				} else {
					convColors = config.lookup("peqBandL");
				}

				ValueModel<Float> eqType =
					bindParam(track.paths.getBandType(n, bandCount), (ColorValue) null);
				// Seeds the type with 1 and a null source; BypassListener is attached only
				// afterwards and ignores null sources anyway, so the on/off flag is left as it is.
				eqType.update(1f, null);
				DerivedBinding band =
					new IndexedFloatConverter(
						eqType,
						convColors
			);

				eqBand.setDerived(band);
				// The listener is added to the derived index rather than the raw float, so it
				// receives the Integer that BypassListener casts to.
				band.addListener(new BypassListener(bypassUpdate));
			}
			units[n] = eqBand;
		}
		chanBase.setUnits(units);
		chanBase.setOwner(null);

		// rootNode must be set before applyEqType below, because every mode reads its bypass from
		// it and the default mode attaches it directly.
		eqModel.rootNode = chanBase;
		eqModel.bassBoost = bindParam(track.paths.getParam("bboost"),
			(ColorValue) null);
		eqModel.bassAtten = bindParam(track.paths.getParam("batten"),
			(ColorValue) null);
		eqModel.lowBandFreq = bindParam(track.paths.getParam("bfreq"),
			(ColorValue) null);
		eqModel.bandWidth = bindParam(track.paths.getParam("bbwidth"),
			(ColorValue) null);
		eqModel.midBoost = bindParam(track.paths.getParam("mboost"),
			(ColorValue) null);
		eqModel.highAtten = bindParam(track.paths.getParam("hatten"),
			(ColorValue) null);
		eqModel.midFreqSoft = bindParam(track.paths.getParam("mfreq"),
			(ColorValue) null);
		eqModel.highShelfFreq = bindParam(track.paths.getParam("hsfreq"),
			(ColorValue) null);
		eqModel.lowFreq = bindParam(track.paths.getParam("lowfreq"),
			(ColorValue) null);
		eqModel.lowGain = bindParam(track.paths.getParam("lowgain"),
			(ColorValue) null);
		eqModel.lowMidFreq = bindParam(track.paths.getParam("lowmidfreq"),
			(ColorValue) null);
		eqModel.lowMidGain = bindParam(track.paths.getParam("lowmidgain"),
			(ColorValue) null);
		eqModel.hiMidFreq = bindParam(track.paths.getParam("himidfreq"),
			(ColorValue) null);
		eqModel.hiMidGain = bindParam(track.paths.getParam("himidgain"),
			(ColorValue) null);
		eqModel.hiGain = bindParam(track.paths.getParam("higain"),
			(ColorValue) null);
		eqModel.highMidFreq = bindParam(track.paths.getParam("highmidfreq"),
			(ColorValue) null);
		eqModel.highMidGain = bindParam(track.paths.getParam("highmidgain"),
			(ColorValue) null);
		eqModel.lowShelf = bindParam(track.paths.getParam("lowshelf"), false);
		eqModel.highShelf = bindParam(track.paths.getParam("highshelf"), false);
		eqModel.filter = bindParam(track.paths.getParam("filter"), false);
		eqModel.midBandFreq = bindParam(track.paths.getParam("midfreq"),
			(ColorValue) null);
		eqModel.midGain = bindParam(track.paths.getParam("midgain"), (ColorValue) null);
		eqModel.highFreq = bindParam(track.paths.getParam("highfreq"), (ColorValue) null);
		eqModel.highGain = bindParam(track.paths.getParam("highgain"), (ColorValue) null);
		eqModel.lowCut = bindParam(track.paths.getParam("lowcut"), (ColorValue) null);
		eqModel.highCut = bindParam(track.paths.getParam("highcut"), (ColorValue) null);
		eqModel.bassFreq = bindParam(track.paths.getParam("bassfreq"),
			(ColorValue) null);
		eqModel.bassGain = bindParam(track.paths.getParam("bassgain"),
			(ColorValue) null);
		eqModel.peakNotch = bindParam(track.paths.getParam("peaknotch"), false);
		eqModel.phase = bindParam(track.paths.getParam("phase"),
			false);
		eqModel.tenKGain = bindParam(track.paths.getParam("10kGain"),
			(ColorValue) null);
		eqModel.level = bindParam(track.paths.getParam("level"), (ColorValue) null);
		eqModel.lowPass = bindParam(track.paths.getParam("lowpass"),
			(ColorValue) null);
		// The path name midBandHighQ feeds midBandQ, which EqualizerModel exposes as property hiq
		// in mode 7.
		eqModel.midBandQ = bindParam(track.paths.getParam("midBandHighQ"), false);
		eqModel.lowType = bindParam(track.paths.getParam("lowtype"), false);
		eqModel.highType = bindParam(track.paths.getParam("hightype"), false);
		MixerPaths mixer = track.paths;
		ValueModel<Float> modelSelector =
			bindParam(mixer.prefix() + "/opt/eqmodel", (ColorValue) null);
		ValueModel<Integer> trackTypeSelector = new IndexedFloatConverter(modelSelector, () -> config.lookup("peqModel"));
		// Order matters: bindModeControl stores the selector whose style applyEqType reads, the
		// listener makes later mode changes re-run applyEqType, and the final call attaches the
		// mode current at build time.
		eqModel.bindModeControl(trackTypeSelector);
		trackTypeSelector.addListener((ChangeListener) eqModel);
		eqModel.applyEqType(trackTypeSelector.getValue());
		return eqModel;
	}

	// Keeps an edge band's on/off flag in sync with its filter type; type 3 switches it off.
	static final class BypassListener implements ChangeListener {
		private final ValueModel<Boolean> target;

		private BypassListener(ValueModel<Boolean> target) {
			this.target = target;
		}

		/**
		 * Expects an Integer type index; a change with a null source leaves the target as it is,
		 * and otherwise the source is passed on with the new flag.
		 */
		@Override
		public final void dataChanged(Object value, Object source) {
			Integer newState = (Integer) value;
			if( source != null ) {
				target.update(newState != 3, source);
			}
		}
	}
}
