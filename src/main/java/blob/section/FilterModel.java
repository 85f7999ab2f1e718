package blob.section;

import java.util.ArrayList;
import java.util.List;

import blob.channel.ChannelEntry;
import blob.model2.ValueModel;
import blob.params.MeterParams;
import blob.params.ParameterDef;
import blob.tree4.TypedKey;

/**
 * The filter section of a channel: its cut stages, bypass and placement, and further controls by
 * key.
 */
public class FilterModel extends MeterParams {
	private ChannelEntry[] stages = new ChannelEntry[0];
	private ValueModel<Boolean> bypass;
	private ValueModel<Integer> placement;
	private final List<Control> controls = new ArrayList<>();

	public ChannelEntry[] getStages() {
		return stages;
	}

	public void setStages(ChannelEntry[] stages) {
		this.stages = stages;
	}

	public ValueModel<Boolean> getBypass() {
		return bypass;
	}

	public void setBypass(ValueModel<Boolean> bypass) {
		this.bypass = bypass;
	}

	public void setPlacement(ValueModel<Integer> placement) {
		this.placement = placement;
	}

	public Control addControl(TypedKey<?> key, ValueModel<?> value) {
		Control control = new Control(key, value);
		controls.add(control);
		return control;
	}

	public List<Control> getControls() {
		return controls;
	}

	/**
	 * A control of the section: its key, its value and the definition that says how it is shown.
	 */
	public static final class Control {
		public final TypedKey<?> key;
		public final ValueModel<?> value;
		private final ParameterDef widget;

		Control(TypedKey<?> key, ValueModel<?> value) {
			this.key = key;
			this.value = value;
			this.widget = new ParameterDef(key.name);
		}

		public ParameterDef getWidget() {
			return widget;
		}
	}
}
