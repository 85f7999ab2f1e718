/*
 * Shows an automix screen that lets the user pick a range of channels from a route table and edit
 * those channels in full. When shown, it subscribes to driver stats and looks up the automix route
 * table, going back if there is none; otherwise it activates a ChannelGrid. The grid builds one
 * StripRow per mapper, and each row splits its mapper's bindings into MeterBridge banks of mini
 * meter strips, with bank width taken from the grid width. Tapping a bridge writes a Slot into a
 * selection model shared by the grid, rows and bridges. The grid reacts by rebinding its
 * ChannelList to that slot, which shows a pooled ChannelStrip for each channel in it.
 */
package blob.effects;

import java.util.ArrayList;
import java.util.List;

import blob.button.Button;
import blob.mixer20.ChannelController;
import blob.mixer20.ChannelSettings;
import blob.chart.Chart;
import blob.editors.Chooser;
import blob.buttons.MuteButton;
import blob.settings.ConfigSection;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.util.ObservableRegistry;
import blob.fader.Fader;
import blob.fader.Meter;
import blob.mixers.FlowLayout;
import blob.frame.Frame;
import blob.touch.GestureView;
import blob.listener.GuardedHandler;
import blob.dw.ParamIds;
import blob.indicator.Indicator;
import blob.channel.Channel;
import blob.app.LauncherScreen;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.Extractor;
import blob.layout6.Group;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.PaddingBox;
import blob.layout6.PairLayout;
import blob.layout6.SpacedLayout;
import blob.stage.ScreenManager;
import blob.scene2.LayoutNode;
import blob.tree4.ParameterNode;
import blob.tree4.ValueListener;
import blob.options.Option;
import blob.param.ParamFactory;
import blob.ui3.PopupBase;
import blob.routes.Binding;
import blob.routes.Mapper;
import blob.routes.RouteTable;
import blob.widget.ActorPool;
import blob.widget.Widget;
import blob.screen.Screen;
import blob.selector.SourceSelector;
import blob.aqo.MainThreadTask;
import blob.act.TextLabel;
import blob.menu.Handles;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.effect.Effect;

public final class AutomixModule extends Screen
{
	/**
	 * The constructor does not set channel or listener; StripRow.layoutStrips assigns both after
	 * construction, and onClick and dispose use listener, so a bridge must not be used before that
	 * assignment.
	 */
	static final class MeterBridge extends Effect implements Attachable, ChangeListener
	{
		/* A meterbridge: a row of mini strips for a range of a mapper's channels. */
		private final Chart chart = new Chart(context);
		private final TextLabel meterView;
		/**
		 * slots.length equals size, and start is the index of the first mapper binding the bridge
		 * covers; slots past the end of the mapper's bindings stay unbound and disabled.
		 */
		final MiniStrip[] slots;
		final int start, size;
		Mapper channel;
		ValueModel<Slot> listener;

		public MeterBridge(ScreenManager context, int start, int size)
		{
			super(context);
			this.size = size;
			this.start = start;
			this.slots = new MiniStrip[size];
			// The label is one-based and inclusive, e.g. start 8 and size 8 give "9-16".
			this.meterView = new TextLabel(context, (start + 1) + "-" + (start + size));
			addChild(this.chart);
			addChild(meterView);
			for (int c = 0, l = slots.length; c < l; c++)
			{
				/* One strip per slot */
				MiniStrip strip = new MiniStrip(this.context);
				addChild(strip);
				slots[c] = strip;
			}
		}

		@Override
		public void onBoundsChanged()
		{
			// The strips form one list, which an Extractor with zero inset places under the range
			// label inside a second list.
			SpacedLayout stack = new ListLayout(2, Dimens.gap);
			stack.crossAlignment = 1;
			for (MiniStrip meter : slots)
			{
				stack.addChild(meter);
			}
			stack.getLayout();
			SpacedLayout layout = new ListBuilder(4, Dimens.gap);
			meterView.setSizeIndex(Math.round(Dimens.text * 0.7F));
			layout.addChild(meterView);
			Extractor strips = new Extractor(stack);
			strips.inset = 0.0F;
			layout.addChild(strips.getLayout());
			// The chart is given the full bounds as a background, so the style class switched in
			// dataChanged colours the whole bridge.
			this.chart.layout(boundsX, boundsY, boundsWidth, boundsHeight);
			layout.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
		}

