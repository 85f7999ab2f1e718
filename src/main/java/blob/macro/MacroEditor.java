/*
 * Shows the macros held by the service's macro manager as a column of buttons on the left, and the
 * selected macro's details on the right. The details are its name and active settings, its trigger
 * rows and an action board. The selected position is shared through the list view's selectedIndex
 * model, and each change rebinds the details panel. The screen reads the uuid of the macro to
 * select from key "m" in loadParams and writes it back in saveState. Trigger rows come from a
 * pool, and clicking one opens an ActionEditor. Closing disposes the list view and autosaves.
 */
package blob.macro;

import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.clrouting.LongClickListener;
import blob.core.ValueHolder;
import blob.scene2.LayoutNode;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.Extractor;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.Group;
import blob.layout6.PairLayout;
import blob.layout6.SpacedLayout;
import blob.settings.UserSettingsPage;
import blob.app.LauncherScreen;
import blob.button.Button;
import blob.abp.LabeledIconButton;
import blob.chart.Chart;
import blob.textinput.TextPrompt;
import blob.act.TextLabel;
import blob.acv.Adapter;
import blob.acv.MapAdapter;
import blob.scroll.ScrollPane;
import blob.scroll.VerticalScroller;
import blob.editors.Chooser;
import blob.mix.MixService;
import blob.util.MenuHost;
import blob.util.ObservableRegistry;
import blob.probe.ActionBoard;
import blob.ui2.AppActions;
import blob.ui3.PopupBase;
import blob.screen.Screen;
import blob.stage.ScreenManager;
import blob.menu.ConfirmDialog;
import blob.menu.Handles;
import blob.context.Context;
import blob.effect.Effect;
import blob.handler.Handler;
import blob.widget.ActorPool;
import blob.widget.Widget;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.config.ApplicationContext;
import blob.ci.Path;
import blob.param.BaseParam;
import blob.param.ParamSlot;
import blob.param.ParamFactory;
import blob.macro2.Macro;
import blob.macro2.MacroListener;
import blob.macro2.MacroManager;
import blob.macro2.MacroTrigger;
import blob.binding4.BoundProperty;
import blob.collections.ObservableList;
import blob.dw.ParamIds;
import blob.tree4.Icons;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Screen that lists defined macros and allows editing their triggers and conditions.
 */
public final class MacroEditor extends Screen {

	/**
	 * Rebuilt in each onShow and null before the first one, which is why saveState and onClose
	 * check it.
	 */
	private MacroListView macroList;
	/**
	 * Uuid of the macro to preselect, taken from the restored arguments.
	 */
	private String selectedId;
	
	public MacroEditor(LauncherScreen owner) {
		super(owner, 81);
	}


	@Override public void loadParams(ApplicationContext args) {
		// When the key is absent, onShow matches no uuid and keeps the starting selection.
		selectedId = args.getString("m", "");
	}

	@Override public void onShow() {
		screenManager.setTitle("Macros");
		screenManager.showMessage("");
		// A new view on each show, so the list mirrors the manager's macros as they are now.
		macroList = new MacroListView(screenManager, ((MixService) service).monitor);
		MacroListView macroList = this.macroList;
		final String toSelect = selectedId;
		List<Macro> macros = macroList.macroManager.macros;
		// Finds the first macro whose uuid matches; with no match, selectedIndex keeps the value
		// given to ParamFactory.create.
		for (int i=0; i < macros.size(); i++) {
			String id = macros.get(i).getUuid();
			if (id.equals(toSelect)) {
				// Passes the view as source; its listener then calls selectMacro to bind the
				// details panel.
				macroList.selectedIndex.update(i, macroList);
				break;
			}
		}
		screenManager.activate(macroList);
	}

	@Override public void saveState(ApplicationContext args) {
		if (macroList != null) {
			int idx = macroList.selectedIndex.getValue();
			List<Macro> items = macroList.macroManager.macros;
			// An index out of range, such as -1 after a delete, is stored as an empty string so no
			// macro matches on the next load.
			args.putString("m", idx < 0 || idx >= items.size() ? "" : items.get(idx).getUuid());
		}
	}

	@Override public void buildMenu(Handles items) {
		// Item id 1 is handled in handleAction.
		items.addItem(1, "Open", "folder", 0);
	}

