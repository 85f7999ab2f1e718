/*
 * Lists the channel links held by the service's LinkGroup in a table and routes menu and row
 * actions to them. onShow fetches the LinkGroup and fills a LinkListView. The top menu creates a
 * link, toggles every link or opens a settings popup. Row selection, long press and the per-row
 * Toggle, Edit and Delete actions all go through onGangAction. Editing and creating hand off to
 * the ChannelLinkPage screen fetched by id 63, after its linkId is set, and the LinkGroup is saved
 * when this screen closes.
 */
package blob.links;

import blob.actions.ActionPanel;
import blob.mix.MixService;
import blob.settings.ConfigGroup;
import blob.settings.ConfigItem;
import blob.settings.ConfigSection;
import blob.effect.Effect;
import blob.mixers.FlowLayout;
import blob.format.StatusText;
import blob.gangs.ChannelGang;
import blob.gangs.LinkGroup;
import blob.act.TextLabel;
import blob.app.LauncherScreen;
import blob.layout6.PaddingBox;
import blob.stage.ScreenManager;
import blob.menu.Handles;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;
import blob.binding4.BoundProperty;
import blob.rows.IndexedCallback;
import blob.rows.Row;
import blob.rows.RowArrayList;
import blob.screen.Screen;
import blob.table.Table;
import blob.table.SelectionListener;
import blob.table.Column;
import blob.toast.Toast;
import blob.clrouting.Dimens;
import blob.widget.Widget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Overview screen listing the channel links.
 */
public final class ChannelLinksPage extends Screen implements SelectionListener, IndexedCallback {

	/**
	 * Table view rebuilt on each onShow and disposed in onClose.
	 */
	private LinkListView linkPage;

	/**
	 * The service's LinkGroup; it is shared with ChannelLinkPage, which adds new gangs to the same
	 * list.
	 */
	private LinkGroup links;


	public ChannelLinksPage(LauncherScreen mainMenu) {
		// This screen is registered with the screen manager under the id 62.
		super(mainMenu, 62);
	}

	@Override public void onShow() {
		screenManager.setTitle("MS Channel links");
		screenManager.showMessage("Overview");

		links = ((MixService) service).controller;

		linkPage = new LinkListView(screenManager, this, this);
		linkPage.populate(links);

		screenManager.activate(linkPage);
	}


	@Override public void buildMenu(Handles menu) {
		// The first argument is the action code that handleAction receives.
		menu.addItem(0, "New", "new", 0);
		menu.addItem(4, "Toggle all", "link", 0);
		menu.addItem(3, "Settings", "gear", 0);
	}


	@Override public boolean handleAction(int code, Widget end) {
		if (code == 0) {
			// open link editor
			ChannelLinkPage newPage = (ChannelLinkPage) screenManager.getScreen(63);
			// -1 makes the editor start a new link instead of loading an existing one.
			newPage.linkId = -1;
			screenManager.showNow(newPage);
			return true;
		}

		if (code == 4) {
			if (links.gangs.isEmpty())
				return true;

			// Toggle all does nothing while the quick gang is on, so the conflict dialog in
			// toggleLink is not reached from here.
			if (links.quickGang.get().booleanValue())
				return true;

			// toggle all to the current inverse state
			boolean newState = !links.gangs.get(0).settings.enabled;
			for (ChannelGang link : links.gangs) {
				toggleLink(link, newState);
			}
			// The table is rebuilt so the Status and Startup columns show the new states.
			linkPage.populate(links);
			return true;
		}

		if (code == 3) {
			// settings
			ConfigGroup config = new ConfigGroup();
			ConfigItem applyItem = ConfigItem.create("Apply after connect");
			// The checkbox reads and writes links.behavior.applyOnConnect directly; the value is
			// stored when links.save runs in onClose.
			applyItem.binding = new BoundProperty<>(
					() -> links.behavior.applyOnConnect,
					x -> links.behavior.applyOnConnect = x
			);
			config.add(new ConfigSection("Behavior").addItem(
					applyItem.describe("Applies the links immediately after connecting to a mixer.\nUse with care!")));

			LinkPanelHost toast = new LinkPanelHost(screenManager, config);
			toast.setTitle("Settings").show();
			return true;
		}

		return false;
	}

	@Override public void onClose() {

		// links is null if onShow never ran; a save failure is shown in a toast instead of being
		// thrown.
		if (links != null) {
			try {
				links.save();
			} catch (IOException e) {
				Toast.show(screenManager, "Could not save settings: " + e.getMessage(), 0);
			}
		}


		if (linkPage != null) {
			linkPage.dispose();
			linkPage = null;
		}
	}


	/**
	 * Handle context menu clicks
	 */
	private void onGangAction(int code, Row<ChannelGang> data) {
		// The codes match the Handles ids in the row menu of LinkListView: 1 edits, 2 deletes and
		// 4 toggles.
		if (code == 1) {
			// edit - open common link editor
			ChannelLinkPage gangPage = (ChannelLinkPage) screenManager.getScreen(63);
			gangPage.linkId = data.value.id;
			screenManager.showNow(gangPage);

		} else if (code == 2) {
			// delete
			MessageDialog confirm = new MessageDialog(screenManager, "Delete gang " + data.value.id + "?");
			confirm.setTitle("Delete");
			// Nothing changes until Yes is pressed. The gang is released before it leaves the
			// list, and an empty list also turns links.active off.
			confirm.setPositiveButton("Yes", x -> {
				ChannelGang removed = data.value;
				removed.release();
				links.gangs.remove(removed);
				if (links.gangs.isEmpty())
					links.active.set(Boolean.FALSE, links);
				linkPage.populate(links);
			});
			confirm.setCancelButton("No", null);
			confirm.show();

		} else if (code == 4) {
			// toggle enabled state
			ChannelGang gw = data.value;
			boolean newState = !gw.settings.enabled;
			toggleLink(gw, newState);
			linkPage.populate(links);

		}
	}