		/**
		 * The float-coordinate touch overrides below pass press, drag hit tests and release to
		 * this handler.
		 */
		private final GestureView hitHandler = new GestureView(this, this, null);

		@Override
		public void onClick(int i)
		{
			// Publishes this bridge's range as the new selection; the grid rebinds its channel
			// list and every registered bridge restyles. The count may go past the last binding,
			// and ChannelList.bind clamps it.
			listener.update(new Slot(channel, start, size), this);
		}

		@Override
		public boolean touchDown(int x, int y, int pointer, int button)
		{
			return super.touchDown(x, y, pointer, button);
		}

		@Override
		public boolean touchUp(int x, int y, int pointer, int button)
		{
			return super.touchUp(x, y, pointer, button);
		}

		@Override
		public boolean touchDragged(int x, int y, int pointer)
		{
			return super.touchDragged(x, y, pointer);
		}

		@Override
		public boolean touchDown(float x, float y, int pointer)
		{
			hitHandler.press();
			// Returning true claims the touch, so the later drag and release events come to this
			// bridge.
			return true;
		}

		@Override
		public void touchDragged(float x, float y)
		{
			hitHandler.hitTest(x, y);
		}

		@Override
		public void touchUp(float x, float y, int pointer)
		{
			hitHandler.release();
		}

		@Override
		public void dispose()
		{
			// Removes the registration that layoutStrips made on the shared selection, so a
			// discarded bridge no longer receives slot changes.
			listener.removeListener(this);
			super.dispose();
		}

		@Override
		public void dataChanged(Object value, Object origin)
		{
			/* Highlight the bridge while it is the selected slot */
			Slot slot = (Slot) value;
			// Compares the mapper by identity and the start only, not the count, so the default
			// slot (first mapper, 0, 8) highlights the first bridge whatever its size.
			boolean selected = slot != null && slot.track == channel && start == slot.start;
			if (selected)
			{
				chart.setStyleClass("meterbridge enabled");
			}
			else
			{
				chart.setStyleClass("meterbridge");
			}
		}
	}

	/**
	 * A meter fader with a volume title for one binding; it stays disabled until bindTrack is
	 * called and the track reports itself active.
	 */
	static final class MiniStrip extends Effect implements ValueListener
	{
		private final Indicator titleView = new Indicator(context, "");
		private final Fader slider = new Fader(context, new Meter(context), 10);
		private Binding track;
		private GuardedHandler binding;

		public MiniStrip(ScreenManager context)
		{
			super(context);
			slider.caption.setStyle("small");
			slider.caption.setPadding(0, 0);
			addChild(titleView);
			addChild(slider);
			this.position.x = Dimens.stripWidth;
			this.position.y = -1.0f;
		}

		public void bindTrack(Binding channel)
		{
			this.track = channel;
			// The handler attaches to the binding's observable so later changes reach
			// onValueChanged. The direct call after it syncs the current state; onValueChanged
			// reads track, so bindTrack must come first.
			this.binding = new GuardedHandler(channel, this);
			binding.attach(channel.getObservable());
			onValueChanged(null, null, null);
		}

		@Override
		public void dispose()
		{
			super.dispose();
			// binding stays null for slots that were never given a binding.
			if (binding != null)
			{
				binding.detach();
			}
		}

		@Override
		public void onBoundsChanged()
		{
			/* Fader in the center, title below it */
			titleView.setSize(Dimens.unit * 20.0f, Dimens.unit * 10.0f);
			DockLayout dock = new DockLayout(0.0f);
			dock.center = slider;
			dock.setBottom(titleView);
			dock.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
		}

		@Override
		public void onValueChanged(ParameterNode param, String paramId, Object value)
		{
			// When the track is inactive the old models are kept and only the enabled state
			// changes.
			boolean enabled = this.track.isActive();
			if (enabled)
			{
				/* Rebind title and fader */
				titleView.dispose();
				slider.dispose();
				titleView.setModel(track.getParam(ParamIds.VOLUME));
				slider.setBinding(this.track.getLevel());
			}
			setEnabled(enabled);
		}
	}

