package blob.parammap;

import blob.layout.Slot;

/**
 * The parameter map of a slot on consoles with extended firmware: it names every key as the map
 * it wraps does.
 */
public class ExtendedParamMap implements ParamMap {
	protected final ParamMap base;
	protected final Slot slot;

	public ExtendedParamMap(ParamMap base, Slot slot) {
		this.base = base;
		this.slot = slot;
	}

	@Override
	public String gainKey() {
		return base.gainKey();
	}

	@Override
	public String muteKey() {
		return base.muteKey();
	}

	@Override
	public String soloKey() {
		return base.soloKey();
	}

	@Override
	public String followGainKey() {
		return base.followGainKey();
	}

	@Override
	public String followMuteKey() {
		return base.followMuteKey();
	}

	@Override
	public String sendGainKey(int send) {
		return base.sendGainKey(send);
	}

	@Override
	public String sendPanKey(int send) {
		return base.sendPanKey(send);
	}

	@Override
	public String sendMuteKey(int send, int index) {
		return base.sendMuteKey(send, index);
	}

	@Override
	public String toggleKey() {
		return base.toggleKey();
	}

	@Override
	public String limiterOn() {
		return base.limiterOn();
	}

	@Override
	public String limiterThreshold() {
		return base.limiterThreshold();
	}

	@Override
	public String limiterAttack() {
		return base.limiterAttack();
	}

	@Override
	public String limiterRelease() {
		return base.limiterRelease();
	}

	@Override
	public String enabledKey() {
		return base.enabledKey();
	}

	@Override
	public String outputKey() {
		return base.outputKey();
	}

	@Override
	public String bypassKey() {
		return base.bypassKey();
	}

	@Override
	public String placementKey() {
		return base.placementKey();
	}

	@Override
	public String inKey() {
		return base.inKey();
	}

	@Override
	public String typeKey() {
		return base.typeKey();
	}

	@Override
	public String freqKey() {
		return base.freqKey();
	}

	@Override
	public String slopeKey() {
		return base.slopeKey();
	}

	@Override
	public String lowCutEnableKey() {
		return base.lowCutEnableKey();
	}

	@Override
	public String lowCutFreqKey() {
		return base.lowCutFreqKey();
	}

	@Override
	public String highCutEnableKey() {
		return base.highCutEnableKey();
	}

	@Override
	public String highCutFreqKey() {
		return base.highCutFreqKey();
	}

	@Override
	public String mixLinkKey() {
		return base.mixLinkKey();
	}

	@Override
	public String dynamicsBypass() {
		return base.dynamicsBypass();
	}

	@Override
	public String dynamicsMode() {
		return base.dynamicsMode();
	}

	@Override
	public String gateThreshold() {
		return base.gateThreshold();
	}

	@Override
	public String deEssOn() {
		return base.deEssOn();
	}

	@Override
	public String deEssRange() {
		return base.deEssRange();
	}

	@Override
	public String deEssSensitivity() {
		return base.deEssSensitivity();
	}

	@Override
	public String deEssLevel() {
		return base.deEssLevel();
	}

	@Override
	public String deEssPan() {
		return base.deEssPan();
	}

	@Override
	public String bandsOn() {
		return base.bandsOn();
	}

	@Override
	public String band(int band) {
		return base.band(band);
	}

	@Override
	public String busType() {
		return base.busType();
	}

	@Override
	public String routeName(int route) {
		return base.routeName(route);
	}

	@Override
	public String routeGain(int route) {
		return base.routeGain(route);
	}

	@Override
	public String routeOn(int route) {
		return base.routeOn(route);
	}

	@Override
	public String nameParam() {
		return base.nameParam();
	}

	@Override
	public String enabledParam() {
		return base.enabledParam();
	}

	@Override
	public String levelParam() {
		return base.levelParam();
	}

	@Override
	public String linkParam() {
		return base.linkParam();
	}

	@Override
	public String positionParam() {
		return base.positionParam();
	}

	@Override
	public String phaseParam() {
		return base.phaseParam();
	}

	@Override
	public String inputLinkParam() {
		return base.inputLinkParam();
	}

	@Override
	public String inputTrimParam() {
		return base.inputTrimParam();
	}

	@Override
	public String inputPanParam() {
		return base.inputPanParam();
	}

	@Override
	public String inputGainParam() {
		return base.inputGainParam();
	}

	@Override
	public String inputTypeParam() {
		return base.inputTypeParam();
	}

	@Override
	public String outputLinkParam() {
		return base.outputLinkParam();
	}

	@Override
	public String outputTrimParam() {
		return base.outputTrimParam();
	}

	@Override
	public String outputDelayParam() {
		return base.outputDelayParam();
	}

	@Override
	public String sendLevelParam() {
		return base.sendLevelParam();
	}

	@Override
	public String returnLevelParam() {
		return base.returnLevelParam();
	}

	@Override
	public String monitorLevelParam() {
		return base.monitorLevelParam();
	}

	@Override
	public String cueLevelParam() {
		return base.cueLevelParam();
	}

	@Override
	public String auxInParam() {
		return base.auxInParam();
	}

	@Override
	public String auxOutParam() {
		return base.auxOutParam();
	}

	@Override
	public String peakModeParam() {
		return base.peakModeParam();
	}

	@Override
	public String holdTimeParam() {
		return base.holdTimeParam();
	}

	@Override
	public String scaleModeParam() {
		return base.scaleModeParam();
	}

	@Override
	public String scaleEnabledParam() {
		return base.scaleEnabledParam();
	}

	@Override
	public String scaleTrimParam() {
		return base.scaleTrimParam();
	}

	@Override
	public String travelParam(int index) {
		return base.travelParam(index);
	}

	@Override
	public String unitsEnabledParam() {
		return base.unitsEnabledParam();
	}

	@Override
	public String unitTypeParam(int unit) {
		return base.unitTypeParam(unit);
	}

	@Override
	public String unitPanParam(int unit) {
		return base.unitPanParam(unit);
	}

	@Override
	public String unitTrimParam(int unit) {
		return base.unitTrimParam(unit);
	}

	@Override
	public String unitLevelParam(int unit) {
		return base.unitLevelParam(unit);
	}

	@Override
	public String bypassGangParam() {
		return base.bypassGangParam();
	}

	@Override
	public String muteGangParam() {
		return base.muteGangParam();
	}

	@Override
	public String meterSourceAddress() {
		return base.meterSourceAddress();
	}

	@Override
	public String slotLevelParam(int slot) {
		return base.slotLevelParam(slot);
	}

	@Override
	public String slotEnabledParam(int slot, int side) {
		return base.slotEnabledParam(slot, side);
	}

	@Override
	public String slotSideLevelParam(int slot, int side) {
		return base.slotSideLevelParam(slot, side);
	}

	@Override
	public String slotPhaseAddress(int slot) {
		return base.slotPhaseAddress(slot);
	}
}