	@Override public boolean handleAction(int id, Widget from) {
		if (id == 1) {
			// The settings screen is given the sScopes array through restoreState before showNow,
			// so it opens with that state.
			Handler modSet = (UserSettingsPage) screenManager.getScreen(18);
			ApplicationContext args = new ApplicationContext();
			MacroManager macros = ((MixService) service).monitor;
			args.putIntArray("sScopes", new int[] { 4 });
			modSet.restoreState(args);
			screenManager.showNow(modSet);
			return true;
		}
		return false;
	}

	@Override public void onClose() {
		if (macroList != null) macroList.dispose();
		// Autosave errors are swallowed, so closing never throws.
		try { AppActions.autosave(screenManager, (MixService) service); } catch (IOException ignored) {}
	}

	// Main panel: the list of macros on the left, the selected macro's details on the right.
	static final class MacroListView extends Effect implements Attachable, LongClickListener, MenuHost.MenuOwner, blob.model2.ChangeListener {

		/**
		 * Maps each Macro to a Button; position i matches macroManager.macros.get(i) only while
		 * both lists are changed together, as the add and delete paths do.
		 */
		private final MapAdapter<Macro, Button> macroAdapter = new MapAdapter<>(context);

		private final Chart divider = new Chart(context);

		// Button to add macros
		private final LabeledIconButton newMacroButton = new LabeledIconButton(context, "new", "Add Macro");

		/**
		 * Selected position, shared by the adapter binding and this view's listener; -1 means
		 * nothing is selected.
		 */
		final ValueModel<Integer> selectedIndex = ParamFactory.create(0);
		final MacroManager macroManager;
		/**
		 * Copy of the manager's list that feeds the adapter; add and delete update it alongside
		 * the manager's list.
		 */
		private final ObservableList<Macro> macroItems = new ObservableList<>();

		private final TargetValuesPanel settingsPanel = new TargetValuesPanel(context);

		public MacroListView(ScreenManager man, MacroManager mgr) {
			super(man);
			macroManager = mgr;
			macroItems.addAll(mgr.macros);
			macroAdapter.adapter = new Adapter<Button>() {
				@Override public final void bind(Button child, Object item, int index) {
					child.setText(((Macro) item).name);
				}

				@Override public final Button create(ScreenManager context, Object item, int index) {
					Macro mac = (Macro) item;
					Button b = new Button(context, mac.name);
					// The long click id reaches onLongClick, where it is used as an index into the
					// manager's macros.
					b.setLongClickListener(MacroListView.this);
					return b;
				}
			};
			macroAdapter.setItems(macroItems);
			macroAdapter.bindSelection(selectedIndex);
			macroAdapter.addChangeListener(this);
			selectedIndex.addListener(this);
			newMacroButton.clickAction = this;

			addChild(divider);
			addChild(macroAdapter);
			addChild(newMacroButton);
			addChild(settingsPanel);
			// Binds the starting selection directly, since the listener only reacts to later
			// changes.
			selectMacro(selectedIndex.getValue());
		}

		@Override public void onBoundsChanged() {
			// Rebuilt on every bounds change: a left column one cell wide, with the add button
			// above the list and divider, and the details panel taking the rest.
			DockLayout root = new DockLayout(Dimens.gap);
			DockLayout pair = new DockLayout(Dimens.gap);
			pair.setTop(newMacroButton);
			pair.center = new PairLayout(new Extractor(macroAdapter).getLayout(), divider).getLayout();
			pair.setWidth(Dimens.cell);
			root.setLeft(pair);
			root.center = settingsPanel;
			root.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
		}

		private void selectMacro(Integer value) {
			List<Macro> macros = macroManager.macros;
			// Any position outside the list, for example -1 after a delete, hides the details
			// instead of binding.
			if (value < 0 || value >= macros.size()) settingsPanel.setVisible(false);
			else {
				Macro macro = macros.get(value);
				// Disposing first releases the previous macro's trigger listener before the new
				// macro is bound.
				settingsPanel.dispose();
				settingsPanel.bindMacro(macro, this);
			}
		}

		// Click handler
		@Override public void onClick(int id) {
			if (id == 0) {
				// Id 0 is the add button; the new macro goes into both lists so positions stay
				// aligned.
				Macro mac = macroManager.addMacro();
				macroItems.add(mac);
				// Selects the appended entry, e.g. with three macros the new one is at index 3,
				// and the listener binds it.
				selectedIndex.update(macroItems.size() - 1, this);
			}
		}

