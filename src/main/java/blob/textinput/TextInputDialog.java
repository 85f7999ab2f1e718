package blob.textinput;

import blob.input.ReturnListener;
import blob.input.TextFilter;
import blob.input.WidgetControl;
import blob.layout6.DockLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.clrouting.Dimens;
import blob.clrouting.Extent;
import blob.ui3.MessageDialog;
import blob.stage.ScreenManager;
import blob.validate.Validator;

import java.util.List;

/**
 * A dialog that contains a text input.
 * <p>
 * The listener is notified when enter is pressed.
 */
public final class TextInputDialog extends MessageDialog implements ReturnListener, WidgetControl {
	private ReturnListener listener;
	private TextFilter inputListener;
	public final TextInputField input = new TextInputField(context);
	private boolean ignoreReturn;

	public TextInputDialog(ScreenManager c) {
		super(c);
		autoClose = false;

		// The input must pass the filter before the dialog closes.
		setPositiveButton("Ok", e -> {
			if (inputListener != null) {
				if (inputListener.onTextEntered(input.text)) hide();
			} else hide();
		});

		input.submitListener = this;
		add(input);
	}

	@Override
	public void setExtent(Extent size) {
		setCloseListener(size);
	}

	@Override
	public boolean keyDown (int keycode) {
		if (keycode == 111) {
			// Escape is handled by the dialog itself.
			return super.keyDown(keycode);
		}

		// The keys typed into the dialog go no further, to the pages and dialogs below it.
		input.keyDown(keycode);
		return true;
	}

	@Override
	public void show2() {
		super.show();
	}

	@Override
	public void setEnabled2(boolean masked) {
		input.masked = masked;
		input.setText(input.text);
	}

	/**
	 * Shows the hint of what to enter in the message line above the input.
	 */
	public void setPlaceholder(String text) {
		setMessage(text);
	}

	public void showMessage(String text) {
		positiveButton.setText(text);
	}

	@Override
	public void setVisible(boolean multiline) {
		input.multiline = multiline;
		ignoreReturn = multiline;
	}

	@Override
	public void setChoices(List<Validator> options) {
		input.textFilters = options;
	}

	@Override
	public void setTextFilter(TextFilter input) {
		this.inputListener = input;
	}

	@Override
	public void setTheme(TextPrompt receiver) {
		listener = receiver;
	}

	@Override
	public void layoutContent(float left, float top, float width, float height) {
		final float pad = Dimens.padding;
		DockLayout layout = new DockLayout(pad);

		// Put the message and input as the center item.
		SpacedLayout center = new ListBuilder(0, pad);
		center.sizeMode = 1;
		center.addChild(messageField);
		center.addChild(input);
		layout.center = center.getLayout();

		// Put the buttons on the bottom.
		SpacedLayout buttons = new ListLayout(2, pad);
		if (cancelButton != null) buttons.addChild(cancelButton);
		if (neutralButton != null) buttons.addChild(neutralButton);
		if (positiveButton != null) buttons.addChild(positiveButton);
		layout.setBottom(buttons.getLayout());

		layout.layout(left, top, width, height);
	}

	@Override
	public void returnPressed(int option) {
		if (ignoreReturn) {
			return;
		}

		// Let the filter accept the input first.
		if (inputListener != null && !inputListener.onTextEntered(input.text)) return;

		// Close the dialog and then notify the receiver.
		hide();
		if (listener != null) listener.returnPressed(0);
	}
}