	/**
	 * Grid of mapper rows above a channel list; it owns the shared selection and listens to it to
	 * rebind the list.
	 */
	static final class ChannelGrid extends Effect implements ChangeListener
	{
		/* Sets up a row for each mapper of the route table. */
		private final ChannelList content = new ChannelList(context);
		/**
		 * Holds the current Slot and is shared with every row and bridge. It starts as null and is
		 * first set when the rows are built.
		 */
		private final ValueModel<Slot> selection = ParamFactory.create(null);
		private final ChannelController<?> source;
		private final ValueModel<Integer> countBinding;
		private RouteTable tracks;
		private final List<StripRow> rows = new ArrayList<>();
		/**
		 * The count value is ignored, and rows are always rebuilt from tracks.getMappers(). The
		 * work is posted to the main thread, so rows appear only after that task runs.
		 */
		private final ChangeListener<Integer> rowsListener = (value, source) ->
		 	   new MainThreadTask(() ->
					{
						removeChildren(rows);
						rows.clear();
						/* Build each row */
						final Mapper[] mappers = tracks.getMappers();
						// The default selection is the first mapper's first eight channels, which
						// needs at least one mapper; updating it triggers this grid's dataChanged.
						Slot slot = new Slot(mappers[0], 0, 8);
						selection.update(slot, this);
						for (Mapper mapper : mappers)
						{
							StripRow r = new StripRow(context, mapper, selection);
							addChild(r);
							rows.add(r);
						}
						// New rows have no bridges yet, so the next layout must split them again.
						rowCount = 0;
						// Lays out at once only if the grid has already been sized; otherwise its
						// first onBoundsChanged splits the rows.
						if (boundsWidth > 0)
						{
							onBoundsChanged();
						}
					}).post();
		/**
		 * A computed row count is always 8 or more, so the start value of 1 forces the first
		 * layout to split the rows.
		 */
		private int rowCount = 1;
		public ChannelGrid(ScreenManager context, RouteTable tracks,
						   ChannelController<?> source)
		{
			super(context);
			this.source = source;
			this.tracks = tracks;
			addChild(content);
			selection.addListener(this);
			this.countBinding = tracks.getCountModel();
			// The listener is registered and then called directly, so rows are built once at
			// construction; without a count model the value 1 is passed and only the initial build
			// happens.
			if (this.countBinding != null)
			{
				this.countBinding.addListener(rowsListener);
			}
			if (this.countBinding != null)
			{
				rowsListener.dataChanged(this.countBinding.getValue(), this);
			}
			else {
				rowsListener.dataChanged(1, this);
			}
		}

		@Override
		public void dispose()
		{
			super.dispose();
			if (this.countBinding != null)
			{
				this.countBinding.removeListener(rowsListener);
			}
		}

		@Override
		public void onBoundsChanged()
		{
			/* Strips per row: at least 8, rounded down to a multiple of 4 */
			int unitsPerRow = Math.max(8, (int) Math.floor(boundsWidth / Dimens.cell));
			int newRowCount = unitsPerRow - unitsPerRow % 4;
			// Rows are split again only when the count changes, because splitting discards and
			// recreates every bridge.
			if (this.rowCount != newRowCount)
			{
				/* Set grid row count*/
				this.rowCount = newRowCount;
				for (StripRow r : rows)
				{
					r.layoutStrips(this.rowCount);
				}
				if (!this.rows.isEmpty())
				{
					StripRow firstRow = this.rows.get(0);
					if (!firstRow.strips.isEmpty())
					{
						// Clicking the first bridge resets the selection to it. If layoutStrips
						// posted its task instead of running it, strips is still empty here and no
						// click happens.
						firstRow.strips.get(0).onClick(0);
					}
				}
			}
			// Rows stack along the top, and the channel list fills the rest with an inset of two
			// gaps.
			Group rowViews = new Group(1);
			for (Widget r : rows) {
				rowViews.add(r, 1.0f);
			}
			DockLayout contentPane = new DockLayout(Dimens.gap);
			contentPane.setTop(rowViews.getLayout());
			contentPane.center = new Extractor(content).setInset(Dimens.gap * 2.0f).getLayout();
			contentPane.layout(boundsX, boundsY, boundsWidth, boundsHeight);
		}