		@Override public void onLongClick(int id) {
			final Macro mac = macroManager.macros.get(id);
			Handles items = new Handles();
			items.addItem(0, "Delete", "trash", 0);
			// On confirm the macro leaves both lists and is stopped, then the selection drops to
			// -1, which hides the details panel.
			PopupBase d = new ConfirmDialog(context, items, (yes, from) -> {
				macroItems.remove(mac);
				mac.stop();
				macroManager.macros.remove(mac);
				selectedIndex.update(-1, MacroListView.this);
			});
			d.setTitle(mac.name);
			d.show();
		}

		/**
		 * Receives changes from selectedIndex and from the adapter, and treats the value as the
		 * new position.
		 */
		@Override public void dataChanged(Object value, Object source) {
			selectMacro((Integer) value);
		}

		/**
		 * Called after a rename; relabels the button at the selected position, which is the macro
		 * being edited.
		 */
		@Override public void exec(Object item) {
			Macro mac = (Macro) item;
			Button button = macroAdapter.getItems().get(selectedIndex.getValue());
			button.setText(mac.name);
		}
	}

	static final class TargetValuesPanel extends Effect {
		private ActionBoard currentEditor;
		private final TextLabel targetsLabel = new TextLabel(context, "Target Values");
		private final MacroSettingsPanel settingsPanel = new MacroSettingsPanel(context);
		private final TriggerListPanel valueList = new TriggerListPanel(context);

		public TargetValuesPanel(ScreenManager man) {
			super(man);
			addChild(valueList);
			addChild(settingsPanel);
			addChild(targetsLabel);
		}

		/**
		 * Rebinds both sub-panels and replaces the action board, so only one board is ever a
		 * child.
		 */
		public void bindMacro(Macro macro, MacroListView parent) {
			settingsPanel.bindMacro(macro, parent);
			valueList.bindMacro(macro);
			if (currentEditor != null) removeChild(currentEditor);
			currentEditor = new ActionBoard(context, macro, true);
			addChild(currentEditor);
			// Lays out again only once this panel has real width; before that, the first bounds
			// change will do it.
			if (boundsWidth > 0) requestLayout();
			setVisible(true);
		}

		@Override public final void onBoundsChanged() {
			// Splits the area into halves weighted 0.5 each, with the top half clamped between
			// three and four cells; the bottom half is added only when an editor exists.
			Group g = new Group(Group.otherAxis(1));
			DockLayout top = new DockLayout(Dimens.gap);
			top.setTop(settingsPanel);
			top.center = valueList;
			g.add(top.getLayout(), 0.5f, Dimens.cell * 3.0f, Dimens.cell * 4.0f);
			if (currentEditor != null) {
				DockLayout bottom = new DockLayout(Dimens.gap);
				bottom.setTop(targetsLabel);
				bottom.center = currentEditor;
				g.add(bottom.getLayout(), .5f);
			}
			g.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
		}
	}

	static final class MacroSettingsPanel extends Effect {

		private final TextLabel settingsLabel = new TextLabel(context, "Macro Settings");
		private final Button activeField = new Button(context, "Active");
		private final TextPrompt nameField = new TextPrompt(context, "Name");

		private final Chart divider = new Chart(context);

		public MacroSettingsPanel(ScreenManager man) {
			super(man);
			addChild(divider);
			addChild(settingsLabel);
			addChild(activeField);
			addChild(nameField);
		}

		public void bindMacro(Macro macro, MacroListView parent) {
			// Writing the name updates the macro and then asks the list view to relabel its
			// button.
			nameField.bind(new BoundProperty<String>(() -> macro.name, (newName) -> {
				macro.name = newName;
				parent.exec(macro);
			}));
			activeField.bind(macro.activeProperty);
		}

		@Override public LayoutNode buildLayout() {
			SpacedLayout list = new ListLayout(1, Dimens.gap);
			list.addChild(activeField);
			nameField.setWidth(-1.0f);
			list.addChild(nameField);
			return new CompositeLayout(settingsLabel, divider, list.getLayout()).getLayout();
		}
	}

	public static final class TriggerListPanel extends Effect implements Attachable, ValueHolder, ObservableRegistry, MacroListener {

