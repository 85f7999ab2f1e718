/*
 * Tabbed panel listing licenses, filtered by the selected tab: subscriptions, one-time purchases,
 * or active licenses. Every tab change calls refresh, which sorts the licenses by name and builds
 * one PurchaseItem for each license that passes the tab filter. Each item gets a subtitle and
 * action button chosen from the license state, and an empty label shows when nothing matched. The
 * item buttons report through selectionListener with their index and license. layoutChildren puts
 * the filter bar or the tab description on top and flows the items through the area below.
 */
package blob.subscription;

import blob.effect.Effect;
import blob.button.IndexedButton;
import blob.rows.IndexedCallback;
import blob.rows.Row;
import blob.license.Products;
import blob.chart.Chart;
import blob.controls.FilterBar;
import blob.platform.Platform;
import blob.platform.PlatformInfo.PlatformType;
import blob.widget.Label;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.FlowLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.items.LicenseItem;
import blob.mixer.MixerModel;
import blob.scene2.LayoutNode;
import blob.panels.ResizablePanel;
import blob.stage.ScreenManager;
import blob.scroll.ScrollPane;
import blob.scroll.VerticalScroller;
import blob.table.SelectionListener;
import blob.frame.Frame;
import blob.tabs.Tab;
import blob.tabs.TabBar;
import blob.aqo.MainThreadTask;
import blob.act.BoundPanel;
import blob.act.TextLabel;
import blob.clrouting.Dimens;
import blob.util.Device;
import blob.util.Strings;
import blob.model2.ValueModel;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PurchaseList<T> extends ResizablePanel implements SelectionListener, IndexedCallback {
	/**
	 * Card for one license: title, optional model icon, subtitle, and Details and action buttons
	 * that both forward their index with the current license.
	 */
	final static class PurchaseItem<T> extends Effect {
		LicenseItem<T> license;
		final TextLabel titleLabel = new TextLabel(context, "");
		final Label statusIcon = new Label(context);
		final TextLabel subtitleLabel = new TextLabel(context, "");
		private final Chart background = new Chart(context);
		final IndexedButton detailsButton = new IndexedButton(context, "Details", 3);
		final IndexedButton actionButton = new IndexedButton(context, "", 0);

		public PurchaseItem(ScreenManager $, IndexedCallback<LicenseItem<T>> callback) {
			super($);

			// The lambdas read license at click time, so they pick up the value refresh assigns
			// after construction.
			actionButton.target = index -> callback.accept(index, license);
			detailsButton.target = index -> callback.accept(index, license);

			addChild(background);
			addChild(titleLabel);
			addChild(subtitleLabel);
			addChild(actionButton);
			addChild(detailsButton);
			addChild(statusIcon);
		}

		@Override
		public final LayoutNode buildLayout() {
			subtitleLabel.setSize(Dimens.dp * 125.0F, Dimens.lineHeight * 2.0F);
			statusIcon.setSize(Dimens.dp * 50.0F, Dimens.dp * 50.0F);

			ListBuilder right = new ListBuilder(0, Dimens.spacing);
			right.crossAlignment = 1;

			// A hidden icon is left out of the layout, so the subtitle moves up.
			if (statusIcon.isVisible()) {
				right.addChild(statusIcon);
			}
			right.addChild(subtitleLabel);

			ListLayout buttons = new ListLayout(2, Dimens.spacing);
			buttons.addChild(detailsButton);
			// A hidden action button is left out, leaving Details alone in the row.
			if (actionButton.isVisible()) {
				buttons.addChild(actionButton);
			}

			right.addChild(buttons.getLayout());

			return new CompositeLayout(titleLabel, background, right.getLayout()).getLayout();
		}
	}

	private final ScrollPane adapter = new VerticalScroller(context);
	private final List<PurchaseItem<T>> items = new ArrayList<>();
	private final BoundPanel emptyLabel = new BoundPanel(context, "");

	/**
	 * Must be set before refresh, because each new item captures the callback when it is created.
	 */
	public IndexedCallback<LicenseItem<T>> selectionListener;

	/**
	 * refresh sorts this list in place, so it must be non-null by then.
	 */
	public List<LicenseItem<T>> licenses;

	public final TextLabel hint = new TextLabel(context, "");
	public final FilterBar listView = new FilterBar(context);
	private final TextLabel footer = new TextLabel(context, "");

	private final ValueModel<Integer> selectedTab;
	private final DateFormat dateFormat = Strings.dateFormat();

	public PurchaseList(ScreenManager $, ValueModel<Integer> tabModel) {
		super($, new TabBar($,
				new Tab[]{new Tab(0, "Subscriptions"),
						new Tab(1, "One-Time Purchase"),
						new Tab(2, "Active")}));

		selectedTab = tabModel;
		content.bind(tabModel);

		listView.setCollapsible(true);
		listView.setEnabled(false);
		hint.setEnabled(false);

		addChild(listView);
		addChild(hint);
		addChild(footer);
		addChild(adapter);
		addChild(emptyLabel);

		// Every tab change rebuilds the whole list.
		tabModel.addListener((value, source) -> refresh());
	}

	public final void refresh() {
		// The tab is read once before the task, so the footer and the item filter use the same
		// value even if the task is posted.
		int tab = selectedTab.getValue().intValue();
		footer.setText(describe(tab));

		new MainThreadTask(() -> {
			items.clear();
			adapter.clearWidgets();
			// Case-insensitive sort by name, done on the caller's list itself.
			Collections.sort(licenses, (first, second) -> first.name.compareToIgnoreCase(second.name));

			for (LicenseItem<T> license : licenses) {
				String subtitle;
				// Tab 0 keeps subscriptions and tab 1 keeps the rest; tab 2 keeps both kinds, but
				// the branch below drops any state other than 1 or 2.
				if (tab == 0 && !license.isSubscription()) continue;
				if (tab == 1 && license.isSubscription()) continue;

				// State 2 reads "Active", plus the formatted expiry date when one is set.
				if (license.state == 2) {
					subtitle = "Active";
					if (license.expiresAt != null) {
						subtitle += ", expires at " + dateFormat.format(license.expiresAt);
					}
				} else if (license.state == 1) {
					subtitle = "Pending Activation";
				} else {
					if (tab == 2) continue;

					// State -1 shows the license's own status text; other inactive states show the
					// price.
					if (license.state == -1) {
						subtitle = license.statusText;
					} else {
						subtitle = license.getPriceText();
					}
				}

				PurchaseItem<T> item = new PurchaseItem<>(context, selectionListener);

				item.subtitleLabel.setText(subtitle);
				item.titleLabel.setText(license.name);
				// Details is disabled only for state -1.
				item.detailsButton.setEnabled(license.state != -1);

				// Action indexes are 0 (Purchase) for states 0 and -1, 1 (Activate) for state 1,
				// and 2 (Deactivate, red) for active licenses that have an activation id; any
				// other state enables the button with its blank initial text and index 0.
				if (license.state == 0 || license.state == -1) {
					item.actionButton.index = 0;
					item.actionButton.setStyle("");
					item.actionButton.setText("Purchase");
					item.actionButton.setEnabled(true);
				} else if (license.state == 1) {
					item.actionButton.index = 1;
					item.actionButton.setStyle("");
					item.actionButton.setText("Activate");
					item.actionButton.setEnabled(true);
				} else if (license.state == 2) {
					if (license.activationId == null) {
						item.actionButton.setEnabled(false);
					} else {
						item.actionButton.index = 2;
						item.actionButton.setStyle("red");
						item.actionButton.setText("Deactivate");
						item.actionButton.setEnabled(true);
					}
				} else {
					item.actionButton.setEnabled(true);
				}

				// The model icon is shown only when the product ids map to exactly one mixer
				// model.
				List<MixerModel> models = Products.modelsFor(license.productIds);

				if (models.size() == 1) {
					item.statusIcon.setFontName(models.get(0).getModelName());
				} else {
					item.statusIcon.setEnabled(false);
				}

				item.license = license;

				items.add(item);
				adapter.addChild(item);
			}

			// Tab 2 gets a message pointing to the restore action; other tabs show "No items".
			emptyLabel.label.setText(tab == 2 ? "No active licenses.\nPress the restore button in the menu to import" : "No items");
			emptyLabel.setEnabled(items.isEmpty());

			// Layout is redone at once only after bounds have been assigned.
			if (boundsWidth > 0.0F) {
				onBoundsChanged();
			}
		}).runOrPost();
	}

	@Override
	public final void layoutChildren(float x, float y, float width, float height) {
		DockLayout dock = new DockLayout(Dimens.spacing);

		// A visible filter bar sits above the hint, with its bar height matched to the hint's
		// preferred height; otherwise the footer text from describe goes on top.
		if (listView.isVisible()) {
			ListBuilder column = new ListBuilder(0, 0.0F);
			column.crossAlignment = 1;

			listView.setBarHeight(hint.getPreferredSize().height);

			column.add(listView);
			column.addChild(hint);
			dock.setTop(column.getLayout());
		} else {
			dock.setTop(footer);
		}

		// An empty frame takes the dock center, and its computed bounds then place the items, the
		// scroller and the empty label.
		Frame frame = new Frame(context);
		dock.center = frame;
		dock.getLayout().layout(x, y, width, height);

		FlowLayout layout = new FlowLayout(2);
		layout.gap = Dimens.spacing * 2.0F;

		for (PurchaseItem<T> item : items) {
			layout.addChild(item);
		}

		layout.setWidth(width);
		// Items flow through the frame's width with a very large height, so their extent is not
		// cut at the frame height.
		layout.getLayout().layout(frame.boundsX, frame.boundsY, frame.boundsWidth, 2.1474836E09F);

		adapter.setBounds(frame.boundsX, frame.boundsY, frame.boundsWidth, frame.boundsHeight);
		emptyLabel.setBounds(frame.boundsX, frame.boundsY, frame.boundsWidth, frame.boundsHeight);
	}

	/**
	 * Tab 2, and any other value, returns an empty string.
	 */
	public static String describe(int tab) {
		if (tab == 1) {
			return "One-Time licenses unlock a single mixer series for your current platform (" +
					platformName() + " up to 4 devices)";
		}

		if (tab == 0) {
			return "Subscription unlocks all supported mixers, on all platforms (up to 4 devices)";
		}

		return "";
	}

	private static String platformName() {
		// iOS is checked before the platform type, and anything that is neither iOS nor Android
		// counts as desktop.
		if (Device.isIos()) {
			return "iOS";
		}
		if (Platform.getType() == PlatformType.Android) {
			return "Android";
		}
		return "Win/MacOS/Linux";
	}

	@Override
	public final void onItemSelected(int index, Object item) {
		Row entry = (Row) item;
	}

	@Override
	public final void onItemAction(int index, int target, Object item) {
		Row entry = (Row) item;
	}

	@Override
	public final void onItemLongPress(int id, Object item) {
		Row entry = (Row) item;
		// A long press reports id 3, the same index the Details button uses.
		selectionListener.accept(3, (LicenseItem) entry.value);
	}

	@Override
	public final void accept(int id, Object item) {
		Row entry = (Row) item;
		// Forwards the id with the row's value cast to a license.
		selectionListener.accept(id, (LicenseItem) entry.value);
	}
}
