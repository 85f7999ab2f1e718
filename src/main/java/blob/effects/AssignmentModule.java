/*
 * Screen that shows which routes are assigned to the current channel. It offers an "Exclusive"
 * toggle that rebuilds the panel and a "Reset" that clears the route list. The module listens to
 * its own exclusive model, so every toggle copies the flag into the controller, disposes it and
 * reruns update with the channel pair that update last stored. A linked channel gets a bare route
 * list driven by a selector for its tap index. Any other channel gets a list whose rows show their
 * tap value, under a header whose "Apply to all" writes the chosen tap to every listed target on a
 * background thread while a popup blocks the screen.
 */
package blob.effects;

import blob.control.EntryLookupConverter;
import blob.control.FreezableBinding;
import blob.channel2.WidgetBase;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.buttons.IndexSelector;
import blob.button.IndexedButton;
import blob.channel.Channel;
import blob.chart.Chart;
import blob.choice.ChoiceOption;
import blob.mixer20.ChannelController;
import blob.editors.Chooser;
import blob.ui3.MessageDialog;
import blob.ui3.TextPopup;
import blob.geometry.RectF;
import blob.tree4.Icons;
import blob.app.LauncherScreen;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.stage.ScreenManager;
import blob.menu.Handles;
import blob.mixer.RouteFactory;
import blob.scene2.LayoutNode;
import blob.effect.Effect;
import blob.readers.ValueReader;
import blob.render.SpriteRenderer;
import blob.executors.BackgroundExecutors;
import blob.routes.RouteListView;
import blob.taps.TapSlot;
import blob.aqo.MainThreadTask;
import blob.act.TextLabel;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.param.ParamFactory;
import blob.widget.Widget;
import blob.views.ViewModel;

import java.util.List;
import java.util.concurrent.TimeoutException;

public final class AssignmentModule extends ParamScreen implements ChangeListener
{
	/**
	 * Starts false; the constructor registers the module as its listener, so every update of this
	 * model runs dataChanged.
	 */
	private final ValueModel<Boolean> exclusive = ParamFactory.create(Boolean.FALSE);

	public AssignmentModule(LauncherScreen manager, int id)
	{
		super(manager, 69, id);
		this.exclusive.addListener(this);
	}

	@Override
	protected final String getTitle()
	{
		return "Assignment";
	}

	@Override
	public final void buildMenu(Handles menu)
	{
		// Binding the item to the exclusive model lets the menu show its current state;
		// handleAction flips it on id 123.
		menu.addItem(123,
					 "Exclusive", Icons.EMPTY, 0).binding = exclusive;
		menu.addItem(17, "Reset", "undo", 0);
		super.buildMenu(menu);
	}

	@Override
	public final boolean handleAction(int id, Widget widget)
	{
		// Base actions are tried first, so an id the superclass consumes never reaches the checks
		// below.
		if (super.handleAction(id, widget))
			return true;
		if (id == 123)
		{
			// Writing the negated value fires dataChanged, which rebuilds the panel with the new
			// flag.
			this.exclusive.update(!this.exclusive.getValue(), null);
			return true;
		}
		else if (id == 17)
		{
			MessageDialog dialog = new MessageDialog(this.screenManager, "Reset all assignments?");
			dialog.setTitle("Reset");
			dialog.setPositiveButton("Yes", w ->
			{
				// routeList stays null until update has built a panel, so confirming before then
				// clears nothing.
				AssignmentController ctrl = (AssignmentController) this.content;
				if (ctrl.routeList != null)
					ctrl.routeList.clearAll();
			});
			dialog.setCancelButton("No", null);
			dialog.show();
			return true;
		}
		return false;
	}

	@Override
	protected final WidgetBase createPanel()
	{
		return new AssignmentController(this.screenManager);
	}

	@Override
	public final void dataChanged(Object value, Object source)
	{
		Boolean enabled = (Boolean) value;
		AssignmentController ctrl = (AssignmentController) this.content;
		// The flag must be stored before update, because update hands it to the selector or to
		// RouteFactory.Single it builds.
		ctrl.enabled = enabled;
		ctrl.dispose();
		// Reruns update with the arguments of the previous call, building a fresh route list and
		// header from scratch.
		ctrl.update(ctrl.sourceTarget, ctrl.targetSource);
	}

	/**
	 * Panel showing the assignment route list of the current channel; for a single
	 * channel it also shows the tap config header.
	 */
	public static final class AssignmentController extends WidgetBase
	{
		/**
		 * Copy of the module's exclusive flag, passed to the route factory on each update.
		 */
		boolean enabled;
		/**
		 * The arguments of the last update call, kept so dataChanged can rebuild the panel.
		 */
		Channel sourceTarget;
		ChannelController<?> targetSource;
		/**
		 * The list currently shown; each update replaces it, and the module's reset clears it.
		 */
		RouteListView routeList;

		public AssignmentController(ScreenManager manager)
		{
			super(manager);
		}