		@Override
		public void dataChanged(Object value, Object origin)
		{
			/* Bind the strips to the channels of the selected slot */
			Slot slot = (Slot) value;
			// The list is disposed and bound again for the selected mapper, start and count.
			content.dispose();
			content.bind(slot.track, slot.start, slot.count, source);
		}
	}

	/**
	 * Full controls for one binding. A control is disabled while its param is missing or the track
	 * is inactive, and buildLayout leaves out disabled volume, pan and solo controls.
	 */
	static final class ChannelStrip extends Effect implements ValueListener
	{
		private final Button volume = new Button.Level(context);
		private final Chooser pan = new Chooser(context);
		private final Button solo = new Button(context, "Solo");
		private final SourceSelector sourceSelector = new SourceSelector(context, "Source");
		private final MuteButton mute = new MuteButton(context);
		private final Chart label = new Chart(context);
		private final Fader weight = new Fader(context, 10, "Weight");
		private Binding track;
		private GuardedHandler binding;

		public void bindTrack(Binding channel, Mapper mapper, ChannelController<?> deviceManager)
		{
			this.track = channel;
			setEnabled(true);
			this.binding = new GuardedHandler(channel, this);
			binding.attach(channel.getObservable());
			// With no source param, the selector gets a fixed model of 0 with one option, the
			// binding's own channel. Otherwise it is bound to the source param, with the mapper's
			// sources as options.
			ValueModel dataModel = channel.getParam(((ParamIds.Routing) null).SOURCE);
			if (dataModel == null)
			{
				Channel chanIn = channel.getChannel();
				sourceSelector.bind(ParamFactory.create(0), new Option[]{Option.of(chanIn, 0)}, deviceManager);
				onValueChanged(null, null, null);
			}
			else {
				sourceSelector.bind(dataModel, mapper.getSources().toArray(new Option[0]), deviceManager);
				onValueChanged(null, null, null);
			}
		}

		@Override
		public void onValueChanged(ParameterNode param, String paramId, Object value)
		{
			// refreshControls runs on every notification, so the enabled checks below see the
			// models the track currently provides.
			boolean active = this.track.isActive();
			/* Enable controls only while the track is active */
			refreshControls();
			volume.setEnabled(volume.model != null && active);
			solo.setEnabled(solo.model != null && active);
			pan.setEnabled(pan.isBound() && active);
			mute.setEnabled(mute.isBound() && active);
			weight.setEnabled(active);
			// Layout is requested only after first sizing, since buildLayout depends on which
			// controls are enabled.
			if (boundsWidth > 0)
			{
				requestLayout();
			}
		}

		private void refreshControls()
		{
			/* Rebind each control to the track's params */
			this.weight.dispose();
			this.weight.setBinding(this.track.getLevel());

			this.volume.dispose();
			this.volume.setModel(this.track.getParam(ParamIds.VOLUME));

			this.pan.dispose();
			this.pan.setModel(this.track.getParam(ParamIds.PAN));

			this.mute.dispose();
			this.mute.bind(this.track.getParam(((ParamIds.Routing) null).MUTE));

			this.solo.dispose();
			this.solo.bind(this.track.getParam(ParamIds.SOLO));
		}

		@Override
		public void dispose()
		{
			if (binding != null)
			{
				binding.detach();
			}
			super.dispose();
		}

		public ChannelStrip(ScreenManager context)
		{
			super(context);
			this.weight.caption.setPadding(0, 0);
			this.solo.setStyle("solo");
			addChild(label);
			addChild(sourceSelector);
			addChild(volume);
			addChild(pan);
			addChild(mute);
			addChild(weight);
			addChild(solo);
		}

