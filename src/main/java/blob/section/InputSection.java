package blob.section;

import java.util.ArrayList;
import java.util.List;

import blob.bound.LinkedParameter;
import blob.model2.ValueModel;
import blob.param.BindableValue;
import blob.params.ChannelTemplate;

/**
 * The input section of a channel: its name, trim, gain, pan, polarity, the input link and the
 * sources it may be fed from.
 */
public class InputSection extends ChannelTemplate {
	public final LinkedParameter link;
	private final List<ValueModel<?>> params = new ArrayList<>();
	private BindableValue<String> name;
	private ValueModel<Boolean> linkEnabled;
	private ValueModel<Float> trim;
	private ValueModel<Float> pan;
	private ValueModel<Float> gain;
	private ValueModel<Float> sendLevel;
	private ValueModel<Float> returnLevel;
	private ValueModel<Boolean> invert;
	private ValueModel<?> altInput;
	private SourceEntry[] sources;

	public InputSection() {
		this(null);
	}

	public InputSection(LinkedParameter link) {
		this.link = link;
	}

	public void addParam(ValueModel<?> param) {
		params.add(param);
	}

	public List<ValueModel<?>> getParams() {
		return params;
	}

	public BindableValue<String> getName() {
		return name;
	}

	public void setName(BindableValue<String> name) {
		this.name = name;
	}

	public void setLinkEnabled(ValueModel<Boolean> linkEnabled) {
		this.linkEnabled = linkEnabled;
	}

	public void setTrim(ValueModel<Float> trim) {
		this.trim = trim;
	}

	public void setPan(ValueModel<Float> pan) {
		this.pan = pan;
	}

	public ValueModel<Float> getGain() {
		return gain;
	}

	public void setGain(ValueModel<Float> gain) {
		this.gain = gain;
	}

	public void setSendLevel(ValueModel<Float> sendLevel) {
		this.sendLevel = sendLevel;
	}

	public void setReturnLevel(ValueModel<Float> returnLevel) {
		this.returnLevel = returnLevel;
	}

	public void setInvert(ValueModel<Boolean> invert) {
		this.invert = invert;
	}

	public ValueModel<?> getAltInput() {
		return altInput;
	}

	public void setAltInput(ValueModel<?> altInput) {
		this.altInput = altInput;
	}

	public SourceEntry[] getSources() {
		return sources;
	}

	public void setSources(SourceEntry[] sources) {
		this.sources = sources;
	}
}
