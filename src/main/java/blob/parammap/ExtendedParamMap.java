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
}