		/**
		 * Rows currently bound, one per trigger in the same order; replaced on each refresh.
		 */
		List<TriggerItem> triggerItems = new ArrayList<>();
		Macro macro;

		private final TextLabel triggersLabel = new TextLabel(context, "Triggers");
		private final LabeledIconButton addTriggerButton = new LabeledIconButton(context, "new", "Add Trigger");
		private final LabeledIconButton firePlayButton = new LabeledIconButton(context, "play", "Fire: On"),
							fireStopButton = new LabeledIconButton(context, "stop", "Fire: Off");
		private final TextLabel statusLabel = new TextLabel(context, "");
		private final Chart divider = new Chart(context);
		private final ScrollPane triggerList = new VerticalScroller(context) {
			@Override public void onBoundsChanged() {
				SpacedLayout group = new ListBuilder(0, Dimens.gap);
				group.sizeMode = 1;

				// Items are laid out up to the first hidden one.
				for (TriggerItem ti : triggerItems) {
					if (!ti.isVisible()) break;
					group.addChild(ti);
				}
				// Rows are placed with a fixed tall height before the scroller's own pass runs.
				group.getLayout().layout(boundsX, boundsY, boundsWidth, 5000);

				super.onBoundsChanged();
			}
		};
		/**
		 * Pool that creates new rows by calling get() on this panel.
		 */
		private final ActorPool<TriggerItem> triggerAdapter = new ActorPool<>(this);

		private final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);

		public TriggerListPanel(ScreenManager man) {
			super(man);
			// These indexes arrive in onClick as ids 1 and 2; the add button is handled as id 0.
			firePlayButton.index = 1;
			fireStopButton.index = 2;
			addTriggerButton.clickAction = this;
			firePlayButton.clickAction = this;
			fireStopButton.clickAction = this;

			addChild(divider);
			addChild(addTriggerButton);
			addChild(firePlayButton);
			addChild(fireStopButton);
			addChild(triggersLabel);
			addChild(statusLabel);
			addChild(triggerList);

		}

		@Override public void dispose() {
			super.dispose();
			// Clears the macro's listener so this panel stops receiving status updates.
			if (macro != null) macro.setListener(null);
		}

		public final void bindMacro(Macro macro) {
			this.macro = macro;
			// Registers for updates, then fills the status label once for the current state.
			macro.setListener(this);
			onMacroChanged(macro);
			refreshTriggers();
		}

		final void refreshTriggers() {
			// Old rows are disposed before the pool hands out the new set.
			for (TriggerItem item : triggerAdapter.items) {
				item.dispose();
			}
			// Requests one row per trigger, so row i is bound to trigger i.
			triggerItems = triggerAdapter.freeFrom(macro.triggers.size());
			for (int i=0; i < macro.triggers.size(); i++) {
				triggerItems.get(i).bind(macro, macro.triggers.get(i));
			}
			if (boundsWidth > 0) requestLayout();
		}

		@Override
		public final void onMacroChanged(Macro m) {
			// A start time of 0 is taken to mean the macro has not fired yet.
			if (m.startTime == 0) {
				statusLabel.setText("Macro not yet triggered");
				return;
			}
			String onOff = m.running ? "On" : "Off";
			// Produces text such as "Last trigger: Off at " followed by the start time in medium
			// time format.
			statusLabel.setText("Last trigger: " +onOff +" at " + timeFormat.format(new Date(m.startTime)));
		}

		@Override
		public void onBoundsChanged() {
			DockLayout root = new DockLayout(Dimens.gap);
			SpacedLayout buttonBar = new ListLayout(0, Dimens.gap);
			buttonBar.addChild(addTriggerButton);
			buttonBar.addChild(firePlayButton);
			buttonBar.addChild(fireStopButton);
			SpacedLayout leftTop = new ListBuilder(0, Dimens.gap);
			leftTop.sizeMode = 1;
			leftTop.addChild(buttonBar.getLayout());

			leftTop.addChild(statusLabel);
			root.setTop(leftTop.getLayout());
			root.center = triggerList;
			new CompositeLayout(triggersLabel, divider, root.getLayout()).getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
		}


