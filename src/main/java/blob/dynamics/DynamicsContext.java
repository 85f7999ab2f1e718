package blob.dynamics;

import blob.bus.BusChannels;
import blob.channel.Channel;
import blob.format.FormatCatalog;
import blob.mixer.Mixer;
import blob.mixer20.ChannelController;
import blob.param.ParamBuilder;

/**
 * What the dynamics model factories of one channel share: the channel, its bus and position, the
 * strips that may key it, its feature flags and the keys of its parameters.
 */
public class DynamicsContext {
	public final Channel channel;
	public final BusChannels.Bus controller;
	public final int channelIndex;
	public final Mixer strips;
	public final Keys params;
	private final int features;
	public ChannelController<?> host;
	public ParamBuilder paramBuilder;
	public FormatCatalog formats;

	public DynamicsContext(Channel channel, BusChannels.Bus controller, int channelIndex, Mixer strips, String basePath, int features) {
		this.channel = channel;
		this.controller = controller;
		this.channelIndex = channelIndex;
		this.strips = strips;
		this.params = new Keys(basePath);
		this.features = features;
	}

	/**
	 * Whether feature bit n is set for this channel.
	 */
	public boolean hasFeature(int n) {
		return (features & (1 << n)) != 0;
	}

	/**
	 * The parameter keys of one channel, all under its base path.
	 */
	public static class Keys {
		private final String base;

		public Keys(String base) {
			this.base = base;
		}

		public String basePath() {
			return base;
		}

		public String dyn1Path() {
			return base + "/dyn1";
		}

		public String dyn1EnableKey() {
			return dyn1Path() + "/dyn1_sw";
		}

		public String dyn1ThresholdKey() {
			return dyn1Path() + "/gate/dyn1_gate_threshold";
		}

		public String dyn1RangeKey() {
			return dyn1Path() + "/gate/dyn1_gate_range";
		}

		public String dyn1AttackKey() {
			return dyn1Path() + "/gate/dyn1_gate_attack";
		}

		public String dyn1HoldKey() {
			return dyn1Path() + "/gate/dyn1_gate_hold";
		}

		public String dyn1ReleaseKey() {
			return dyn1Path() + "/gate/dyn1_gate_release";
		}

		public String dyn2Path() {
			return base + "/dyn2";
		}

		public String dyn2EnableKey() {
			return dyn2Path() + "/dyn2_sw";
		}

		public String dyn2ThresholdKey() {
			return dyn2Path() + "/comp/dyn2_comp_threshold";
		}

		public String dyn2RatioKey() {
			return dyn2Path() + "/comp/dyn2_comp_ratio";
		}

		public String dyn2AttackKey() {
			return dyn2Path() + "/comp/dyn2_comp_attack";
		}

		public String dyn2ReleaseKey() {
			return dyn2Path() + "/comp/dyn2_comp_release";
		}

		public String dyn2GainKey() {
			return dyn2Path() + "/comp/dyn2_comp_gain";
		}

		public String dyn2KneeKey() {
			return dyn2Path() + "/comp/dyn2_comp_knee";
		}

		public String eqEnableKey() {
			return base + "/eq/eq_sw";
		}

		public String eqBandEnableKey(int band) {
			return base + "/eq/band" + band + "/eq_band_sw";
		}

		public String eqGainKey(int band, int side) {
			return eqBandKey(band, side, "gain");
		}

		public String eqFrequencyKey(int band, int side) {
			return eqBandKey(band, side, "freq");
		}

		public String eqQKey(int band, int side) {
			return eqBandKey(band, side, "q");
		}

		public String eqTypeKey(int band, int side) {
			return eqBandKey(band, side, "type");
		}

		private String eqBandKey(int band, int side, String name) {
			return base + "/eq/band" + band + "/eq_" + name + (side == 0 ? "" : "_" + side);
		}

		public String multibandEnableKey() {
			return base + "/multiband/multiband_sw";
		}

		public String crossoverKey(int band) {
			return base + "/multiband/multiband_crossover_" + band;
		}

		public String tapsEnabledKey() {
			return base + "/tap/tap_mute";
		}

		public String tapActiveKey() {
			return base + "/tap/tap_sw";
		}

		public String tapLevelKey() {
			return base + "/tap/tap_level";
		}

		public String tapPanKey() {
			return base + "/tap/tap_pan";
		}

		public String channelTapActiveKey(BusChannels.Bus bus, int channel, int side) {
			return channelTapKey(bus, channel, side, "sw");
		}

		public String channelTapLevelKey(BusChannels.Bus bus, int channel, int side) {
			return channelTapKey(bus, channel, side, "level");
		}

		public String channelTapTypeKey(BusChannels.Bus bus, int channel, int side) {
			return channelTapKey(bus, channel, side, "type");
		}

		/**
		 * Null for a bus without pan: only buses of kind 0 and 1 pan their taps.
		 */
		public String channelTapPanKey(BusChannels.Bus bus, int channel) {
			if (bus.kind > 1) {
				return null;
			}
			return channelTapKey(bus, channel, 0, "pan");
		}

		private String channelTapKey(BusChannels.Bus bus, int channel, int side, String name) {
			return base + "/tap/bus" + bus.index + "/" + (channel + 1) + "/tap_" + name + (side == 0 ? "" : "_" + side);
		}
	}
}
