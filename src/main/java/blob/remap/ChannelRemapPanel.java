/*
 * Popup that lets the user choose which current mixer channel each entry of a loaded scene
 * descriptor maps onto. Each entry has one Integer binding that holds a channel index, or -1 for
 * None. Each ChannelItem shows its entry next to a picker over that binding. The bindings start
 * from what each entry resolves to in the current channel list, and the menu can restore those
 * values or clear them all. Load scene fills the shared RouteTable with one route per entry that
 * has a target, hides the popup and notifies the owner.
 */
package blob.remap;

import blob.assign.Assignment;
import blob.widget.Widget;
import blob.buttons.ColorBarButton;
import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.util.ValueFormat;
import blob.fontcache.Constants;
import blob.act.TextLabel;
import blob.layout6.DockLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.loader.SceneDescriptor;
import blob.menu.Handles;
import blob.routing5.ChannelList;
import blob.mixer.ChannelType;
import blob.model2.ValueModel;
import blob.scene2.LayoutNode;
import blob.options.Option;
import blob.effect.Effect;
import blob.param.ParamFactory;
import blob.ui3.PopupBase;
import blob.preset2.RouteTable;
import blob.stage.ScreenManager;
import blob.scroll.ScrollPane;
import blob.scroll.VerticalScroller;
import blob.picker.ChannelPicker;
import blob.spacers.Spacer;
import blob.actionbar.ActionBar;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;

import java.util.ArrayList;
import java.util.List;

final class ChannelRemapPanel extends PopupBase implements Attachable {
	final List<ChannelItem> channelItems;
	private final ActionBar.ActionGroup targetSelector;
	final SceneDescriptor remapSet;
	private final List<ValueModel<Integer>> targetBindings;
	private final ChannelController<?> project;
	private final Attachable listener;
	private final RouteTable paneState;
	private final ScrollPane channelView;

	public ChannelRemapPanel(ScreenManager screen, ChannelController controller, SceneDescriptor descriptor, RouteTable routes, RemapScene owner) {
		super(screen);
		this.channelItems = new ArrayList<>();
		this.targetSelector = new ActionBar.ActionGroup(this.context, new Handles[]{new Handles(0, "Load scene", "folder", 0)});
		this.targetBindings = new ArrayList<>();
		// The scroller lays out its own items whenever its bounds change.
		this.channelView = new VerticalScroller(this.context) {
			@Override
			public final void onBoundsChanged() {
				ChannelRemapPanel panel = ChannelRemapPanel.this;
				SpacedLayout column;
				(column = new ListBuilder(0, Dimens.gap)).crossAlignment = 1;
				if (!panel.channelItems.isEmpty()) {
					// Items were built in entry order, so entry i's from value gives item i's
					// type.
					int type = panel.remapSet.entries.get(0).ref.from;
					ListLayout row = new ListLayout(2, Dimens.gap * 4.0F);
					// two items per row, a spacer where the channel type changes
					for (int i = 0; i < panel.channelItems.size(); i++) {
						int itemType;
						if ((itemType = panel.remapSet.entries.get(i).ref.from) != type) {
							type = itemType;
							column.addChild(new Spacer(panel.context, Dimens.gap * 2.0F));
						}
						row.addChild(panel.channelItems.get(i));
						// A row is closed after each odd index or at the last item. For example,
						// five items give rows {0,1}, {2,3} and {4}.
						if (i % 2 == 1 || i + 1 == panel.channelItems.size()) {
							column.addChild(row.getLayout());
							row = new ListLayout(2, Dimens.gap * 4.0F);
						}
					}
				}
				// A height of 100000 lets the column lay out every row without running out of
				// room. The base call then runs after the children have been placed.
				column.getLayout().layout(boundsX, boundsY, boundsWidth, 100000.0F);
				super.onBoundsChanged();
			}
		};
		this.paneState = routes;
		this.project = controller;
		this.remapSet = descriptor;
		this.listener = owner;
		this.setTitle("Remap channels");
		// Options start with a None placeholder at value -1, followed by each strip keyed by its
		// info.index. A binding's value is therefore a channel index or -1.
		Channel.Placeholder none = Channel.placeholder("None");
		List options;
		(options = new ArrayList<>()).add(Option.of(none, -1));
		Channel[] channels;
		int count = (channels = controller.strips).length;

		for (int i = 0; i < count; i++) {
			Channel channel = channels[i];
			options.add(Option.of(channel, channel.info.index));
		}

		// One shared array of choices is handed to every ChannelItem.
		Option[] choices = (Option[])options.toArray(new Option[0]);

		// The bindings must exist before refreshTargets, which writes into them by entry index.
		for (int i = 0; i < descriptor.entries.size(); i++) {
			this.targetBindings.add(ParamFactory.create(0));
		}

		this.refreshTargets();

		for (int i = 0; i < descriptor.entries.size(); i++) {
			ChannelItem item = new ChannelItem(screen, descriptor.entries.get(i), choices, this.targetBindings.get(i), controller);
			this.channelItems.add(item);
			this.channelView.addChild(item);
		}

		// Makes the Load scene click arrive in this panel's onClick with id 0.
		this.targetSelector.owner = this;
		this.addChild(this.channelView);
		this.addChild(this.targetSelector);
	}

