/*
 * Holds the auto-EQ parameters and the resolved target channel for the screens of the EQ flow.
 * EqParams is saved and restored under the key "params", both in the screen state map and in the
 * config. applyFilter turns params.target into a Channel in filter, and subclasses call it first
 * so filter is ready before they use it. EqParams also converts between its CurvePoint array and a
 * FilterBank: readFromSpectrum fills the array from a bank, and buildSpectrum builds a bank from
 * the array.
 */
package blob.eq;

import blob.app.LauncherScreen;
import blob.screen.Screen;
import blob.handler.Handler;
import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.config.ConfigMapper;
import blob.config.ConfigSerializer;
import blob.serial.Label;
import blob.channel.ChannelEntry;
import blob.channel.Channel;
import blob.fit.FilterBank;
import blob.fit.NullModel;
import blob.fit.Spectrum;
import blob.assign.Assignment;

import java.util.HashMap;
import java.util.Map;

public abstract class EqBase extends Screen {
	protected EqParams params;
	protected Channel filter;

	public static int MODE_GEQ = 0;
	public static int MODE_PEQ = 1;

	public static int MODE_DEFAULT = 0;
	public static int MODE_CUSTOM = 1;

	public EqBase(LauncherScreen launcher, int id) {
		super(launcher, id);
	}

	@Override
	public final void loadFromState(Handler<?,?,?> state) {
		// A null state or a null stats map leaves params unchanged.
		if (state == null) return;
		Map<String,Object> map = state.getStats();
		if (map == null) return;
		// A missing entry gives null, which EqParams accepts; the new object then keeps its field
		// defaults (empty curve, zero gain, null spectrum and target).
		ApplicationContext stored = (ApplicationContext) map.get("params");
		// If construction throws ApiException, params keeps its previous value.
		try {
			this.params = new EqParams(stored);
		}
		catch (ApiException e) {}
	}

	@Override
	public final Map<String,Object> saveState() {
		Map<String,Object> map = new HashMap<>();
		try {
			// Only a non-null params is written, so the returned map can be empty.
			if (this.params != null) map.put("params", ConfigMapper.toConfig(this.params, false));
		}
		catch (ApiException e) {}
		return map;
	}

	@Override
	public final void loadParams(ApplicationContext config) {
		ApplicationContext child = config.getChild("params");
		try {
			this.params = new EqParams(child);
		}
		catch (ApiException e) {}
	}

	@Override
	public void applyFilter() {
		this.screenManager.setTitle("Auto EQ");
		try {
			// Without params or a target, filter keeps whatever it held before.
			if (this.params != null && this.params.target != null) {
				// A resolve failure also leaves filter unchanged, so callers can see a stale or
				// null channel.
				this.filter = this.params.target.resolve(this.controller.model.channelList, this.controller);
			}
		}
		catch (Assignment.ChannelResolveException | Assignment.ChannelNotFoundException e) {}
	}

	@Override
	public final void saveParams(ApplicationContext config) {
		try {
			if (this.params != null) config.put("params", ConfigMapper.toConfig(this.params, false));
		}
		catch (ApiException e) {}
	}

	public static final class EqParams {
		public EqParams() {
			// A new EqParams starts with a target curve of four points taken from a default
			// four-band bank.
			readFromSpectrum(new FilterBank(4, new NullModel()));
		}

		public EqParams(ApplicationContext config) {
			if (config != null) {
				ConfigSerializer.load(this, config, false);
			}
		}

		@Label(name = "targetCurve")
		public CurvePoint[] targetCurve = new CurvePoint[0];

		@Label(name = "spectrum")
		public Spectrum spectrum;

		@Label(name = "gain")
		public float gain;

		@Label(name = "eqMode")
		public int eqMode;

		@Label(name = "target")
		public Assignment target;

		/**
		 * Passed to Weighting.create when the result is computed.
		 */
		@Label(name = "filterType")
		public int filterType = 0;

		/**
		 * Replaces targetCurve with one point per band, in band order. The reads assume each band
		 * value holds a Float.
		 */
		public final void readFromSpectrum(FilterBank s) {
			ChannelEntry[] bands = s.getBands();
			this.targetCurve = new CurvePoint[bands.length];
			for (int i = 0; i < bands.length; i++) {
				CurvePoint point = new CurvePoint();
				point.freq = bands[i].getFrequency().getValue();
				point.gain = bands[i].getGain().getValue();
				point.q = bands[i].getQ().getValue();
				this.targetCurve[i] = point;
			}
		}

		public final FilterBank buildSpectrum() {
			// The bank has one band per curve point, and band i gets point i's frequency, gain and
			// Q. An empty curve gives a bank with zero bands.
			FilterBank bank = new FilterBank(this.targetCurve.length, new NullModel());
			ChannelEntry[] bands = bank.getBands();
			for (int i = 0; i < this.targetCurve.length; i++) {
				bands[i].getFrequency().update(this.targetCurve[i].freq, this);
				bands[i].getGain().update(this.targetCurve[i].gain, this);
				bands[i].getQ().update(this.targetCurve[i].q, this);
			}
			return bank;
		}
	}

	/**
	 * The curve as a spectrum: one point per curve point, at its frequency and gain.
	 */
	static Spectrum curveSpectrum(CurvePoint[] curve) {
		Spectrum spectrum = new Spectrum();
		spectrum.points = new Spectrum.Point[curve.length];
		for (int i = 0; i < curve.length; i++) {
			// Spectrum.Point takes gain first and frequency second.
			spectrum.points[i] = new Spectrum.Point(curve[i].gain, curve[i].freq);
		}
		return spectrum;
	}

	public static final class CurvePoint {
		/**
		 * The fields are stored under the short keys f, q and g.
		 */
		@Label(name = "f")
		public float freq;

		@Label(name = "q")
		public float q;

		@Label(name = "g")
		public float gain;
	}
}
