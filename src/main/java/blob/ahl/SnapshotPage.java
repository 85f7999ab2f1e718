/*
 * Shows the snapshot list as a column of numbered buttons beside three groups of toggle buttons,
 * each bound through a CharFlagBinding to one numbered position of the selected snapshot's flags.
 * Showing the page rebuilds the list from the store, listens to the store's current index to print
 * the loaded name, and pushes that index into indexState. indexState's change then reaches
 * dataChanged, which rebinds every toggle to the newly selected snapshot. Long clicks on list
 * entries open save, load or delete flows that call back into the store, and the All and None menu
 * actions overwrite the whole flags string.
 */
package blob.ahl;

import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.clrouting.LongClickListener;
import blob.layout6.CompositeLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.chart.Chart;
import blob.lists.MapAdapter;
import blob.ui3.ChoicePopup;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBuilder;
import blob.screen.Screen;
import blob.stage.ScreenManager;
import blob.menu.Handles;
import blob.fontcache.Constants;
import blob.context.Context;
import blob.effect.Effect;
import blob.app.LauncherScreen;
import blob.button.Button;
import blob.act.TextLabel;
import blob.widget.Widget;
import blob.util.ValueFormat;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.validate.Validator;
import blob.param.ParamFactory;
import blob.list.ItemList;
import blob.control.CharFlagBinding;
import blob.control.FormatBinding;
import blob.mixer20.ChannelController;
import blob.ou.Snapshot;
import blob.ou.SnapshotStore;

