package blob.view;

import blob.bound.MappedParameter;
import blob.bound.LinkedParameter;
import blob.model2.ValueModel;
import blob.panel.AuxPanel;
import blob.section.OutputSection;

/**
 * The dynamics view of a channel: its enable switch, threshold, range and sensitivity, the panel
 * of its key filter, and the parameter it shares with the other dynamics views of the channel.
 */
public class DynamicsView extends OutputSection {
	public MappedParameter parameter;
	private ValueModel<Boolean> enabled;
	private ValueModel<Float> threshold;
	private ValueModel<Float> range;
	private ValueModel<Float> sensitivity;
	private AuxPanel filterPanel;

	public DynamicsView() {
	}

	public DynamicsView(LinkedParameter link) {
		super(link);
	}

	/**
	 * The kind of panel this view is shown in; 0 for the plain dynamics panel.
	 */
	public int getPanelType() {
		return 0;
	}

	public ValueModel<Boolean> getEnabled() {
		return enabled;
	}

	public void setEnabled(ValueModel<Boolean> enabled) {
		this.enabled = enabled;
	}

	public void setThreshold(ValueModel<Float> threshold) {
		this.threshold = threshold;
	}

	public ValueModel<Float> getRange() {
		return range;
	}

	public void setRange(ValueModel<Float> range) {
		this.range = range;
	}

	public void setSensitivity(ValueModel<Float> sensitivity) {
		this.sensitivity = sensitivity;
	}

	public void setFilterPanel(AuxPanel filterPanel) {
		this.filterPanel = filterPanel;
	}
}
