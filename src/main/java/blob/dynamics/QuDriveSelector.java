/*
 * Adds a labelled two-option chooser to a settings panel's address row and ties it to the remote
 * quConType value of the selected mixer entry. The chooser follows allMixesSelected. When that
 * becomes false, the value is forced to 1 and the chooser is disabled. When it becomes true, the
 * chooser is enabled, and changes raised by anything other than this panel reset the value to 0.
 * updateFromServer creates the binding, so it must run before onStateChanged attaches it.
 */
package blob.dynamics;

import blob.mixers.AccessSettingsPanel;
import blob.control.FreezableBinding;
import blob.editors.Chooser;
import blob.settings7.MixerEntry;
import blob.geometry.PointF;
import blob.act.TextLabel;
import blob.layout6.ListBuilder;
import blob.layout6.SpacedLayout;
import blob.model2.ChangeListener;
import blob.options.Option;
import blob.remote.RemoteValue;
import blob.stage.ScreenManager;
import blob.mixer.MixerModel;
import blob.clrouting.Dimens;

public final class QuDriveSelector extends AccessSettingsPanel implements
		ChangeListener {
	private final Chooser chooser = new Chooser(context);

	private final TextLabel label = new TextLabel(context, "Qu-Drive access",
			1);

	/**
	 * Recreated on every updateFromServer call for the entry's id.
	 */
	private FreezableBinding<Integer> modeBinding;

	public QuDriveSelector(ScreenManager c) {
		super(c);

		addChild(chooser);
		addChild(label);
	}

	@Override
	public void updateFromServer(MixerEntry entry, MixerModel model) {
		super.updateFromServer(entry, model);

		modeBinding = new FreezableBinding<>(new RemoteValue("quConType",
				entry.id));

		allMixesSelected.addListener(this);
		// Applies the current selection state once at bind time. Because the source is this, an
		// enabled state leaves the server's value untouched.
		onEnabledChanged(allMixesSelected.getValue(), this);

		// Option values 0 and 1 are the same values that onEnabledChanged writes.
		chooser.bind(modeBinding, new Option[] {
				Option.of("On (use Qu-Pad slot)", 0),
				Option.of("Off (use Qu-You slot)", 1) });
	}

	@Override
	public void dispose() {
		super.dispose();
		allMixesSelected.removeListener(this);
	}

	@Override
	public void onStateChanged() {
		super.onStateChanged();

		// Relies on updateFromServer having already created modeBinding.
		modeBinding.attach(this);
	}

	@Override
	public void extendAddressRow(SpacedLayout root, PointF bounds) {
		chooser.setSize(bounds.x, bounds.y);

		// Zero spacing, so the label sits directly against the chooser.
		ListBuilder l = new ListBuilder(0, 0.0F * Dimens.spacing);

		l.sizeMode = 1;
		l.addChild(label);
		l.addChild(chooser);

		l.getLayout();

		root.addChild(l);
	}

	private void onEnabledChanged(Boolean enabled, Object source) {
		if (enabled) {
			// Only changes from other sources reset the mode to 0; the panel's own initial call
			// keeps the stored value.
			if (source != this) modeBinding.update(0, this);
			chooser.setEnabled(true);
			return;
		}

		modeBinding.update(1, this);
		chooser.setEnabled(false);
	}

	@Override
	public void dataChanged(Object value, Object source) {
		Boolean enabled = (Boolean) value;

		onEnabledChanged(enabled, source);
	}
}