	private void toggleLink(ChannelGang link, boolean newState) {
		// Disabling is always allowed; enabling is refused with an error dialog while the quick
		// gang is on.
		if (!newState) {
			links.disable(link);

		} else {
			if (links.quickGang.get().booleanValue()) {
				MessageDialog.showError(screenManager, "Conflict", "Quick-Gang is enabled, links can't be used at the same time").show();
				return;
			}

			links.enable(link);
		}
	}


	/**
	 * Selecting a row and long-pressing it both open the editor, the same as the Edit action.
	 */
	@Override public void onItemSelected(int i, Object o) {
		onGangAction(1, (Row<ChannelGang>) o);
	}

	@Override public void onItemAction(int i, int i1, Object o) {
		Row<ChannelGang> ob = (Row<ChannelGang>) o;
	}

	@Override public void onItemLongPress(int i, Object o) {
		// edit
		onGangAction(1, (Row<ChannelGang>) o);
	}

	/**
	 * Receives the action code from each row's ActionPanel and passes it on unchanged.
	 */
	@Override public void accept(int i, Object o) {
		onGangAction(i, (Row<ChannelGang>) o);
	}





	/**
	 * Table of links with a per-row action menu, plus an explanatory text shown when the list is
	 * empty.
	 */
	static final class LinkListView extends Effect {

		private final Table<Row<ChannelGang>> linkTable = new Table<>(context);
		private TextLabel hintView;

		/**
		 * @param itemListener    receives row selections
		 * @param profileListener receives clicks on the row actions
		 */
		public LinkListView(ScreenManager sm, ChannelLinksPage itemListener, ChannelLinksPage profileListener) {
			super(sm);

			// Every row's ActionPanel and the action column built from it share this array, so
			// their codes and icons stay in step.
			final Handles[] itemMenu = new Handles[]{
					new Handles(4, "Toggle", "link", 0),
					new Handles(1, "Edit", "folder", 0),
					new Handles(2, "Delete", "trash", 0)
			};

			// Selections go to itemListener, and row action presses go to profileListener;
			// ChannelLinksPage passes itself for both.
			linkTable.listener = itemListener;
			linkTable.rowFactory = (context1, theme, columns) -> {
				ActionPanel<Row<ChannelGang>> actionPanel = new ActionPanel<>(context1, theme, columns, itemMenu);
				actionPanel.actionListener = profileListener;
				return actionPanel;
			};

			List<Column> cs = new ArrayList<>();
			cs.add(new Column("Name", true, 1));
			// Name takes weight 1; the narrower columns are still at least one item size wide.
			cs.add(new Column("Channels", true, 0.3f).minWidth(Dimens.itemSize));
			cs.add(new Column("Status", true, 0.2f).minWidth(Dimens.itemSize));
			cs.add(new Column("Startup", true, 0.2f).minWidth(Dimens.itemSize));
			cs.add(ActionPanel.createSection(itemMenu, 0.4f));
			linkTable.setColumns(cs.toArray(new Column[0]));

			addChild(linkTable);
		}

		public void populate(LinkGroup list) {
			// The old rows are disposed before the new list replaces them; populate runs after
			// every change to the gangs.
			linkTable.dispose();

			boolean isQuickGang = list.quickGang.get().booleanValue();

			RowArrayList<ChannelGang> links = new RowArrayList<>();
			for (ChannelGang link : list.gangs) {
				String statusText = StatusText.toText(link.getStatus());
				// While the quick gang is on, every row's status reads Quick-Gang instead of the
				// gang's own status.
				if (isQuickGang)
					statusText = "Quick-Gang";

				// Cells follow the column order: name, channel count, status, enabled flag as
				// text, and null for the action column.
				links.addRow(
						link,
						link.settings.name,
						String.valueOf(link.settings.channels.size()),
						statusText,
						String.valueOf(link.settings.enabled),
						null
				);
			}
			linkTable.setRows(links);

			if (list.gangs.size() == 0) {
				// show hint text
				if (hintView == null) {
					hintView = new TextLabel(context, "Channel link allows you to link multiple channels together.\n" +
							"The linking will be done inside mixing station, meaning it will only work while mixing station is connected to the mixer (or in offline mode).\n" +
							"If possible use the \"mixer side\" linking inside a channel.\n" +
							"\n" +
							"Create a new link using the plus button in the top menu."
					);
					addChild(hintView);
				}
				// If the view has already been laid out, layout runs again at once so the new hint
				// gets its size. Before the first layout, onBoundsChanged takes care of it.
				if (boundsWidth > 0.0f)
					onBoundsChanged();
			}
		}


		@Override public void onBoundsChanged() {
			linkTable.layout(boundsX, boundsY, boundsWidth, boundsHeight);

			if (hintView != null) {
				// The hint takes 80% of the width and 70% of the height. For example, bounds of
				// 1000 by 600 give an 800 by 420 label.
				hintView.setHeight(boundsHeight * 0.7f);
				hintView.setWidth(boundsWidth * 0.8f);
				new PaddingBox(hintView).getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
			}
		}
	}


	/**
	 * Popup showing the link settings
	 */
	static final class LinkPanelHost extends PopupBase {

		private final FlowLayout contentView;

		public LinkPanelHost(ScreenManager ctx, ConfigGroup config) {
			super(ctx);
			contentView = new FlowLayout(ctx, config);
			addChild(contentView);
		}

		@Override public void layoutContent(float w, float h, float dw, float dh) {
			contentView.layout(w, h, dw, dh);
		}

	}

}