	@Override
	public final void buildMenu(Handles menu) {
		menu.addItem(0, "All", Constants.EMPTY, 0);
		menu.addItem(1, "None", Constants.EMPTY, 0);
	}

	@Override
	public final void menuItemSelected(int id, Widget source) {
		// All re-resolves each entry to its default target. None sets every binding to -1, with
		// the panel as the source.
		if (id == 0) {
			this.refreshTargets();
		} else if (id == 1) {
			for (ValueModel<Integer> binding : this.targetBindings) {
				binding.update(-1, this);
			}
		}

	}

	@Override
	public final float fitWidth(float width) {
		return width * 0.8F;
	}

	@Override
	public final float computeHeight(float width, float height) {
		// Uses 90% of the offered height, e.g. 600 gives 540.
		return height * 0.9F;
	}

	@Override
	public final void layoutContent(float x, float y, float width, float height) {
		DockLayout dock;
		(dock = new DockLayout(Dimens.gap * 2.0F)).center = this.channelView;
		// The action group gets one row height and is docked right of the channel list.
		this.targetSelector.setHeight(Dimens.rowHeight);
		dock.setRight(this.targetSelector);
		dock.getLayout().layout(x, y, width, height);
	}

	/**
	 * Resolves each entry's ref against the current channel list and stores the channel's index.
	 * When resolving throws a resolve or not-found exception, the binding gets -1 and shows as
	 * None.
	 */
	private void refreshTargets() {
		ChannelList channelList = this.project.model.channelList;

		for (int i = 0; i < this.remapSet.entries.size(); i++) {
			int index = -1;

			try {
				index = this.remapSet.entries.get(i).ref.resolve(channelList, this.project).info.index;
			} catch (Assignment.ChannelResolveException | Assignment.ChannelNotFoundException e) {
			}

			this.targetBindings.get(i).update(index, this);
		}

	}

	@Override
	public final void onClick(int id) {
		if (id == 0) {
			// Routes are cleared first, so the table holds only this panel's choices. Entries left
			// at -1 get no route.
			this.paneState.routes.clear();
			ChannelList channelList = this.project.model.channelList;

			for (int i = 0; i < this.remapSet.entries.size(); i++) {
				SceneDescriptor.Entry entry = this.remapSet.entries.get(i);
				int target;
				if ((target = this.targetBindings.get(i).getValue()) >= 0) {
					// The chosen channel index is turned into an Assignment from the current
					// channel list.
					Assignment assignment = Assignment.find(channelList, target);
					this.paneState.routes.add(new RouteTable.Route(entry.ref, assignment));
				}
			}

			// Hides the panel, then notifies the owner, which goes on to apply the scene using
			// these routes.
			this.hide();
			this.listener.onClick(id);
		}

	}

	/**
	 * One entry's row: a colour-bar title, an arrow label and a channel picker bound to the
	 * entry's binding.
	 */
	static final class ChannelItem extends Effect {
		ColorBarButton titleLabel;
		ChannelPicker targetView;
		TextLabel arrow = new TextLabel(this.context, "->");

		public ChannelItem(ScreenManager screen, SceneDescriptor.Entry entry, Option<Channel>[] choices, ValueModel<Integer> binding, ChannelController<?> controller) {
			super(screen);
			// to is shown 1-based, so an entry with to 0 appears as the type name followed by 1.
			String name = ChannelType.nameOf(entry.ref.from) + " " + String.valueOf(entry.ref.to + 1);
			this.targetView = new ChannelPicker(screen, "Target for " + entry.label);
			this.targetView.bind(binding, choices, controller);
			this.titleLabel = new ColorBarButton(screen, name + "\n" + entry.label);
			this.arrow.setHeight(Dimens.rowHeight * 0.4F);
			this.targetView.setHeight(Dimens.rowHeight * 1.5F);
			this.titleLabel.setHeight(Dimens.rowHeight * 1.5F);
			this.addChild(this.arrow);
			this.addChild(this.titleLabel);
			this.addChild(this.targetView);
		}

		@Override
		public final LayoutNode buildLayout() {
			SpacedLayout layout;
			(layout = new ListLayout(2, Dimens.gap)).addChild(this.titleLabel);
			layout.addChild(this.arrow);
			layout.addChild(this.targetView);
			return layout.getLayout();
		}
	}
}
