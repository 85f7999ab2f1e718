package blob.sections;

import blob.act.TextLabel;
import blob.button.Button;
import blob.clrouting.Dimens;
import blob.editors.Chooser;
import blob.effect.Effect;
import blob.knob.Knob;
import blob.layout6.ListBuilder;
import blob.model2.ValueModel;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;
import blob.tree4.ParameterNode;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled column with a control for each value of a settings node: a knob for a level, a button
 * for a switch and a chooser for a choice.
 */
public final class SettingsSection extends Effect {
	private final TextLabel title;
	private final List<Widget> controls = new ArrayList<>();

	@SuppressWarnings("unchecked")
	public SettingsSection(ScreenManager context, ParameterNode node, String label) {
		super(context);
		title = new TextLabel(context, label);
		addChild(title);
		for (ValueModel<?> value : node.getProperties()) {
			Object current = value.getValue();
			Widget control;
			if (current instanceof Float) {
				Knob knob = new Knob(context);
				knob.bindLabeled((ValueModel<Float>) value, value.getLabel());
				control = knob;
			} else if (current instanceof Boolean) {
				Button button = new Button(context, value.getLabel());
				button.bind((ValueModel<Boolean>) value);
				control = button;
			} else if (current instanceof Integer) {
				Chooser chooser = new Chooser(context, value.getLabel());
				chooser.bind((ValueModel<Integer>) value);
				control = chooser;
			} else {
				continue;
			}
			addChild(control);
			controls.add(control);
		}
	}

	@Override
	public LayoutNode buildLayout() {
		ListBuilder column = new ListBuilder(0, Dimens.spacing);
		column.addChild(title);
		for (Widget control : controls) {
			column.addChild(control);
		}
		return column.getLayout();
	}
}