		@Override
		public LayoutNode buildLayout()
		{
			DockLayout controls = new DockLayout(Dimens.gap);
			SpacedLayout top = new ListBuilder(0, Dimens.gap);
			top.crossAlignment = 1;
			// Example: for an inactive track, volume, pan and solo are all disabled, so the top
			// row is empty while mute and weight still fill the middle.
			if (volume.isEnabled())
			{
				volume.setScale(Dimens.cell * 0.5f);
				top.addChild(volume);
			}
			if (pan.isEnabled())
			{
				top.addChild(pan);
			}
			if (solo.isEnabled())
			{
				solo.setScale(Dimens.cell * 0.5f);
				top.addChild(solo);
			}
			controls.setTop(top.getLayout());
			SpacedLayout middle = new ListLayout(0, Dimens.gap);
			middle.crossAlignment = 1;
			middle.addChild(mute);
			weight.setWidth(Dimens.unit * 35.0f);
			middle.addChild(weight);
			controls.center = new PaddingBox(middle.getLayout()).getLayout();
			SpacedLayout bottom = new ListBuilder(0, Dimens.gap);
			bottom.crossAlignment = 1;
			if (sourceSelector.isEnabled())
			{
				sourceSelector.label.setSizeIndex(Math.round(Dimens.line * 0.5f));
				bottom.add(sourceSelector);
			}
			controls.setBottom(bottom.getLayout());
			controls.computeWidth();
			// The control dock is paired with the label chart.
			return new PairLayout(new Extractor(controls.getLayout()).getLayout(), label).getLayout();
		}
	}

	/**
	 * Popup whose whole content area is a flow form built from the route table's settings.
	 */
	static final class SettingsPage extends PopupBase
	{
		private final FlowLayout settingsForm;
		public SettingsPage(ScreenManager context, RouteTable routes)
		{
			super(context);
			setTitle("Settings");
			List models = routes.getSettings();
			this.settingsForm = new FlowLayout(context, ConfigSection.build(models));
			addChild(this.settingsForm);
		}

		@Override
		public void layoutContent(float x, float y, float width, float height)
		{
			settingsForm.layout(x, y, width, height);
		}
	}

	/**
	 * One row per mapper: a name label, a gain control on the mapper's master, and the bridges
	 * that layoutStrips creates.
	 */
	static final class StripRow extends Effect
	{
		final List<MeterBridge> strips = new ArrayList<>();
		private final TextLabel labelView;
		private final Chart background = new Chart(context);
		private final Button gainControl = new Button.Level(context);
		private final Mapper trackData;
		private final ValueModel<Slot> selection;
		/**
		 * A layout task still to run; the layout task clears it when it has run.
		 */
		private MainThreadTask pendingTask;

		public StripRow(ScreenManager context, Mapper trackData, ValueModel<Slot> selection)
		{
			super(context);
			this.trackData = trackData;
			this.selection = selection;
			addChild(background);
			addChild(gainControl);
			this.gainControl.setModel(trackData.getMaster());
			labelView = new TextLabel(context, trackData.getName());
			addChild(labelView);
		}

		public void layoutStrips(int unitsPerRow)
		{
			new MainThreadTask(() ->
					{
						removeChildren(strips);
						strips.clear();
						/* Split the mapper's channels into bridges of at most unitsPerRow */
						int colCount = Math.min(this.trackData.getBindings().size(), unitsPerRow);
						int colRows = (int) Math.ceil((float) this.trackData.getBindings().size() / colCount);
						for (int index = 0; index < colRows; index++)
						{
							MeterBridge bank = new MeterBridge(this.context, index * colCount, colCount);
							MeterBridge bankWidget = bank;
							MeterBridge bridge = bank;
							bridge.channel = this.trackData;
							bridge.listener = this.selection;
							// Each new bridge registers on the shared selection; its dispose
							// removes it again.
							this.selection.addListener(bridge);
							List<Binding> channels2 = this.trackData.getBindings();
							int i = 0;
							// All slots are disabled first; bindTrack enables only those that get
							// a binding whose track is active.
							for (MiniStrip strip : bridge.slots)
							{
								strip.setEnabled(false);
							}
							/* Configure meterbank */
							for (int r = bridge.start, l = Math.min(bridge.start + bridge.size, channels2.size()); r < l; r++)
							{
								Binding inPortal = channels2.get(r);
								// i counts slots from 0 while r walks absolute binding indices.
								bridge.slots[i++].bindTrack(inPortal);
							}
							this.addChild(bankWidget);
							strips.add(bankWidget);
						}
						this.pendingTask = null;
					}
			).runOrPost();
		}

