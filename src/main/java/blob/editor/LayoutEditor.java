/*
 * Edits one stored layout on screen. On show, the layout is found by id and an EditSession is
 * built and activated; the session holds a grid panel and an editor canvas that share one
 * SnapGrid. The session loads the zone for the window's orientation on its bounds changes and
 * reports it through onResult, which sets the zone that Add and the item menu require. Menu
 * actions, key shortcuts and item presses go through handleAction, keyDown and handleItemAction,
 * which act on session.layoutView and on a node clipboard kept in the layout manager. The
 * LayoutSettings popup saves the layout's settings, then the editor rebuilds its session through
 * LayoutUpdateListener.
 */
package blob.editor;

import blob.clrouting.Attachable;
import blob.clrouting.ClickHandler;
import blob.clrouting.Dimens;
import blob.layout6.DockLayout;
import blob.input.WidgetControl;
import blob.button.IndexedButton;
import blob.tree.MenuGroup;
import blob.catalog.ItemGroup;
import blob.presets3.Preset;
import blob.acu.GridPanel;
import blob.acu.ResizableBox;
import blob.settings.ConfigGroup;
import blob.settings.ConfigItem;
import blob.settings.ConfigSection;
import blob.table.SelectionListener;
import blob.nodes.BaseNode;
import blob.nodes.Callback;
import blob.nodes.LayoutEvent;
import blob.presets3.BusMasterPreset;
import blob.presets3.MuteGroupPreset;
import blob.presets3.SendsOnFaderPreset;
import blob.presets3.TapDelayPreset;
import blob.presets3.WidgetFactory;
import blob.editor2.ContextMenuFactory;
import blob.editor2.DocumentSettings;
import blob.editor2.EditorCanvas;
import blob.editor2.Layout;
import blob.editor2.LayoutManager;
import blob.editor2.SnapGrid;
import blob.layout3.GroupNode;
import blob.app.App;
import blob.effect.Effect;
import blob.screen.Screen;
import blob.stage.ScreenManager;
import blob.widget.Widget;
import blob.toast.Toast;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.config.ConfigSerializer;
import blob.param.ParamFactory;
import blob.controls.ControlNode;
import blob.tree4.Icons;
import blob.menu.ConfirmDialog;
import blob.menu.Handles;
import blob.mixers.FlowLayout;
import blob.mix.MixService;
import blob.mix.ServiceContext;
import blob.pathkey.Location;
import blob.ui2.AppActions;
import blob.ui2.KeyModifierTracker;
import blob.ui3.ChoicePopup;
import blob.ui3.ListSelector;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;
import blob.app.LauncherScreen;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LayoutEditor extends Screen implements ClickHandler, SelectionListener, Callback, KeyModifierTracker.KeyDownHandler {
	/**
	 * Saved and restored under "layID"; it must be set before onShow, or the lookup finds no
	 * layout and the screen goes back.
	 */
	String layoutId;
	private Layout layout;
	/**
	 * The zone being edited. It stays null until the session's first bounds change calls onResult,
	 * and while it is null Add and the item menu do nothing.
	 */
	private LayoutEvent orientation;

	/**
	 * Rebuilt by startSession; set to null on close and while the settings callback rebuilds it.
	 */
	private EditSession session;
	private LayoutManager layoutManager;
	/**
	 * Given this screen as its KeyDownHandler, so keyDown receives the keys it reports along with
	 * alt and shift flags.
	 */
	private final KeyModifierTracker inputHandler = new KeyModifierTracker(this);
	/**
	 * Bound to the Preview menu item. Changes go through setPreview so that the session's preview
	 * state is changed with it.
	 */
	private final ValueModel<Boolean> previewEnabled = ParamFactory.create(Boolean.FALSE);

	public LayoutEditor(LauncherScreen context) {
		super(context, 32);
	}

	@Override
	public int getEditorType() {
		return 0;
	}

	@Override
	public void restoreState(ApplicationContext settings) {
		super.restoreState(settings);
		// The current id is kept when no saved value exists.
		layoutId = settings.readString("layID", layoutId);
	}

	@Override
	public void saveState(ApplicationContext settings) {
		super.saveState(settings);
		settings.writeString("layID", layoutId);
	}

	@Override
	public void onShow() {
		layoutManager = app.layoutManager;
		// Looked up again on every show, and a missing layout sends the screen back.
		layout = this.layoutManager.findById(layoutId);
		if (layout == null) {
			Toast.show(this.screenManager, "Layout doesn't exist", 0);
			screenManager.navigateBack();
			return;
		}
		this.screenManager.setTitle("Edit Layout");
		if (layout == null) {
			screenManager.navigateBack();
			return;
		}
		startSession();
	}

	/**
	 * Builds a fresh session for the current layout with preview off, and sets the grid divisions
	 * from the layout's saved grid size. The canvas is not filled here: the session's mode starts
	 * at 0, so its first onBoundsChanged always loads a zone.
	 */
	private void startSession() {
		// Any session still held is disposed before the reference is replaced.
		if (session != null) {
			session.dispose();
			session = null;
		}

		session = new EditSession(screenManager, this, this);
		previewEnabled.update(Boolean.FALSE, this);
		// layout and layoutStore must be set before activation, because onBoundsChanged reads both
		// of them.
		session.layout = layout;
		session.layoutStore = app.layoutManager;
		session.itemPanel.setDivisions(layout.settings.gridSize);
		screenManager.activate(session);
	}

	@Override
	public void onClose() {
		// The session is disposed before the autosave runs with the app's service as a MixService.
		if (session != null) {
			session.dispose();
			session = null;
		}

		try {
			AppActions.autosave(screenManager, (MixService) app.getService());
		} catch (IOException e) { }
	}

	@Override
	public void buildMenu(Handles menu) {
		// The ids added here are the action ids that handleAction tests. Nothing is added while
		// there is no session.
		if (session == null) return;

		// The binding lets the Preview item show the previewEnabled value.
		menu.addItem(5, "Preview", Icons.NONE, 0).binding = previewEnabled;
		{
			// The label names the current layer: 0 gives "Size + Move", 1 gives "Resize", and
			// anything else gives "Move".
			final int layer = session.layoutView.layer;
			if (layer == 0) {
				menu.addItem(3, "Size + Move", Icons.NONE, 0);
			} else if (layer == 1) {
				menu.addItem(3, "Resize", Icons.NONE, 0);
			} else {
				menu.addItem(3, "Move", Icons.NONE, 0);
			}
		}
		menu.addItem(101, "Size", "layout", 0);
		menu.addItem(1, "Add", "new", 0);
		// Paste is offered only after copyItem has filled the clipboard.
		if (layoutManager.getLayout() != null)
			menu.addItem(2, "Paste", "paste", 0);

		menu.addItem(4, "Undo", "undo", 0);

		menu.addItem(100, "Settings", "gear", 0);
	}

	@Override
	public boolean acceptsKey(int keyCode) {
		// Key down goes to the tracker, and its result decides whether the key is taken.
		return inputHandler.handleKeyDown(keyCode);
	}

	@Override
	public boolean handlesKey(int keyCode) {
		// The tracker sees key up so its modifier state stays current; the Screen's own handling
		// still decides the result.
		inputHandler.handleKeyUp(keyCode);
		return super.handlesKey(keyCode);
	}

	private void showItemMenu(ResizableBox view) {
		// Without a loaded zone no menu is shown.
		if (orientation == null) return;

		String title;
		ResizableBox groupItem = session.layoutView.groupItem;
		// With a group selection the title gives the member count, for example "3 items";
		// otherwise it is the item's path.
		if (groupItem != null) {
			GroupNode gm = (GroupNode) groupItem.settings;
			title = gm.members.size()+" items";
		} else {
			title = view.settings.info.path;
		}

		Handles menu = ContextMenuFactory.buildContextMenu(view, groupItem,layoutManager);
		// The chosen entry's id goes to handleItemAction, together with the pressed box.
		PopupBase dialog = new ConfirmDialog(screenManager, menu, (i, widget) -> handleItemAction(i, view));
		dialog.setTitle(title);
		dialog.show();
	}

	/**
	 * Dispatches item menu ids: 1 copy, 2 duplicate, 13 paste, 3 edit UI, 4 delete, 8 front, 9
	 * back, 5 ungroup, 12 group, 6 lock, 7 unlock. Any other id is ignored.
	 */
	private void handleItemAction(int i, ResizableBox view) {
		// Duplicate copies the item into the shared clipboard, replacing what was there, then
		// opens the paste chooser at once.
		if (i == 2) {
			copyItem(view);
			pasteItems();
		} else if (i == 1) {
			copyItem(view);
		} else if (i == 13) {
			pasteItems();
		} else if (i == 3) {
			// While a group selection exists, the item menu is shown again and no UI editor opens.
			if (session.layoutView.groupItem != null) {
				showItemMenu(view);
				return;
			}
			// The new editor is given the box's UI uuid, which it looks up again when shown.
			CustomUiEditor uiEditor = new CustomUiEditor((LauncherScreen) app, view.settings.getUiUuid());
			screenManager.showNow(uiEditor);
		} else if (i == 4) {
			MessageDialog dlg = new MessageDialog(screenManager, "Delete "+view.settings.info.path+"?");
			// The item is removed only when "Yes" is pressed.
			dlg.setCancelButton("No", null)
					.setPositiveButton("Yes", i1 -> LayoutEditor.this.deleteItem(view))
					.setTitle("Delete item?").show();
		} else if (i == 9) {
			EditorCanvas l = session.layoutView;
			// Pressing the group box reorders every grouped item; otherwise a one-item list is
			// moved. The selection is cleared after the move.
			if (view == l.groupItem) {
				l.sendToBack(l.getGroupItems());
			} else {
				ArrayList<ResizableBox> list = new ArrayList<>();
				list.add(view);
				l.sendToBack(list);
			}
			session.layoutView.clearSelection(null);
		} else if (i == 8) {
			EditorCanvas l = session.layoutView;
			if (view == l.groupItem) {
				l.bringToFront(l.getGroupItems());
			} else {
				ArrayList<ResizableBox> list = new ArrayList<>();
				list.add(view);
				l.bringToFront(list);
			}
			session.layoutView.clearSelection(null);
		} else if (i == 5) {
			session.layoutView.ungroup(view, true);
		} else if (i == 12) {
			EditorCanvas l = session.layoutView;
			ResizableBox gm = l.groupItem;
			if (gm != null) {
				// Groups the current group items, and only while a group box exists.
				l.groupItems(l.getGroupItems(), false);
			}
		} else if (i == 6) {
			EditorCanvas l = session.layoutView;
			List<ResizableBox> items;
			// Lock uses the same rule as reordering: the whole group for the group box, otherwise
			// just the pressed item.
			if (view == l.groupItem) {
				items = l.getGroupItems();
			} else {
				items = new ArrayList<>();
				items.add(view);
			}
			for (ResizableBox item : items) {
				item.settings.locked = true;
			}
			session.layoutView.clearSelection(null);
		} else if (i == 7) {
			EditorCanvas l = session.layoutView;
			List<ResizableBox> items;
			// Unlock clears the flag on the same set of items that lock would set it on.
			if (view == l.groupItem) {
				items = l.getGroupItems();
			} else {
				items = new ArrayList<>();
				items.add(view);
			}
			for (ResizableBox item : items) {
				item.settings.locked = false;
			}
			session.layoutView.clearSelection(null);
		}
	}

	@Override
	public boolean handleAction(int action, Widget widget) {
		// These ids match the ones added in buildMenu.
		final int MAIN_PREVIEW = 5;

		final int MAIN_LAYER = 3;

		final int MAIN_ADD = 1, MAIN_UNDO = 4, MAIN_PASTE = 2;

		if (action == MAIN_PREVIEW) {
			setPreview(!previewEnabled.getValue());
			return true;
		} else if (action == MAIN_PASTE) {
			// Paste and Undo leave preview first so the canvas is in edit mode. Undo reloads the
			// canvas items.
			setPreview(false);
			pasteItems();
			return true;
		} else if (action == MAIN_UNDO) {
			setPreview(false);
			session.layoutView.reloadItems();
			return true;
		} else if (action == MAIN_ADD) {
			// The action is still reported as handled while no zone is loaded.
			if (orientation == null) {
				return true;
			}
			WidgetFactory factory = orientation.createView((ServiceContext) service);
			// LinkedHashMap keeps the categories in insertion order for the list. Each type from
			// listTypes is filed under the group named by its query, so every query is expected to
			// be one of these six keys.
			Map<String, MenuGroup<Preset>> list = new LinkedHashMap<>();
			list.put("Channel", new MenuGroup<>("Channel"));
			list.put("Channel Strip Items", new MenuGroup<>("Channel Strip Items"));
			list.put("General", new MenuGroup<>("General"));
			list.put("Mixer", new MenuGroup<>("Mixer"));
			list.put("Metering", new MenuGroup<>("Metering"));
			list.put("Show", new MenuGroup<>("Show"));

			for (Location loc : WidgetFactory.listTypes()) {
				MenuGroup<Preset> menuGroup = list.get(loc.query);
				Preset node = factory.builderFor(loc);
				menuGroup.items.add(node);
			}

			MenuGroup<Preset> cp = new MenuGroup<>("Presets");
			cp.add(new TapDelayPreset(factory));
			cp.add(new MuteGroupPreset(factory));
			cp.add(new SendsOnFaderPreset(factory));
			cp.add(new BusMasterPreset(factory));
			ArrayList<ItemGroup<Preset>> nodes = new ArrayList<>(list.values());
			// The Presets group is placed first, ahead of the categories.
			nodes.add(0, cp);

			// Builds the chosen preset, leaves preview, centres the item at (0.5, 0.5) and adds it
			// to the canvas. The result reports whether a box was created.
			PopupBase popupBase = new ListSelector<Preset>(screenManager, nodes, (i, điểm) -> {
				BaseNode newItem = điểm.build();

				if (orientation == null) return false;

				if (previewEnabled.getValue()) {
					setPreview(false);
				}

				newItem.position.set(0.5f, 0.5f);
				newItem.updateLayout();
				EditorCanvas l = session.layoutView;
				// A drag-made selection is ended first, so the add's snapshot does not hold it.
				l.clearSelection(null);
				ResizableBox resizableBox = l.addItem(newItem, true);
				// The new box is focused only when the add succeeded.
				if (resizableBox != null) {
					l.focusItem(resizableBox);
				}
				return resizableBox != null;
			});

			popupBase.setTitle("New UI item");
			popupBase.show();
			return true;
		} else if (action == MAIN_LAYER) {
			// cycles through the three selection modes
			switch (session.layoutView.layer) {
				case 0:
					session.layoutView.setLayer(1);
					break;
				case 1:
					session.layoutView.setLayer(2);
					break;
				default:
					session.layoutView.setLayer(0);
					break;
			}
			// The screen is refreshed after the layer changes.
			screenManager.refreshScreen();
			return true;
		} else if (action == 100) {
			// After settings are applied, the session is dropped. If the shown zone changed, the
			// new zone takes the old zone's content and the old zone is cleared; onResult then
			// announces the new zone. Behavior 1 or 2 assigns the layout to the slot of that
			// number, behavior 0 assigns nothing, and a new session is started.
			LayoutSettings dialog = new LayoutSettings(screenManager, layout, (edited, currentVersion, appliedVersion) -> {
				session.dispose();
				session = null;

				if (currentVersion != appliedVersion) {
					appliedVersion.reset();
					appliedVersion.copyFrom(currentVersion);
					currentVersion.reset();
					onResult(appliedVersion);
				}

				final LayoutManager layoutManager = this.layoutManager;
				final Layout layout = edited;
				LayoutManager layoutStore = layoutManager;

				if (layout.settings.behavior == 2) {
					layoutStore.assignSlot(2, layout);
				}
				if (layout.settings.behavior == 1) {
					layoutStore.assignSlot(1, layout);
				}

				startSession();
			});
			dialog.show();
			return true;
		} else if (action == 101) {
			setPreview(false);
			EditSession sess = session;
			// The grid size cycles through 0 to 4, for example 4 becomes (4 + 1) % 5 = 0. It is
			// stored in the layout settings so that later sessions and zone loads apply it again.
			int next = (sess.itemPanel.grid.density + 1) % 5;
			sess.layout.settings.gridSize = next;
			sess.itemPanel.setDivisions(next);
			return true;
		}

		return false;
	}

	@Override
	public boolean keyDown(int keyCode, boolean hasAlt, boolean hasShift) {
		// Shortcuts act on the current group box. Copy and delete report the key as not handled
		// when nothing is selected. The alt flag is not read.
		ResizableBox groupItem = session.layoutView.groupItem;

		if (hasShift) {
			// copy
			if (keyCode == 31) {
				if (groupItem == null) return false;
				copyItem(groupItem);
				return true;
			// paste
			} else if (keyCode == 50) {
				pasteItems();
				return true;
			// undo
			} else if (keyCode == 54 || keyCode == 53) {
				session.layoutView.reloadItems();
				return true;
			}
		}

		// delete
		if (keyCode == 67 || keyCode == 112) {
			if (groupItem == null) return false;
			deleteItem(groupItem);
			return true;
		}

		return false;
	}

	@Override
	public void onResult(LayoutEvent layoutType) {
		// Records the zone and shows the layout name with an orientation label. Orientation 0
		// gives "any orientation". Otherwise the primary zone gives "portrait" and any other zone
		// gives "landscape", for example "Main,portrait".
		this.orientation = layoutType;
		final String name = layout.settings.name;
		String message;
		if (layout.settings.orientation == 0) {
			message = name + ",any orientation";
		} else if (layout.primaryZone == layoutType) {
			message = name + ",portrait";
		} else {
			message = name + ",landscape";
		}
		screenManager.showMessage(message);
	}

	private void setPreview(boolean status) {
		// Setting the value it already has does nothing, so the session is never toggled to the
		// state it is already in.
		if (this.previewEnabled.getValue() == status) return;

		this.previewEnabled.update(status, this);
		session.setPreviewing(status);
	}

	@Override
	public void onItemLongPress(int index, Object customData) {
		// customData is expected to be the pressed ResizableBox; the other item callbacks rely on
		// the same.
		ResizableBox view = (ResizableBox) customData;
		showItemMenu(view);
	}

	@Override
	public void onClick(int action, Object customData) {
		ResizableBox view = (ResizableBox) customData;
		handleItemAction(action, view);
	}

	@Override
	public void onItemSelected(int i, Object customData) {
		ResizableBox box = (ResizableBox) customData;
	}

	@Override
	public void onItemAction(int i, int key, Object customData) {
		ResizableBox resizableBox = (ResizableBox) customData;
		handleItemAction(key, resizableBox);
	}

	private void copyItem(ResizableBox ub) {
		// The clipboard in the layout manager is replaced with the nodes from itemsOf for this
		// box.
		List<BaseNode> found = session.layoutView.itemsOf(ub);
		layoutManager.setLayout(found);
		session.layoutView.refreshSelection();
		screenManager.refreshScreen();
	}

	private void deleteItem(ResizableBox ub) {
		session.layoutView.removeItem(ub);
	}

	private void pasteItems() {
		List<BaseNode> clipboard = layoutManager.getLayout();
		// With no clipboard, no chooser is shown.
		if (clipboard == null) return;

		// Choice 0 pastes the nodes unchanged. Choice 1 also calls shiftIndices on the actions of
		// every control in each pasted view.
		ChoicePopup choicePopup = new ChoicePopup(screenManager, "Paste", new String[]{"Paste", "Paste and increment"}, choice -> {
			if (choice == 0) {
				session.layoutView.applyModifier(clipboard, view -> {
				});
			} else if (choice == 1) {
				session.layoutView.applyModifier(clipboard, view -> {
					for (ControlNode control : view.getControls()) {
						control.actions.shiftIndices();
					}
				});
			}
		});

		choicePopup.show();
	}

	/**
	 * The session effect holds the grid panel and the canvas on one shared SnapGrid, and loads a
	 * layout zone whenever the window's orientation flips.
	 */
	static final class EditSession extends Effect {
		final GridPanel itemPanel;
		final EditorCanvas layoutView;
		private final Callback owner;
		Layout layout;
		private LayoutManager layoutStore;
		/**
		 * 0 matches neither orientation mode, so the first onBoundsChanged always loads a zone.
		 */
		private int mode = 0;

		EditSession(ScreenManager context, LayoutEditor browser, LayoutEditor listener) {
			super(context);
			this.owner = listener;

			SnapGrid grid = new SnapGrid();
			layoutView = new EditorCanvas(context, grid);
			itemPanel = new GridPanel(context, grid);

			// Canvas events such as clicks and long presses go to the editor.
			layoutView.listener = browser;
			// The grid panel is added before the canvas.
			addChild(itemPanel);
			addChild(layoutView);
		}

		public void setPreviewing(boolean status) {
			// While previewing, the grid panel is disabled and the canvas is given the layout's
			// read-only flag.
			itemPanel.setEnabled(!status);
			layoutView.setInteractive(status, layout.settings.readonly);
		}

		@Override
		public void onBoundsChanged() {
			// Mode is 2 when landscape and 1 otherwise, and is used as the zone key. Only a change
			// of mode reloads: the first call goes from 0 to 1 or 2 and loads, while a later
			// resize that keeps the orientation only lays out again.
			int newMode = layoutContext().landscape ? 2 : 1;
			if (mode != newMode) {
				mode = newMode;
				LayoutEvent type = layout.zoneFor(newMode);

				// The old canvas contents are disposed before the other zone is loaded, and the
				// owner is told which zone is now shown.
				layoutView.dispose();
				itemPanel.setDivisions(layout.settings.gridSize);
				layoutView.loadFrom(type, layoutStore);
				owner.onResult(type);
			}
			// Both children take the full bounds, with the canvas over the grid.
			itemPanel.layout(boundsX, boundsY, boundsWidth, boundsHeight);
			layoutView.layout(boundsX, boundsY, boundsWidth, boundsHeight);

		}
	}

	/**
	 * Popup that edits a config copy of the layout settings through bound controls. Apply saves
	 * the copy back with ConfigSerializer, sets the password if it was changed here, and notifies
	 * the listener.
	 */
	public static final class LayoutSettings extends PopupBase implements Attachable {
		/**
		 * Id 2 is the one onClick treats as Apply.
		 */
		private final IndexedButton applyButton = new IndexedButton(context, "Apply", 2);
		private final FlowLayout settingsPanel;
		private final Layout layout;
		private final LayoutUpdateListener listener;
		/**
		 * A null password means none. "" stands for a password the layout already has, and is set
		 * to null again when the checkbox is cleared.
		 */
		String password;
		/**
		 * True once the password was set or cleared in this dialog; only then does Apply write it.
		 */
		boolean passwordEnabled = false;
		final ValueModel<Boolean> passwordFlag = ParamFactory.create(Boolean.FALSE);
		private final ApplicationContext settings;

		public LayoutSettings(ScreenManager screenManager, Layout layout, LayoutUpdateListener listener) {
			super(screenManager);
			this.listener = listener;
			this.layout = layout;
			setTitle("Layout settings");

			settings = layout.settings.toConfig();

			// The initial value is set before the listener is added, so it is not acted on.
			passwordFlag.update(layout.settings.hasPassword(), null);
			ConfigGroup group = LayoutSettings.createControls(layout.settings, settings);

			// The password checkbox is appended to the "General" section.
			group.get(0).addItem(ConfigItem.checkbox("Password on exit", passwordFlag).describe("Asks the user for a password when trying to exit the layout.\nLayout mode must not be 'Override mixer'"));

			password = layout.settings.hasPassword() ? "" : null;

			applyButton.target = this;
			settingsPanel = new FlowLayout(screenManager, group);
			addChild(settingsPanel);
			addChild(applyButton);
			passwordFlag.addListener(new ChangeListener<Boolean>() {
				@Override
				public void dataChanged(Boolean newValue, Object owner) {
					final Boolean flag = newValue;
					Object obj = owner;
					// Only updates with a non-null owner are acted on. The listener's own updates
					// pass null, so they don't re-enter it.
					if (obj != null) {
						if (flag) {
							// The box is switched off until a non-empty password is entered, and
							// only then set back on.
							passwordFlag.update(false, null);
							final WidgetControl input = screenManager.game.appBridge.createDialog(screenManager, "Layout password", "", "Enter the password required when existing the layout", "Ok");
							input.setEnabled2(true);
							input.setTextFilter(text -> {
								if (text.isEmpty()) {
									passwordFlag.update(false, this);
									return false;
								}
								password = text;
								passwordEnabled = true;
								passwordFlag.update(true, null);
								return true;
							});
							input.show2();
						} else {
							// Switching off drops a stored or existing password and marks it to be
							// cleared on Apply.
							final String cache = password;
							if (cache != null) {
								password = null;
								passwordEnabled = true;
							}
						}
					}
				}
			});
		}

		/**
		 * Binds the name, behavior, readonly, orientation and showMixerMenu keys of the config
		 * copy. The option values, behavior 0 to 2 and orientation 0 or 1, are the numbers
		 * compared in the editor's settings callback and in onResult.
		 */
		private static ConfigGroup createControls(final DocumentSettings settings, final ApplicationContext keyValue) {
			ConfigGroup group = new ConfigGroup();
			ConfigSection section = new ConfigSection("General");
			group.add(section);
			section.addItem(ConfigItem.text("Name").bind("name", keyValue).describe("Name of the layout").setSize(Dimens.unitWidth * 2, Dimens.unitHeight));
			ConfigItem.ChoiceItem itemRef = ConfigItem.choice("Behavior");
			itemRef.options = new Option[]{Option.of("Default", 0), Option.of("Override mixer layout", 1), Option.of("Open on startup", 2),};
			section.addItem(itemRef.bind("behavior", keyValue).describe("Defines if the layout should be shown automatically").setSize(Dimens.unitWidth * 2, Dimens.unitHeight));
			section.addItem(ConfigItem.toggle("Read-Only").bind("readonly", keyValue).describe("Makes all UI elements in this layout read-only"));
			ConfigSection section2 = new ConfigSection("Layout");
			ConfigItem.ChoiceItem layout2 = ConfigItem.choice("Orientations");
			layout2.options = new Option[]{Option.of("Combined", 0), Option.of("Separate", 1),};
			section2.addItem(layout2.bind("orientation", keyValue).describe("Combined: Use the layout for both orientations\nSeparate: Portrait and Landscape are independent from each other.").setSize(Dimens.unitWidth * 2, Dimens.unitHeight));
			section2.addItem(ConfigItem.toggle("Top menu").bind("showMixerMenu", keyValue).describe("Shows the main top menu in the layout"));
			group.add(section2);
			return group;
		}

		@Override
		public float fitWidth(float maxWidth) {
			// The popup has a fixed size of 7 by 10 units, whatever space is available.
			return 7 * Dimens.unitWidth;
		}

		@Override
		public float computeHeight(float forWidth, float maxHeight) {
			return 10 * Dimens.unitHeight;
		}

		@Override
		protected void layoutContent(float x, float y, float w, float h) {
			// The settings fill the centre and Apply is docked at the bottom.
			DockLayout dock = new DockLayout(Dimens.gap * 2);
			dock.center = settingsPanel;
			dock.setBottom(applyButton);
			dock.layout(x, y, w, h);
		}

		@Override
		public void onClick(int i) {
			// Only Apply, id 2, acts.
			if (i == 0) return;

			if (i == 2) {
				int orientation = settings.readInt("orientation", 0);
				// The warning appears only when switching to Combined. For example, a current
				// value of 1 and a new value of 0 show the dialog, while 0 to 0 or 0 to 1 applies
				// directly.
				if (orientation != layout.settings.orientation && orientation == 0) {
					MessageDialog dialog = new MessageDialog(context);
					dialog.setTitle("Warning: Overwrite other orientation?");
					dialog.setMessage("Changing the orientation mode to 'Combined' will cause the current layout to replace any other orientation.\nContinue?");
					dialog.setPositiveButton("Yes", (i1) -> applyLayout());
					dialog.setCancelButton("No", null);
					dialog.show();
					return;
				}
				applyLayout();
			}
		}

		private void applyLayout() {
			// The zone of the window's orientation is captured before saving, since saving may
			// change the orientation setting, and taken again after: the two differ when the
			// setting moves the shown zone.
			int zoneID = context.game.getStage().router.boundsWidth > context.game.getStage().router.boundsHeight ? 2 : 1;
			LayoutEvent type = layout.zoneFor(zoneID);
			settingsPanel.dispose();

			try {
				ConfigSerializer.save(layout.settings, settings, false);
			} catch (ApiException e) {
				// If saving throws, the popup is not hidden and the listener is not called.
				return;
			}

			final LayoutEvent newType = layout.zoneFor(zoneID);

			if (passwordEnabled) {
				// A null password here clears the layout's password.
				layout.settings.setPassword(password);
			}

			hide();
			listener.layoutUpdated(layout, type, newType);
		}
	}

	/**
	 * Called after a successful apply, with the layout and the zones for the window's orientation
	 * before and after saving.
	 */
	public interface LayoutUpdateListener {
		void layoutUpdated(Layout layout, LayoutEvent oldType, LayoutEvent newType);

	}
}
