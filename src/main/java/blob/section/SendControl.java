package blob.section;

import java.util.ArrayList;
import java.util.List;

import blob.bound.MappedParameter;
import blob.effect.ParamControl;
import blob.model2.ValueModel;
import blob.params.Route;
import blob.dmixpanels.Source;

/**
 * The send editor of a channel: the mute, fader, level, amount and pans of its send, and the
 * source its meter shows.
 */
public abstract class SendControl extends ParamControl {
	public MappedParameter extra;
	private ValueModel<Boolean> mute;
	private ValueModel<Float> fader;
	private ValueModel<Float> level;
	private ValueModel<Float> send;
	private ValueModel<Float> pan;
	private ValueModel<Float> panAlt;
	private Source source;

	public SendControl(MappedParameter parameters) {
		super(parameters);
	}

	public void bindMute(ValueModel<Boolean> mute) {
		this.mute = mute;
	}

	public void bindFader(ValueModel<Float> fader) {
		this.fader = fader;
	}

	public void bindLevel(ValueModel<Float> level) {
		this.level = level;
	}

	public void bindSend(ValueModel<Float> send) {
		this.send = send;
	}

	public void bindPan(ValueModel<Float> pan) {
		this.pan = pan;
	}

	public void bindPanAlt(ValueModel<Float> panAlt) {
		this.panAlt = panAlt;
	}

	public void bindSource(Source source) {
		this.source = source;
	}

	public ValueModel<Float> getFader() {
		return fader;
	}

	public ValueModel<Float> getLevel() {
		return level;
	}

	public Source getSource() {
		return source;
	}

	@Override
	public ValueModel<Float> getPan() {
		return pan;
	}

	@Override
	public ValueModel<Float> getVolume() {
		return fader;
	}

	@Override
	public ValueModel<Boolean> getBypass() {
		return mute;
	}

	@Override
	public List<ValueModel<Float>> getParameters() {
		List<ValueModel<Float>> params = new ArrayList<>();
		if (level != null) params.add(level);
		if (send != null) params.add(send);
		if (panAlt != null) params.add(panAlt);
		return params;
	}

	@Override
	public ValueModel<Float> getDrive() {
		return null;
	}

	@Override
	public ValueModel<Float> getTone() {
		return null;
	}

	@Override
	public ValueModel<Float> getMix() {
		return send;
	}

	@Override
	public ValueModel<Float> getFeedback() {
		return null;
	}

	@Override
	public ValueModel<Float> getDelay() {
		return null;
	}

	@Override
	public ValueModel<Float> getRate() {
		return null;
	}

	@Override
	public ValueModel<Float> getDepth() {
		return null;
	}

	@Override
	public ValueModel<Integer> getMode() {
		return null;
	}

	@Override
	public Route getRoute() {
		return null;
	}
}
