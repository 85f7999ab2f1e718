package blob.parammap;

import blob.layout.Slot;
import blob.params.ValueCodec;

/**
 * The parameter map of a slot on the standard mixers: every value of a strip is kept in the
 * collection of the strip's number, under a parameter id of its own; the sends follow the fixed
 * values, three ids a send, and the bus routes follow the sends; the device values start at id
 * 200, the unit values at 260 and the slot values at 300.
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

	@Override
	public String nameParam() {
		return key(200);
	}

	@Override
	public String enabledParam() {
		return key(201);
	}

	@Override
	public String levelParam() {
		return key(202);
	}

	@Override
	public String linkParam() {
		return key(203);
	}

	@Override
	public String positionParam() {
		return key(204);
	}

	@Override
	public String phaseParam() {
		return key(205);
	}

	@Override
	public String inputLinkParam() {
		return key(206);
	}

	@Override
	public String inputTrimParam() {
		return key(207);
	}

	@Override
	public String inputPanParam() {
		return key(208);
	}

	@Override
	public String inputGainParam() {
		return key(209);
	}

	@Override
	public String inputTypeParam() {
		return key(210);
	}

	@Override
	public String outputLinkParam() {
		return key(211);
	}

	@Override
	public String outputTrimParam() {
		return key(212);
	}

	@Override
	public String outputDelayParam() {
		return key(213);
	}

	@Override
	public String sendLevelParam() {
		return key(214);
	}

	@Override
	public String returnLevelParam() {
		return key(215);
	}

	@Override
	public String monitorLevelParam() {
		return key(216);
	}

	@Override
	public String cueLevelParam() {
		return key(217);
	}

	@Override
	public String auxInParam() {
		return key(218);
	}

	@Override
	public String auxOutParam() {
		return key(219);
	}

	@Override
	public String peakModeParam() {
		return key(220);
	}

	@Override
	public String holdTimeParam() {
		return key(221);
	}

	@Override
	public String scaleModeParam() {
		return key(222);
	}

	@Override
	public String scaleEnabledParam() {
		return key(223);
	}

	@Override
	public String scaleTrimParam() {
		return key(224);
	}

	@Override
	public String unitsEnabledParam() {
		return key(225);
	}

	@Override
	public String bypassGangParam() {
		return key(226);
	}

	@Override
	public String muteGangParam() {
		return key(227);
	}

	@Override
	public String meterSourceAddress() {
		return key(228);
	}

	@Override
	public String travelParam(int index) {
		return key(240 + index);
	}

	@Override
	public String unitTypeParam(int unit) {
		return key(260 + unit * 4);
	}

	@Override
	public String unitPanParam(int unit) {
		return key(260 + unit * 4 + 1);
	}

	@Override
	public String unitTrimParam(int unit) {
		return key(260 + unit * 4 + 2);
	}

	@Override
	public String unitLevelParam(int unit) {
		return key(260 + unit * 4 + 3);
	}

	@Override
	public String slotLevelParam(int slot) {
		return key(300 + slot * 6);
	}

	@Override
	public String slotEnabledParam(int slot, int side) {
		return key(300 + slot * 6 + 1 + side);
	}

	@Override
	public String slotSideLevelParam(int slot, int side) {
		return key(300 + slot * 6 + 3 + side);
	}

	@Override
	public String slotPhaseAddress(int slot) {
		return key(300 + slot * 6 + 5);
	}
}
