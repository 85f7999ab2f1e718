/*
 * Base popup for editing one float ValueModel through a typed knob editor, with a title label
 * showing the formatted value. bind stores value and range, derives a FileRef processor from the
 * value, binds the editor, registers this panel as the value's listener and sets the title;
 * onClose removes the listener and drops processor. Menu items are handled by id: 2 batch edit, 1
 * text input, 0 reset.
 */
package blob.amf;

import blob.knob.AbstractKnob;
import blob.textinput.ValueInputDialog;
import blob.act.TextLabel;
import blob.ui3.PopupBase;
import blob.channelpopup.BatchEdit;
import blob.context.Context;
import blob.stage.ScreenManager;
import blob.menu.Handles;
import blob.widget.Widget;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.mixer20.ChannelController;
import blob.files.FileRef;

/**
 * Parameter view controlled by one knob (or similar control).
 */
public abstract class EffectPanel<T extends AbstractKnob> extends PopupBase implements ChangeListener {

	protected String title2 = null;

	protected TextLabel titleLabel = new TextLabel(context, "");
	protected T editor;

	protected ColorValue range;
	protected boolean active;

	protected ValueModel<Float> value;
	protected FileRef processor;

	@Override
	public void buildMenu(Handles h) {
		addPinItem(h);

		// The Batch item appears only when bind found a processor for the value.
		if (processor != null) {
			h.addItem(2, "Batch", "layers", 0);
		}

		h.addItem(1, "Input", "text_input", 0);

		h.addItem(0, "Reset", "undo", 0);
	}

	@Override
	public void menuItemSelected(int id, Widget myWidget) {
		super.menuItemSelected(id, myWidget);

		if (id == 2) {
			if(processor == null) {
				return;
			}
			String path = processor.getFullPath();

			ChannelController<?> cc = new Context(context).app.channel;

			BatchEdit batch = new BatchEdit(context, path, cc);
			batch.show();
			return;
		}

		if (id == 1) {
			new ValueInputDialog(context, value, range, title.getText()).show();
			return;
		}

		if (id == 0) {
			if (range == null) {
				return;
			}

			// Reset writes the range default, passed through denormalize, back into the value with
			// this panel as source.
			value.update(Float.valueOf(range.denormalize(range.getDefault())), this);
			return;
		}
	}

	protected EffectPanel(ScreenManager sm) {
		super(sm);
		addChild(titleLabel);
	}

	public final void setTitle2(String title2) {
		this.title2 = title2;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public final void bindValue(ValueModel<Float> s) {
		bind(s, s.getStyle());
	}

	public void bind(ValueModel<Float> s, ColorValue range) {
		// updateDisplay and the title code below both dereference range, so it must not be null.
		this.range = range;
		this.value = s;

		processor = FileRef.of(s);
		editor.bindSourceRange(s, range);
		s.addListener(this);

		updateDisplay(s.getValue());

		if (title2 != null) {
			setTitle(title2 + " " + range.getName());
		} else {
			setTitle(range.getName());
		}
	}

	/**
	 * Clean up references when this is closed.
	 */
	@Override
	public void onClose() {
		super.onClose();
		processor = null;
		if (value != null) {
			value.removeListener(this);
		}
	}

	public void updateDisplay(Float newValue) {
		// The raw value is normalized by the range, then formatted by the same range for display.
		String display = range.format(range.normalize(newValue.floatValue()));
		titleLabel.setText(display);
	}


	@Override
	public void dataChanged(Object newValue, Object source) {
		updateDisplay((Float) newValue);
	}
}
