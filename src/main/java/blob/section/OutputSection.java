package blob.section;

import blob.bound.LinkedParameter;
import blob.model2.ValueModel;
import blob.panel.AuxPanel;
import blob.params.ChannelSpec;

/**
 * The output section of a channel: its link switch, trim, delay, monitor and cue levels and the
 * aux panel.
 */
public class OutputSection extends ChannelSpec {
	public final LinkedParameter link;
	private ValueModel<Boolean> linkEnabled;
	private ValueModel<Float> trim;
	private ValueModel<Float> delay;
	private ValueModel<Float> monitorLevel;
	private ValueModel<Float> cueLevel;
	private AuxPanel auxPanel;

	public OutputSection() {
		this(null);
	}

	public OutputSection(LinkedParameter link) {
		this.link = link;
	}

	public void setLinkEnabled(ValueModel<Boolean> linkEnabled) {
		this.linkEnabled = linkEnabled;
	}

	public void setTrim(ValueModel<Float> trim) {
		this.trim = trim;
	}

	public ValueModel<Float> getDelay() {
		return delay;
	}

	public void setDelay(ValueModel<Float> delay) {
		this.delay = delay;
	}

	public void setMonitorLevel(ValueModel<Float> monitorLevel) {
		this.monitorLevel = monitorLevel;
	}

	public void setCueLevel(ValueModel<Float> cueLevel) {
		this.cueLevel = cueLevel;
	}

	public void setAuxPanel(AuxPanel auxPanel) {
		this.auxPanel = auxPanel;
	}
}