		@Override
		public void onClick(int id) {
			if (id == 0) {
				// A new trigger gets a slot param, disabled and given a default icon value, as its
				// target.
				MacroTrigger trigger = new MacroTrigger(macro, macro.context);
				ParamSlot slot = (ParamSlot) trigger.context.createView(trigger.context).create("fixedCH");
				BaseParam param = slot;
				slot.enabled = false;
				param.setValue(Icons.resolve(ParamIds.defaultId, ((ParamIds.Style) null).fallback));
				trigger.setTarget(param);
				// If the macro has already started, the new target is started too, so it matches
				// the existing triggers.
				if (macro.started) trigger.startTarget();
				macro.triggers.add(trigger);
				refreshTriggers();
			}
			// The play and stop buttons switch the macro's running state.
			if (id == 1) { macro.setRunning(true); }
			if (id == 2) { macro.setRunning(false); }
		}

		@Override
		public Object get() {
			TriggerItem item = new TriggerItem(context, this);
			triggerList.addChild(item);
			return item;
		}

		@Override
		public void onLongClick(int id, Object item) {
			final MacroTrigger trig = (MacroTrigger) item;
			Handles items = new Handles();
			items.addItem(0, "Delete Trigger", "trash", 0);
			// On confirm, stops the trigger's target, removes it and rebuilds the rows so indexes
			// match again.
			PopupBase d = new ConfirmDialog(context, items, (yes, from) -> {
				trig.stopTarget();
				macro.triggers.remove(trig);
				refreshTriggers();
			});
			d.setTitle(macro.name);
			d.show();
		}
	}

	static final class TriggerItem extends Effect implements Attachable, LongClickListener {
		private final Button modeChooser = new Button(context, "");
		private final Chooser comparatorField = new Chooser(context, "Comparator");
		private final Chooser triggerModeField = new Chooser(context, "Trigger Mode");
		private final TextPrompt valueField = new TextPrompt(context, "Value");

		private final Chart divider = new Chart(context);
		private MacroTrigger trigger;
		private final ValueHolder<MacroTrigger> owner;
		private Macro macro;
		public TriggerItem(ScreenManager man, TriggerListPanel owner) {
			super(man);
			this.owner = owner;
			// Clicks on the target button are routed to this row's onClick.
			modeChooser.target = this;
			addChild(divider);
			addChild(modeChooser);
			addChild(comparatorField);
			addChild(valueField);
			addChild(triggerModeField);
			modeChooser.setLongClickListener(this);
		}

		public void bind(Macro macro, MacroTrigger item) {
			modeChooser.setText(item.target.getDisplayName());
			trigger = item;
			this.macro = macro;
			// The comparator is stored as an option value: 0 for "<" and 1 for ">".
			comparatorField.bindOptions(new BoundProperty(item::getComparison, item::setComparison), new Option[] { Option.of("<", 0), Option.of(">", 1) });
			valueField.bind(new BoundProperty<String>(() -> String.valueOf(item.getThresholdValue()), s -> {
				// Text that fails to parse is ignored, so the previous threshold stays.
				try { item.setThresholdValue(Float.parseFloat(s)); }
				catch (NumberFormatException nfe) {}
			}));
			// The trigger mode is stored as an option value from 0 to 2 in the order listed.
			triggerModeField.bindOptions(new BoundProperty(item::getMode, item::setMode), new Option[] { Option.of("On+Off", 0), Option.of("Turn On", 1), Option.of("Turn Off", 2) });
			// Rows are shown once bound; the scroller lays out rows only up to the first hidden
			// one.
			setVisible(true);
		}

		@Override
		public LayoutNode buildLayout() {
			SpacedLayout layout = new ListLayout(2, Dimens.gap);
			layout.addChild(modeChooser);
			layout.addChild(comparatorField);
			layout.addChild(valueField);
			layout.addChild(triggerModeField);
			CompositeLayout main = new CompositeLayout(null, divider, layout.getLayout());
			main.sizeMode = 1;
			return main.getLayout();
		}

		@Override
		public void onClick(int id) {
			// Open the editor for this trigger.
			Path mgrPath = new Path(macro.getUuid(), "c", trigger.target == null ? "" : trigger.target.getUuid());
			ActionEditor eff = new ActionEditor(new Context(context).launcher, mgrPath.toPath());
			context.showNow(eff);
		}

		@Override
		public void onLongClick(int id) {
			// Passes its trigger to the owning panel, which asks for confirmation before deleting.
			owner.onLongClick(0, trigger);
		}
	}
}