		@Override
		public void update(Channel source, ChannelController<?> channel)
		{
			this.sourceTarget = source;
			this.targetSource = channel;
			RouteListView view;
			// A linked channel returns early with only the route list and no tap header.
			if (source.isLinked())
			{
				// Tap index is the channel's position inside its owner, e.g. index 10 with owner
				// offset 8 gives tap 2.
				final int tapIndex = source.info.index - source.info.owner.offset;
				final RouteFactory.Source src = new RouteFactory.Source(channel, source.info.owner.section);
				List<Channel> routes = channel.collectRoutes(src);
				view = new RouteListView(this.context, channel, routes, false);
				RouteFactory.Selector selector = src.selectorFor(tapIndex);
				selector.setEnabled(this.enabled);
				// One boolean binding per collected route, handed to the view so each row reflects
				// its assignment.
				ValueModel<Boolean>[] bindings = selector.bindings(routes);
				view.setBindings(bindings);
				routeList = view;
				attachPanel(routeList);
				return;
			}
			RouteFactory.Single single = new RouteFactory.Single(source, channel);
			single.enabled = this.enabled;
			List<Channel> routes = channel.collectRoutes(single);
			view = new RouteListView(this.context, channel, routes,
				new RouteListView.ItemFactory(new RouteListView.DefaultStyle())
				{
					@Override
					public IndexSelector createRow(ScreenManager mgr, Channel routeChannel, int index)
					{
						TapRow row = new TapRow(mgr);
						this.bindRow(row, routeChannel, index);
						// Rows whose route has a tap slot with a value model show that value
						// through a lookup converter; other rows have the value box disabled.
						TapSlot slot = single.slotFor(routeChannel);
						if (slot != null && slot.valueModel != null)
							row.valueBox.bindText(new EntryLookupConverter(slot.valueModel));
						else
							row.valueBox.setEnabled(false);
						return row;
					}
				}, false);
			ValueModel<Boolean>[] bindings = single.bindings(routes);
			routeList = view;
			routeList.setBindings(bindings);
			TapConfigPanel tapPanel = new TapConfigPanel(this.context);
			TapConfigPanel config = tapPanel;
			ChannelController<?> chan = channel;
			Channel src = source;
			List<Channel> rts = routes;
			TapConfigPanel self = config;
			self.source = chan;
			self.selectedTarget = src;
			self.targets = rts;
			// With no targets the header is disabled and paramController stays null.
			if (self.targets.isEmpty())
			{
				self.setEnabled(false);
			}
			else
			{
				// The slot comes from the first target, keyed by the selected channel's index;
				// onClick later reads its exclusive state.
				self.paramController = self.targets.get(0).tapMap.slotFor(self.selectedTarget.info.index);
				if (self.paramController != null && self.paramController.valueModel != null)
				{
					// The chooser is bound through a FreezableBinding on the slot's model, and
					// onClick reads the tap to apply from this binding.
					self.valueBinding = new FreezableBinding<>(self.paramController.valueModel);
					self.tapSwitch.bind(self.valueBinding);
					self.setEnabled(true);
				}
				else
				{
					self.setEnabled(false);
				}
			}
			// The header is stacked above the route list, and the stack becomes the controller's
			// only child.
			attachPanel(new AssignmentHeader(this.context, routeList, tapPanel));
		}

		private void attachPanel(final Effect panel)
		{
			// postAndWait runs the swap on the main thread and blocks the caller until it is done.
			// Layout happens at once only if bounds are already known; otherwise the first
			// onBoundsChanged does it.
			new MainThreadTask(() ->
			{
				this.removeChildren(this.children);
				this.addChild(panel);
				if (this.boundsWidth > 0.0F)
					this.onBoundsChanged();
			}).postAndWait();
		}

		@Override
		public void onBoundsChanged()
		{
			// Only the first child is laid out, over the full bounds: attachPanel leaves exactly
			// one child.
			if (!this.children.isEmpty())
				this.children.get(0).layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
		}

		@Override
		public void attach(OverviewScreen screen)
		{
		}
	}

	/**
	 * Route list row that shows the assigned tap value below its label.
	 */
	static final class TapRow extends IndexSelector
	{
		/**
		 * The value box is not added as a child, so dispose, updateListeners and draw forward to
		 * it by hand.
		 */
		public final TextLabel valueBox = new TextLabel(this.context, "", 0, 2);

		public TapRow(ScreenManager manager)
		{
			super(manager, "");
		}

		@Override
		public void dispose()
		{
			super.dispose();
			this.valueBox.dispose();
		}

		@Override
		public void updateListeners()
		{
			super.updateListeners();
			this.valueBox.updateListeners();
		}

		@Override
		public final void onBoundsChanged()
		{
			// The parent's height is added to the top padding, and the rest is split in halves:
			// label on top, value box below it with the label's x and width. E.g. height 100 with
			// parent height 20 gives avail 80 and halves of 40, so the value box starts at boundsY
			// + 40 and is 40 high.
			final float offset = this.parent.boundsHeight;
			RectF pad = this.getPadding();
			pad.add(this.padding);
			pad.top += offset;
			float avail = this.boundsHeight - offset;
			float topSection = avail * 0.5F;
			this.label.layout(this.boundsX + pad.left, this.boundsY + pad.top,
				this.boundsWidth - pad.left - pad.right, topSection - pad.top - pad.bottom);
			this.valueBox.layout(this.label.boundsX, this.boundsY + avail - topSection,
				this.label.boundsWidth, topSection);
		}

