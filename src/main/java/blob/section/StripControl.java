package blob.section;

import java.util.ArrayList;
import java.util.List;

import blob.bound.MappedParameter;
import blob.effect.ParamControl;
import blob.model2.ValueModel;
import blob.params.Route;
import blob.dmixpanels.Source;

/**
 * The strip editor of a channel: its mute, fader, trim, width, send, pan and balance, and the
 * source its meter shows.
 */
public abstract class StripControl extends ParamControl {
	public MappedParameter secondary;
	private ValueModel<Boolean> mute;
	private ValueModel<Float> fader;
	private ValueModel<Float> trim;
	private ValueModel<Float> width;
	private ValueModel<Float> send;
	private ValueModel<Float> pan;
	private ValueModel<Float> balance;
	private Source source;

	public StripControl(MappedParameter parameters) {
		super(parameters);
	}

	public void setMute(ValueModel<Boolean> mute) {
		this.mute = mute;
	}

	public ValueModel<Float> getFader() {
		return fader;
	}

	public void setFader(ValueModel<Float> fader) {
		this.fader = fader;
	}

	public void setTrim(ValueModel<Float> trim) {
		this.trim = trim;
	}

	public ValueModel<Float> getWidth() {
		return width;
	}

	public void setWidth(ValueModel<Float> width) {
		this.width = width;
	}

	public void setSend(ValueModel<Float> send) {
		this.send = send;
	}

	@Override
	public ValueModel<Float> getPan() {
		return pan;
	}

	public void setPan(ValueModel<Float> pan) {
		this.pan = pan;
	}

	public void setBalance(ValueModel<Float> balance) {
		this.balance = balance;
	}

	public Source getSource() {
		return source;
	}

	public void setSource(Source source) {
		this.source = source;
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
		if (trim != null) params.add(trim);
		if (width != null) params.add(width);
		if (send != null) params.add(send);
		if (balance != null) params.add(balance);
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
		return width;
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