public final class SnapshotPage extends Screen implements LongClickListener,
		ChangeListener {

	private SnapshotView snapshotsView;
	/**
	 * Selected list index, starting at 0; the list writes it through bindSelection and the page
	 * listens to it, so every change rebinds the toggles in dataChanged.
	 */
	private final ParamFactory<Integer> indexState = ParamFactory.create(0);
	/**
	 * One instance is kept so that onClose removes the same listener object that onShow added.
	 */
	private final SnapshotLabelUpdater currentLabelUpdater =
			new SnapshotLabelUpdater();
	private SnapshotStore snapshotStore;
	/**
	 * Snapshot whose flags the toggles and the All/None actions edit; only dataChanged sets it,
	 * and only for an in-range index.
	 */
	private Snapshot selectedSnapshot;

	/**
	 * Handles the Save/Load/Delete choice popup for one list entry; which is the chosen option's
	 * position in that popup's label array.
	 */
	final class ActionClickListener implements Attachable {

		private final int itemIndex;

		ActionClickListener(final int _stripIndex) {
			itemIndex = _stripIndex;
		}

		@Override
		public final void onClick(final int which) {
			switch (which) {
			case 0:
				// Save goes through the name dialog in overwrite mode (1), whose title shows the
				// existing name.
				SnapshotPage.this.showSaveDialog(itemIndex, 1);
				break;
			case 1:
				Snapshot snapshot = snapshotStore.snapshots.get(itemIndex);
				// Display numbers are one-based, so the entry at index 4 is shown as number 5.
				String indexStr = ValueFormat.twoDigits(itemIndex + 1);
				MessageDialog dialog =
						new MessageDialog(SnapshotPage.this.screenManager);
				dialog.setTitle("Load Scene");
				dialog.setMessage("Load " + indexStr + " - "
						+ snapshot.name.getValue() + "?");
				// Loading runs only from the Yes button; No closes the dialog with no action.
				dialog.setPositiveButton("Yes",
						given -> SnapshotPage.this.snapshotStore.load(itemIndex));
				dialog.setCancelButton("No", null);
				dialog.show();
				break;
			case 2:
				Snapshot snapshot2 = snapshotStore.snapshots.get(itemIndex);
				String indexStr2 = ValueFormat.twoDigits(itemIndex + 1);
				MessageDialog dialog2 =
						new MessageDialog(SnapshotPage.this.screenManager);
				dialog2.setTitle("Delete Scene");
				dialog2.setMessage("Delete " + indexStr2 + " - "
						+ snapshot2.name.getValue() + "?");
				// As with load, the delete runs only on Yes.
				dialog2.setPositiveButton("Yes",
						given -> SnapshotPage.this.snapshotStore.delete(itemIndex));
				dialog2.setCancelButton("No", null);
				dialog2.show();
				break;
			}
		}

	}

	final class SnapshotLabelUpdater implements ChangeListener {

		/**
		 * A negative index means no snapshot is current and prints "Current: -"; otherwise the
		 * store's name at that index is shown.
		 */
		public final void showCurrent(final Integer obj) {
			String showText = "-";
			if (obj.intValue() >= 0)
				showText = SnapshotPage.this.snapshotStore.nameAt(obj.intValue())
						.getValue();

			SnapshotPage.this.screenManager.showMessage("Current: "
					.concat(String.valueOf(showText)));
		}

		@Override
		public final void dataChanged(final Object number,
				final Object source) {
			// Registered on the store's current value, so each change reprints the label; the
			// value must be an Integer.
			showCurrent((Integer) number);
		}

	}

	/**
	 * Holds the list column and the toggle buttons; the buttons are created once here and are only
	 * rebound or laid out again afterwards.
	 */
	static final class SnapshotView extends Effect {

		final MapAdapter mixGroup =
				new MapAdapter(context);
		final Button[] sourceStrips;
		final Button[] busStrips;
		final Button[] dcaStrips;
		private final Chart channelSection = new Chart(this.context);
		private final Chart parameterSection = new Chart(this.context);
		private final Chart routingSection = new Chart(this.context);
		private final TextLabel channelSelector =
				new TextLabel(this.context, "Channel Selection", 0);
		private final TextLabel parameterSelector =
				new TextLabel(this.context, "Parameter Selection", 0);
		private final TextLabel globalSettings =
				new TextLabel(this.context, "Global Settings", 0);

		SnapshotView(final ScreenManager manager,
				final ParamFactory paramFactory,
				final SnapshotPage page) {
			super(manager);
			addChild(channelSection);
			addChild(parameterSection);
			addChild(routingSection);

			ChannelController controller =
					new Context(manager).mixService.player;
			// Selection on the list writes the shared index model, and long clicks report back to
			// the page.
			mixGroup.bindSelection(paramFactory);
			mixGroup.bindListener(page);

			// One source toggle per controller strip except the last four, labelled with that
			// strip's header text.
			sourceStrips = new Button[controller.strips.length - 4];
			for (int index = 0; index < sourceStrips.length; ++index) {
				sourceStrips[index] =
						new Button(manager, controller.strips[index].header.labelModel
								.getText());
			}

			String[] labels = {
					"Source",
					"Input",
					"Config",
					"EQ",
					"Dyn",
					"Fdr/Pan",
					"Mute" };
			// Bus toggles: slots 0-6 use the labels above, 7-12 are "Bus Snd 1" to "Bus Snd 6",
			// and 13-16 are "FX Snd 1" to "FX Snd 4".
			busStrips = new Button[17];

			for (int i = 0; i < 7; ++i) {
				busStrips[i] = new Button(manager, labels[i]);
			}

			int i = 1;

			for (int j = 7; j < 13; ++j) {
				busStrips[j] = new Button(manager, "Bus Snd "
						.concat(String.valueOf(i++)));
			}

			i = 1;

			for (int j = 13; j < 17; ++j) {
				busStrips[j] = new Button(manager,
						"FX Snd ".concat(String.valueOf(i++)));
			}

			String[] names = {
					"In/Out",
					"Config" };

			// Global toggles: In/Out and Config at 0-1, DCA 1-4 at 2-5, FX Slot 1-4 at 6-9.
			dcaStrips = new Button[10];

			for (int index = 0; index < 2; ++index) {
				dcaStrips[index] = new Button(manager, names[index]);
			}

			i = 1;

			for (int j = 2; j < 6; ++j) {
				dcaStrips[j] = new Button(manager, "DCA "
						.concat(String.valueOf(i++)));
			}

			i = 1;

			for (int j = 6; j < 10; ++j) {
				dcaStrips[j] = new Button(manager,
						"FX Slot ".concat(String.valueOf(i++)));
			}

			addChild(channelSelector);
			addChild(globalSettings);
			addChild(parameterSelector);
			addChild(mixGroup);
			Button[] strips = sourceStrips;
			int count = strips.length;

			int k;
			for (k = 0; k < count; ++k) {
				Button btn = strips[k];
				addChild(btn);
			}

			Button[] others = dcaStrips;
			count = others.length;

			Button button;
			for (k = 0; k < count; ++k) {
				button = others[k];
				addChild(button);
			}

			others = busStrips;
			count = others.length;

			for (k = 0; k < count; ++k) {
				button = others[k];
				addChild(button);
			}

		}

		/**
		 * Gives strips[start..end-1] consecutive flag positions starting at next, and returns the
		 * position after the last one. For example, start 2, end 10 and next 30 bind positions 30
		 * to 37 and return 38. Each button is disposed before its new binding is set.
		 */
		static int bindStrips(final Snapshot snapshot, final int start,
				final int end,
				int next,
				final Button[] strips) {
			for (int index = start; index < end; ++next) {
				Button strip = strips[index];
				strip.dispose();
				strip.setBinding(new CharFlagBinding(snapshot.flags,
						next));
				++index;
			}

			return next;
		}

		@Override
		public final void onBoundsChanged() {
			float inset = Dimens.gap;
			float stripWidth = Dimens.itemSize * 1.8F;
			// The list takes a column 1.8 item sizes wide at the left edge; the sections fill the
			// rest after one gap.
			float leftInset = boundsX + inset
					+ stripWidth;
			float contentWidth = this.boundsWidth - leftInset;
			mixGroup
					.layout(boundsX, boundsY, stripWidth,
							this.boundsHeight);
			ListLayout column = new ListLayout(4, Dimens.gap);
			ListLayout sourceGrid;
			(sourceGrid = new ListLayout(2, Dimens.gap)).layoutMode = 1;
			ListBuilder firstRow = new ListBuilder(4, Dimens.gap);
			// Source rows hold strips 0-9, 10-20 and 21 to the end, so the array must hold at
			// least 21 buttons.
			for (int index = 0; index < 10; ++index) {
				firstRow.addChild(sourceStrips[index]);
			}
			sourceGrid.addChild(firstRow.getLayout());
			ListBuilder secondRow = new ListBuilder(4, Dimens.gap);
			for (int index = 10; index < 21; ++index) {
				secondRow.addChild(sourceStrips[index]);
			}
			sourceGrid.addChild(secondRow.getLayout());
			ListBuilder thirdRow = new ListBuilder(4, Dimens.gap);
			for (int index = 21; index < sourceStrips.length; ++index) {
				thirdRow.addChild(sourceStrips[index]);
			}
			sourceGrid.addChild(thirdRow.getLayout());
			column.addChild(new CompositeLayout(channelSelector,
					routingSection, sourceGrid.getLayout()).getLayout());

			SpacedLayout busGrid;
			(busGrid = new ListLayout(2, Dimens.gap)).layoutMode = 1;
			SpacedLayout firstBusRow = new ListBuilder(4, Dimens.gap);
			// Bus rows split at 7: the seven category labels on top and the ten send buttons
			// below.
			for (int index = 0; index < 7; ++index) {
				firstBusRow.addChild(busStrips[index]);
			}
			firstBusRow.getLayout();
			busGrid.addChild(firstBusRow);
			SpacedLayout secondBusRow = new ListBuilder(4, Dimens.gap);
			for (int index = 7; index < busStrips.length; ++index) {
				secondBusRow.addChild(busStrips[index]);
			}
			secondBusRow.getLayout();
			busGrid.addChild(secondBusRow);
			column.addChild(new CompositeLayout(parameterSelector,
					channelSection, busGrid.getLayout()).getLayout());

			ListBuilder dcaRow = new ListBuilder(4, Dimens.gap);
			Button[] strips = dcaStrips;
			int count = strips.length;
			for (int index = 0; index < count; ++index) {
				dcaRow.addChild(strips[index]);
			}
			dcaRow.getLayout();
			// The global row is spaced at 1.4 item sizes; the spacing is set after its getLayout
			// call.
			dcaRow.setSpacing(Dimens.itemSize * 1.4F);
			column.addChild(new CompositeLayout(globalSettings,
					parameterSection, dcaRow).getLayout());
			column.getLayout();
			// The whole column sits to the right of the list, below one gap, and spans the
			// remaining width.
			column.layout(leftInset, boundsY + inset, contentWidth,
					this.boundsHeight - inset);
		}

	}

	public SnapshotPage(final LauncherScreen launcherView) {
		super(launcherView, 57);
		// Listening from construction means every indexState update, including the one onShow
		// makes, rebinds the toggles.
		this.indexState.addListener(this);
	}

	@Override
	public final void onShow() {
		screenManager.setTitle("Snapshots");
		// The store is read again on every show.
		this.snapshotStore = controller.snapshots;
		// The view is built once and kept across later shows.
		if (this.snapshotsView == null) {
			this.snapshotsView = new SnapshotView(this.screenManager,
					this.indexState, this);
		}

		SnapshotView snapshotView = this.snapshotsView;
		ItemList entries = this.snapshotStore.snapshots;
		// The list is cleared and refilled so it matches the store's current entry count; each
		// button shows its one-based number and the snapshot's name through the format binding.
		snapshotView.mixGroup.clear();

		for (int idx = 0; idx < entries.size(); ++idx) {
			Button btn =
					new Button(snapshotView.context, "");
			btn.label.bindText(new FormatBinding(ValueFormat.twoDigits(idx + 1)
							+ " %s",
							((Snapshot) entries.get(idx))
									.name));
			snapshotView.mixGroup.add(btn);
		}

		this.screenManager.activate(this.snapshotsView);
		ValueModel param = this.snapshotStore.current;
		// This pairs with the removal in onClose, so repeated shows don't stack listeners.
		param.addListener(this.currentLabelUpdater);
		this.currentLabelUpdater.showCurrent((Integer) param.getValue());
		int index = ((Integer) param.getValue())
				.intValue();
		// A negative current index still selects entry 0; for example, current -1 prints "Current:
		// -" and selects the first entry.
		if (index < 0) {
			index = 0;
		}

		// This update is the path by which dataChanged binds the toggles to the shown entry.
		this.indexState.update(Integer.valueOf(index),
				this);
	}

	@Override
	public final void onClose() {
		if (this.snapshotsView == null) {
		} else {
			// Listener removal runs only when the view exists, that is after onShow has run at
			// least once.
			this.snapshotStore.current.removeListener(this.currentLabelUpdater);
			this.snapshotsView.dispose();
		}
	}

	@Override
	public final void buildMenu(final Handles qVar) {
		// Item ids 0 and 1 are the which values that handleAction tests.
		qVar.addItem(0, "All", Constants.EMPTY, 0);
		qVar.addItem(1, "None", Constants.EMPTY, 0);
	}

	@Override
	public final boolean handleAction(final int which,
			final Widget widget) {
		// All writes a string of '+' characters and None a string of '-' characters over the
		// selected snapshot's flags; any other action returns false as unhandled.
		if (which == 0) {
			selectedSnapshot.flags.update("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++", this);
		} else {
			if (which != 1) {
				return false;
			}

			selectedSnapshot.flags.update("-----------------------------------------------------------", this);
		}

		return true;
	}

	@Override
	public final void onLongClick(final int which) {
		// -1 is ignored. An entry with an empty name goes straight to the save dialog in new mode
		// (0), and a named one offers Save, Load and Delete.
		if (which != -1) {
			Snapshot snapshot = this.snapshotStore.snapshots.get(which);
			if ("".equals(snapshot.name.getValue())) {
				this.showSaveDialog(which, 0);
			} else {
				ChoicePopup popup =
						new ChoicePopup(this.screenManager,
								"Snapshot " + snapshot.name.getValue(),
								new String[] { "Save", "Load", "Delete" },
								new ActionClickListener(which));
				popup.show();
			}
		}
	}

	/**
	 * saveMode 0 titles the dialog "New Snapshot" and 1 titles it "Overwrite" with the number and
	 * name; any other mode leaves the title unset.
	 */
	private void showSaveDialog(final int stripIndex, final int saveMode) {
		Snapshot snapshot = this.snapshotStore.snapshots.get(stripIndex);
		PopupBuilder builder;
		(builder = new PopupBuilder(this.screenManager, this.screenManager.game.appBridge)).setMaxLength(31);
		builder.addItem(new blob.validate.NameField());
		if (saveMode == 0) {
			builder.title = "New Snapshot";
		} else if (saveMode == 1) {
			String indexStr = ValueFormat.twoDigits(stripIndex + 1);
			builder.title = "Overwrite " + indexStr + " - " +
					snapshot.name.getValue();
		}

		// The field starts with the entry's current name, which is empty for a new entry.
		builder.message = snapshot.name.getValue();
		builder.buttonLabel = "Save";
		// Confirming saves under the same entry index and returns true.
		builder.setOnConfirm((String nameStr) -> {
			this.snapshotStore.save(stripIndex, nameStr);
				return true;
			} );
	}

	@Override
	public final void dataChanged(final Object value, final Object source) {
		Integer number = (Integer) value;
		int index = number.intValue();
		// Out-of-range indices, including negatives, leave the current bindings untouched.
		if (index >= 0 && index < this.snapshotStore.snapshots.size()) {
			this.selectedSnapshot = this.snapshotStore.snapshots
					.get(number);
			SnapshotView snapshotView = this.snapshotsView;
			Snapshot snapshot2 = this.selectedSnapshot;
			// Flag positions follow this call order, not the on-screen order. With n source
			// strips, sources take 0 to n-1, DCA 1-4 and FX Slot 1-4 take n to n+7, and Source to
			// Dyn take n+8 to n+12. Bus Snd and FX Snd take n+13 to n+22, Fdr/Pan and Mute n+23
			// and n+24, and In/Out and Config n+25 and n+26. Reordering these calls changes which
			// flag each button edits.
			int next = SnapshotView.bindStrips(snapshot2, 0,
					snapshotView.sourceStrips.length, 0,
					snapshotView.sourceStrips);
			next = SnapshotView.bindStrips(snapshot2, 2,
					snapshotView.dcaStrips.length, next,
					snapshotView.dcaStrips);
			next = SnapshotView.bindStrips(snapshot2, 0, 5,
					next,
					snapshotView.busStrips);
			next = SnapshotView.bindStrips(snapshot2, 7,
					snapshotView.busStrips.length,
					next,
					snapshotView.busStrips);
			next = SnapshotView.bindStrips(snapshot2, 5, 7,
					next, snapshotView.busStrips);
			SnapshotView.bindStrips(snapshot2, 0, 2,
					next, snapshotView.dcaStrips);
		}
	}

}
