/*
 * Shows a text value on a button and, when clicked, opens a text dialog built by the app bridge,
 * passing itself as the dialog's return listener, text filter and extent. Entered text goes
 * through onTextEntered, where every filter must accept it before it is written to the bound value
 * model or, without one, to the label. The model reports changes back through dataChanged. The
 * dialog reference blocks a second dialog until onClosed or dispose clears it.
 */
package blob.textinput;

import blob.annotation.PropertyValue;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.app.AppBridge;
import blob.button.IndexedButton;
import blob.input.ReturnListener;
import blob.input.TextFilter;
import blob.input.WidgetControl;
import blob.clrouting.Extent;
import blob.toast.Toast;
import blob.stage.ScreenManager;
import blob.util.Strings;
import blob.validate.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A label prompt with an editable text field. When completed, text is returned to a listener. */
public final class TextPrompt extends IndexedButton implements Extent, ReturnListener, TextFilter, ChangeListener {
	public String hint, message = null;
	public boolean modal, masked;
	private WidgetControl dialog;
	private ValueModel<String> dataSource;
	public ReturnListener listener;
	/**
	 * Holds the unmasked value; only the label shows the masked form.
	 */
	private String text = "";
	private final AppBridge dialogFactory;
	private final List<Validator> filters = new ArrayList<>();

	public TextPrompt(ScreenManager c, @PropertyValue String title) {
		super(c, "", "input");
		this.hint = title;
		dialogFactory = c.game.appBridge;
	}

	public void setFilters(Validator... validators) {
		filters.clear();
		if (validators.length == 0) return;
		filters.addAll(Arrays.asList(validators));
	}

	public void addFilter(Validator filter) {
		filters.add(filter);
	}

	/** The same as {@link #bind(ValueModel)}. */
	public void setBinding(ValueModel dataSource) {
		bind(dataSource);
	}

	/** Binds this field to a value model and adds the model's validators. */
	@SuppressWarnings("unchecked")
	public void bind(ValueModel dataSource) {
		this.dataSource = dataSource;

		final Validator[] data = dataSource.getChildren();
		if (data != null) {
			// Model validators are appended to any existing filters, so each bind call adds them
			// again.
			filters.addAll(Arrays.asList(data));
		}
		dataSource.addListener(this);

		setText(this.dataSource.getValue());
	}

	@Override
	public void dispose() {
		if (dialog != null) {
			dialog.hide();
			dialog = null;
		}
		if (dataSource != null) {
			dataSource.removeListener(this);
		}
	}

	/** Validates and submits text entered in the prompt dialog. */
	@Override
	public boolean onTextEntered(String text) {
		for (Validator filter : filters) {
			// The first failing filter shows a toast and returns false, leaving the text
			// unchanged.
			if (!filter.isValid(text)) {
				Toast.show(context, "Invalid input", 0);
				return false;
			}
		}

		if (dataSource != null) {
			// With a model, the label is not set here; dataChanged sets it when the model reports
			// the new value.
			dataSource.update(text, this);
		} else {
			setText(text);
		}
		return true;
	}

	@Override
	@PropertyValue public void setText(String text) {
		this.text = text;
		// For example "abc" is shown as "***" while the stored text stays "abc".
		if (masked) text = Strings.repeat('*', text.length());
		label.setText(text);
	}

	@Override
	public void onClick(int button) {
		if (dialog != null) return;

		// The dialog gets a copy, so later addFilter calls do not change an open dialog's list.
		final List<Validator> filters = new ArrayList<>(this.filters);

		// Show a text input dialog.
		dialog = dialogFactory.createDialog(context, hint, text, message, "Ok");
		dialog.setChoices(filters);
		dialog.setTheme(this);
		dialog.setTextFilter(this);
		dialog.setExtent(this);
		dialog.setEnabled2(masked);
		dialog.setVisible(modal);
		dialog.show2();
	}

	@Override
	public void returnPressed(int option) {
		// Reports this button's index rather than the dialog's option.
		if (listener != null) listener.returnPressed(index);
	}

	@Override
	public void onClosed(boolean button) {
		dialog = null;
	}

	@Override
	public void dataChanged(Object newValue, Object source) {
		setText((String) newValue);
	}
}
