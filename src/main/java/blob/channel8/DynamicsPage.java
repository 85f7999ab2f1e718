/*
 * Builds a compressor module for a channel track and wraps it in a CompressorModeController,
 * together with parameters for several alternative compressor models. Standard settings, auto
 * time, timing and a sidechain keyed from DynamicsKeyFilter paths go on the module, while the
 * model-specific values go into controller fields. The mode choice binding is then bound to the
 * controller, made to notify it, and applied once with its current value, so the controller starts
 * in the stored mode.
 */
package blob.channel8;

public final class DynamicsPage extends blob.modules.PageBuilder<blob.effect.ModeControl, blob.track.ChannelTrack> {

	public DynamicsPage(final blob.track.ChannelTrack x) {
		super(x);
	}

	public final CompressorModeController build() {
		final CompressorModeController modeCtl = new CompressorModeController(track.root, defaults);
		final blob.modules.CompressorModule b = new blob.modules.CompressorModule();
		// The comment parameter is attached only when rule 12 holds.
		if (track.hasRuleFor(12))
			b.comment = new blob.bound.MappedParameter();
		b.setOn(param(track.paths.compOn(), false));
		b.setThreshold(param(track.paths.compThreshold(), defaults.compThreshold));
		b.setRatio(param(track.paths.compRatio(), defaults.compRatio));
		b.setAttack(param(track.paths.compAttack(), defaults.compAttack));
		b.setRelease(param(track.paths.compRelease(), defaults.compRelease));
		b.setMakeup(param(track.paths.compMakeup(), defaults.compMakeup));
		blob.model2.ValueModel autoVal = param(track.paths.compAutoTime(), false);
		b.addParam(blob.dw.ParamIds.Compressor.autoTime, autoVal).label = "Auto Time";

		blob.model2.ValueModel timingVal = param(track.paths.compTiming(), false);
		b.addParam(blob.dw.ParamIds.Compressor.timing, timingVal);
		// One timing model feeds both the plain parameter and the ToggleControl, so the toggle and
		// the parameter always show the same value.
		b.setTimingToggle(new blob.control.ToggleControl(timingVal, 1.0F));
		final SideChainFactory scf = new SideChainFactory(track, new DynamicsKeyFilter(track.paths));
		// Here the sidechain is enabled only under rule 18, and the flag must be set before
		// createModel.
		scf.enabled = track.hasRuleFor(18);
		b.setSideChain(scf.createModel());
		modeCtl.compressor = b;
		// These two values come from values.create rather than param, so each must be registered
		// by hand.
		modeCtl.modeIndex = values.create(track.paths.prefix()+"/opt/mode", 0);
		registry.register(modeCtl.modeIndex);
		modeCtl.rc5Threshold = values.create(track.paths.prefix()+"/comp/mode", 0);
		registry.register(modeCtl.rc5Threshold);
		modeCtl.peakReduction = param((track.paths.prefix()+"/comp/peak"),defaults.named("peakReduc"));
		modeCtl.threshold = param((track.paths.prefix()+"/comp/input"),defaults.named("fetCompGainIn"));
		modeCtl.gain = param((track.paths.prefix()+"/comp/output"),defaults.named("fetCompGainOut"));
		modeCtl.britGain = param((track.paths.prefix()+"/comp/makeup"),defaults.named("britCompMakeup"));
		modeCtl.clRelease = param((track.paths.prefix()+"/comp/recovery"),defaults.named("clCompRec"));
		modeCtl.vt1Ratio = param((track.paths.prefix()+"/comp/compression"),defaults.named("160CompComp"));
		modeCtl.everAttack = param((track.paths.prefix()+"/comp/gainred"),defaults.named("everCompGr"));
		modeCtl.fcRelease = param((track.paths.prefix()+"/comp/timeconstant"),defaults.named("fcCompTc"));
		blob.model2.ValueModel selValue = param((track.paths.prefix()+"/comp/selectatrt"),(blob.style.ColorValue)null);
		// The selection value is read through an IndexedFloatConverter over the named choice set,
		// with a null ColorValue default.
		modeCtl.tbRatio = new blob.control.IndexedFloatConverter(selValue, defaults.named("tbCompMode"));
		final blob.model2.ValueModel compMode = param((track.paths.prefix()+"/opt/compmodel"),(blob.style.ColorValue)null);
		// Unlike the selection converter above, the choice set is passed here as a supplier.
		final blob.binding.DerivedBinding uiModeBinding = new blob.control.IndexedFloatConverter(compMode, ()->defaults.named("compModel"));
		modeCtl.bindModeControl(uiModeBinding);
		uiModeBinding.addListener((blob.model2.ChangeListener) modeCtl);
		// Bind, listen, then apply: this order makes the stored mode take effect before any change
		// event arrives. The cast needs getValue to return an Integer, or a ClassCastException
		// follows.
		modeCtl.applyMode((Integer) uiModeBinding.getValue());
		return modeCtl;
	}

	/**
	 * For a track prefix P, supplies the sidechain key path P/comp/keyfilter and the title path
	 * P/compkeysrc.
	 */
	static final class DynamicsKeyFilter implements SideChainFactory.SideChainLabels {
		private final blob.mixer15.MixerPaths paths;

		DynamicsKeyFilter(final blob.mixer15.MixerPaths paths) {
			this.paths = paths;
		}

		@Override
		public String getKey() {
			return paths.prefix() + "/comp/keyfilter";
		}

		@Override
		public String getTitle() {
			return paths.prefix() + "/compkeysrc";
		}
	}
}
