package blob.parammap;

import blob.layout.Slot;
import blob.params.ValueCodec;

/**
 * The parameter map of a slot on the standard mixers: every value of a strip is kept in the
 * collection of the strip's number, under a parameter id of its own; the sends follow the fixed
 * values, three ids a send, and the bus routes follow the sends.
 */
public class StandardParamMap implements ParamMap {
	protected static final int SENDS = 16;
	protected static final int FIRST_SEND = 64;

	protected final Slot slot;
	protected final int sends;

	public StandardParamMap(Slot slot) {
		this(slot, SENDS);
	}

	protected StandardParamMap(Slot slot, int sends) {
		this.slot = slot;
		this.sends = sends;
	}

	/**
	 * The number of the strip the slot holds now: the first strip of its element plus its index.
	 */
	public int strip() {
		return (slot.channel != null ? slot.channel.offset : 0) + slot.index;
	}

	protected String key(int paramId) {
		return ValueCodec.keyOf(strip(), paramId);
	}

	@Override
	public String gainKey() {
		return key(0);
	}

	@Override
	public String muteKey() {
		return key(1);
	}

	@Override
	public String soloKey() {
		return key(2);
	}

	@Override
	public String followGainKey() {
		return key(3);
	}

	@Override
	public String followMuteKey() {
		return key(4);
	}

	@Override
	public String toggleKey() {
		return key(5);
	}

	@Override
	public String enabledKey() {
		return key(6);
	}

	@Override
	public String outputKey() {
		return key(7);
	}

	@Override
	public String bypassKey() {
		return key(8);
	}

	@Override
	public String placementKey() {
		return key(9);
	}

	@Override
	public String inKey() {
		return key(10);
	}

	@Override
	public String typeKey() {
		return key(11);
	}

	@Override
	public String freqKey() {
		return key(12);
	}

	@Override
	public String slopeKey() {
		return key(13);
	}

	@Override
	public String lowCutEnableKey() {
		return key(14);
	}

	@Override
	public String lowCutFreqKey() {
		return key(15);
	}

	@Override
	public String highCutEnableKey() {
		return key(16);
	}

	@Override
	public String highCutFreqKey() {
		return key(17);
	}

	@Override
	public String mixLinkKey() {
		return key(18);
	}

	@Override
	public String dynamicsBypass() {
		return key(19);
	}

	@Override
	public String dynamicsMode() {
		return key(20);
	}

	@Override
	public String gateThreshold() {
		return key(21);
	}

	@Override
	public String deEssOn() {
		return key(22);
	}

	@Override
	public String deEssRange() {
		return key(23);
	}

	@Override
	public String deEssSensitivity() {
		return key(24);
	}

	@Override
	public String deEssLevel() {
		return key(25);
	}

	@Override
	public String deEssPan() {
		return key(26);
	}

	@Override
	public String limiterOn() {
		return key(27);
	}

	@Override
	public String limiterThreshold() {
		return key(28);
	}

	@Override
	public String limiterAttack() {
		return key(29);
	}

	@Override
	public String limiterRelease() {
		return key(30);
	}

	@Override
	public String busType() {
		return key(31);
	}

	@Override
	public String bandsOn() {
		return key(32);
	}

	/**
	 * The EQ bands follow the switch of the band section.
	 */
	@Override
	public String band(int band) {
		return key(33 + band);
	}

	@Override
	public String sendGainKey(int send) {
		return key(FIRST_SEND + send * 3);
	}

	@Override
	public String sendPanKey(int send) {
		return key(FIRST_SEND + send * 3 + 1);
	}

	/**
	 * The on switch of a send; index picks the switch among those the send has, from its own.
	 */
	@Override
	public String sendMuteKey(int send, int index) {
		return key(FIRST_SEND + send * 3 + 2) + (index > 0 ? "/" + index : "");
	}

	@Override
	public String routeName(int route) {
		return key(FIRST_SEND + sends * 3 + route * 3);
	}

	@Override
	public String routeGain(int route) {
		return key(FIRST_SEND + sends * 3 + route * 3 + 1);
	}

	@Override
	public String routeOn(int route) {
		return key(FIRST_SEND + sends * 3 + route * 3 + 2);
	}
}