		@Override
		public void draw(SpriteRenderer renderer, float scale)
		{
			super.draw(renderer, scale);
			this.valueBox.draw(renderer, scale);
		}
	}

	/**
	 * Stacks the tap config header above the route list.
	 */
	static final class AssignmentHeader extends Effect
	{
		private final TapConfigPanel header;
		private final RouteListView routeView;

		public AssignmentHeader(ScreenManager manager, RouteListView routeList, TapConfigPanel headerPanel)
		{
			super(manager);
			this.header = headerPanel;
			this.routeView = routeList;
			this.addChild(headerPanel);
			this.addChild(routeList);
		}

		@Override
		public LayoutNode buildLayout()
		{
			// The header docks at the top and the route list fills the rest, spaced by the
			// standard margin.
			DockLayout dock = new DockLayout(Dimens.margin);
			dock.setTop(this.header);
			dock.center = this.routeView;
			return dock.getLayout();
		}
	}

	/**
	 * Global tap config header: a tap chooser and an "Apply to all" button that writes
	 * the chosen tap to every listed target.
	 */
	static final class TapConfigPanel extends Effect implements Attachable
	{
		private final TextLabel globalTapConfig = new TextLabel(this.context, "Global Tap Config");
		private final Chart title = new Chart(this.context);
		final Chooser tapSwitch = new Chooser(this.context, "Tap");
		/**
		 * Built with index 0; its target is this panel, and onClick only acts on action 0.
		 */
		private final IndexedButton applyToAll = new IndexedButton(this.context, "Apply to all", 0);
		ChannelController<?> source;
		Channel selectedTarget;
		TapSlot paramController;
		List<Channel> targets;
		FreezableBinding<Integer> valueBinding;

		public TapConfigPanel(ScreenManager manager)
		{
			super(manager);
			this.applyToAll.target = this;
			this.addChild(this.title);
			this.addChild(this.globalTapConfig);
			this.addChild(this.tapSwitch);
			this.addChild(this.applyToAll);
		}

		@Override
		public LayoutNode buildLayout()
		{
			SpacedLayout buttons = new ListLayout(0, Dimens.margin);
			// The chooser is fixed at two units wide so the button sits beside it in the row.
			this.tapSwitch.setWidth(Dimens.unit * 2.0F);
			buttons.addChild(this.tapSwitch);
			buttons.addChild(this.applyToAll);
			return new CompositeLayout(this.globalTapConfig, this.title, buttons.getLayout()).getLayout();
		}

		@Override
		public void onClick(int action)
		{
			// The popup cannot be cancelled; the background task hides it in finally, whether the
			// writes succeed or fail.
			if (action == 0)
			{
				// Show blocking popup while the sync runs in the background
				TextPopup popup = new TextPopup(this.context);
				popup.setTitle("Syncing...");
				popup.setLabel("Syncing data to mixer");
				popup.setSelected(true);
				popup.setCancelable(false);
				popup.show();
				BackgroundExecutors.shared.executor().submit(() ->
				{
					// The chosen tap is read once, before the loop, so every target receives the
					// same value.
					int index = ValueReader.current(this.valueBinding);
					// All writes go through one model from the source controller, opened with
					// begin before any update.
					ViewModel writer = this.source.createModel();
					writer.begin();
					try
					{
						boolean exclusive = false;
						boolean first = true;
						for (Channel target : this.targets)
						{
							TapSlot slot = target.tapMap.slotFor(this.selectedTarget.info.index);
							// Targets that have no slot for the selected channel, or whose slot
							// has no value model, are skipped.
							if (slot == null || slot.valueModel == null)
								continue;
							ChoiceOption[] options = slot.valueModel.getStyle().getOptions();
							// Integer.MIN_VALUE marks "no option matches". The chooser value is
							// mapped to that option's code, e.g. value 2 with code 7 writes 7. A
							// target without a matching option is left unchanged.
							int selectedValue = Integer.MIN_VALUE;
							for (ChoiceOption opt : options)
							{
								if (opt.value == index)
								{
									selectedValue = opt.code;
									break;
								}
							}
							if (selectedValue != Integer.MIN_VALUE)
							{
								writer.update(slot.valueModel, Integer.valueOf(selectedValue));
								if (first)
								{
									// The exclusive state is read from paramController once, at
									// the first written target, and then reused for all targets.
									exclusive = this.paramController.isExclusive();
									first = false;
								}
								if (exclusive)
									writer.update(slot.getExclusiveBinding(), Boolean.FALSE);
							}
						}
					}
					catch (TimeoutException | InterruptedException e)
					{
						MessageDialog.showError(this.context, "Error", e.getMessage()).show();
					}
					finally
					{
						popup.hide();
					}
				});
			}
		}
	}
}
