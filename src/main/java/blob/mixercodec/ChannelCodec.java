package blob.mixercodec;

import blob.params.ValueCodec;

/**
 * Names the parameter keys of one mixer channel beyond the common ones: its enable and output
 * switches, its input filter section (bypass, placement, type, cuts and slope), its dynamics,
 * de-esser and multiband sections and its bus routes.
 */
public interface ChannelCodec extends ValueCodec {

	String enabledKey();

	/**
	 * The key of the channel's output assignment, or null where the channel has none.
	 */
	String outputKey();

	String bypassKey();

	String placementKey();

	String inKey();

	String typeKey();

	String freqKey();

	String slopeKey();

	String lowCutEnableKey();

	String lowCutFreqKey();

	String highCutEnableKey();

	String highCutFreqKey();

	/**
	 * The key of the switch that links a mix bus with its neighbour.
	 */
	String mixLinkKey();

	String dynamicsBypass();

	String dynamicsMode();

	String gateThreshold();

	String deEssOn();

	String deEssRange();

	String deEssSensitivity();

	String deEssLevel();

	String deEssPan();

	String bandsOn();

	String band(int band);

	String busType();

	String routeName(int route);

	String routeGain(int route);

	String routeOn(int route);
}