		@Override
		public LayoutNode buildLayout()
		{
			ListBuilder column = new ListBuilder(0, Dimens.gap);
			SpacedLayout row = new ListLayout(2, Dimens.gap);
			row.addChild(gainControl);
			row.addChild(new Frame(context));
			for (Widget bank : strips)
			{
				// Every bridge gets the same size, whatever number of channels it holds.
				bank.setSize(Dimens.cell * 2.0f, Dimens.line * 1.5f);
				row.addChild(bank);
			}
			column.addChild(row.getLayout());
			return new CompositeLayout(labelView, background, column.getLayout()).getLayout();
		}
	}

	/**
	 * Pool-backed list of ChannelStrips; count is how many leading pooled strips are shown.
	 */
	static final class ChannelList extends Effect implements ObservableRegistry
	{
		/* Shows a strip for each channel of the selected slot. */
		final ActorPool<ChannelStrip> strips = new ActorPool<>(this);
		int count;

		@Override
		public LayoutNode buildLayout()
		{
			Group content = new Group(1);
			content.spacing = Dimens.gap * 2.0f;
			// Only the first count strips are laid out; pooled strips beyond that stay children
			// but get no place in the layout.
			for (int c = 0; c < this.count; c++)
			{
				ChannelStrip strip = this.strips.items.get(c);
				content.add(strip, 1.0f, 0.0f, Dimens.cell * 1.5f);
			}
			return content.getLayout();
		}

		public ChannelList(ScreenManager context)
		{
			super(context);
		}

		void bind(blob.routes.Mapper track, int start, int count, ChannelController<?> controller)
		{
			List<Binding> bindings = track.getBindings();
			// Example: 12 bindings with start 8 and count 8 give end 12 and count 4, so strips 0
			// to 3 bind to bindings 8 to 11.
			int end = Math.min(bindings.size(), start + count);
			this.count = end - start;
			List<ChannelStrip> shown = this.strips.obtain(this.count);
			List<Binding> slice = bindings.subList(start, end);
			for (int i = 0; i < slice.size(); i++)
			{
				shown.get(i).bindTrack(slice.get(i), track, controller);
			}
			requestLayout();
		}

		/**
		 * The pool was built with this list, and this method creates a new strip and adds it as a
		 * child.
		 */
		@Override
		public Object get()
		{
			final ChannelStrip strip = new ChannelStrip(this.context);
			addChild(strip);
			return strip;
		}
	}

	/**
	 * Immutable selection value; MeterBridge matches it by mapper identity and start.
	 */
	static final class Slot
	{
		/* Contents for meterbridge slot */
		final Mapper track;
		final int start, count;

		Slot(Mapper track, int start, int count)
		{
			this.track = track;
			this.start = start;
			this.count = count;
		}
	}

	private ChannelGrid grid;
	private RouteTable routeTable;
	public AutomixModule(LauncherScreen launcher)
	{
		super(launcher, 71);
	}

	@Override
	public void buildMenu(Handles handles)
	{
		// Item id 0 matches the only branch in handleAction.
		handles.addItem(0, "Settings", "gear", 0);
	}

	@Override
	public boolean handleAction(int i, Widget view)
	{
		if (i == 0)
		{
			// A new popup is built on each click from the current route table.
			SettingsPage settings = new SettingsPage(this.screenManager, this.routeTable);
			settings.show();
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public void onShow()
	{
		screenManager.setTitle("Automix");
		screenManager.showMessage(null);
		// The registration here is matched by the unregister in onClose.
		controller.getDriver().getStats().subscribe(4098, new int[0]);
		routeTable = controller.connection.findRouteTable(ChannelSettings.automix);
		// With no automix route table, the screen goes back before any grid exists; grid stays
		// null, and onClose checks for that.
		if (routeTable == null)
		{
			screenManager.navigateBack();
			return;
		}
		grid = new ChannelGrid(screenManager, routeTable, controller);
		screenManager.activate(grid);
	}

	@Override
	public void onClose()
	{
		// grid is null when onShow returned early.
		if (grid != null)
		{
			grid.dispose();
		}
		if (service == null)
		{
			return;
		}
		controller.getDriver().getStats().unsubscribe(4098, new int[0]);
	}
}
