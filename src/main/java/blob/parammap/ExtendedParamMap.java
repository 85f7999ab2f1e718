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
}
