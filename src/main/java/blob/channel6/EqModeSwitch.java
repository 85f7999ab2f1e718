/*
 * Switches a channel between its parametric and graphic EQ sections by attaching one of them to
 * the owning channel when the mode value it listens to changes. EqBuilder fills both section
 * fields and binds the mode control before any change can arrive.
 */
package blob.channel6;

import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.tree4.ControlBase;
import blob.style.ColorValue;
import blob.channel.Channel;
import blob.effect.ModeControl;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.source.ChoiceSource;

public final class EqModeSwitch extends ControlBase implements ChangeListener, ModeControl, ChoiceSource {
	EqBands peqSection;
	GraphicEq geqSection;
	private ValueModel<Integer> modeControl;
	private final Channel owner;
	
	EqModeSwitch(Channel owner) {
		this.owner = owner;
	}

	@Override
	public final ValueModel<Integer> getModeControl() {
		return modeControl;
	}

	@Override
	public final void bindModeControl(ValueModel<Integer> control) {
		ModeControl.super.bindModeControl(control);
		modeControl = control;
	}

	@Override
	public final ColorValue getConverter() {
		return new ChoiceType("Model", new ChoiceOption[] {
			new ChoiceOption("PEQ", 0, 0),
			new ChoiceOption("GEQ", 1, 1),
			new ChoiceOption("TEQ", 2, 2)
		});
	}
	
	public final void setMode(int mode) {
		// Only mode 5 writes value 1. Every other mode, for example 3, writes 0.
		if(mode == 5) {
			modeControl.update(1, this);
		} else {
			modeControl.update(0, this);
		}
	}

	@Override
	public final void dataChanged(Object value, Object source) {
		Integer mode = (Integer) value;
		// Value 0 attaches the parametric section. Any other value, including 2, attaches
		// geqSection.
		if(mode.intValue() == 0) {
			owner.attach(peqSection);
		} else {
			owner.attach(geqSection);
		}
	}

}
