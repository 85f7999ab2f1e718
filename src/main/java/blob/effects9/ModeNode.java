/*
 * Edits which mode a routing slot is in. attach collects the mode bindings in the slot's group
 * whose slot is this frame, wraps their mode and group values in pending values, and wires them
 * into a ModeController. The controller's modeType chooses what the mode list shows: the active
 * mode, linked groups, or filtered groups without a route. Picking in the list edits the pending
 * values. The Apply button appears while either pending value differs from its committed value;
 * pressing it commits them directly or by connecting the target mode's route.
 */
package blob.effects9;

import blob.bindings.PendingValue;
import blob.bindings.ValueGroup;
import blob.buttons.ActionButton;
import blob.hardware.DeviceType;
import blob.items.EffectItem;
import blob.layouts.ChainLayoutPanel;
import blob.layouts.FiniteLayoutPanel;
import blob.scene2.LayoutNode;
import blob.layouts.LayoutBuilder;
import blob.modes.Mode;
import blob.modes.ModeBinding;
import blob.modes.ModeCatalog;
import blob.modes.ModeGroup;
import blob.modes.SelectionSnapshot;
import blob.modes.SelectionSource;
import blob.modes.Selections;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.processing.ProcessContext;
import blob.registry.ModeRegistry;
import blob.routing.Route;
import blob.chain.ChainEditor;
import blob.selectors.ModeList;
import blob.editors.Chooser;
import blob.slots.SlotRef;
import blob.sources.Source;
import blob.state.RoutingState;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.util.Pair;
import blob.stage.ScreenManager;
import blob.param.ParamFactory;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

public final class ModeNode extends EffectItem.Editor
{

	private final ModeController controller = new ModeController(context);

	public ModeNode(ScreenManager screen)
	{
		super(screen);
		add(controller);
	}

	@Override
	public final void attach(final SlotRef frame, final Attachable view)
	{
		super.attach(frame, view);
		final ProcessContext pc = editContext;
		controller.processContext = pc;
		controller.slotIndex = frame.index;
		final ModeRegistry registry = pc.registry();
		// The rack slot at frame.index must be a RoutingState, or this cast throws.
		controller.routingState = (RoutingState) pc.rack.slots[controller.slotIndex];
		controller.group = controller.routingState.groupFor(registry);

		final List<ModeBinding> bindings = new ArrayList<>();
		final List<ValueModel<Integer>> modeValues = new ArrayList<>();
		final List<ValueModel<Integer>> groupValues = new ArrayList<>();
		for (ModeBinding binding : controller.group.modes)
		{
			// Bindings with no slot, or with another frame's slot, are skipped, so only this
			// frame's bindings feed the pending values.
			if (binding.slot != null && binding.slot.index == frame.index)
			{
				modeValues.add(binding.modeValue());
				groupValues.add(binding.groupValue());
				bindings.add(binding);
			}
		}

		// If no binding matches, the pending values stay null and no listeners are attached;
		// dispose checks for that case.
		if (!modeValues.isEmpty())
		{
			// Mode values go into a ModeGroupList and group values into a plain ValueGroup. Each
			// is wrapped in a PendingValue, which keeps a committed value apart from the edited
			// one until commit.
			final ModeGroupList<Integer> modes = new ModeGroupList<>(modeValues);
			final ValueGroup<Integer> groups = new ValueGroup<>(groupValues);
			controller.modeValue = new PendingValue<>(modes);
			controller.groupValue = new PendingValue<>(groups);
			controller.modeSelector.bind(controller.modeType, controller.routingState.modeOptions());
			controller.groupValue.addListener(controller.listener);
			controller.modeValue.addListener(controller.listener);
			// Derives the starting mode type from the current pending selection.
			controller.updateModeType(controller);
		}
	}

	@Override
	public final LayoutNode buildEditor()
	{
		final FiniteLayoutPanel view = new FiniteLayoutPanel(Dimens.SPACING);
		view.setTop(controller);
		view.center = header;
		return view.build();
	}

	static final class ModeController extends ChainEditor.Section implements Attachable, ChangeListener, SelectionSource
	{

		final Chooser modeSelector = new Chooser(context, "Mode");
		private final ModeList modeList = new ModeList(context);
		private final ActionButton applyToggle = new ActionButton(context, "Apply", 0);

		/**
		 * These fields are filled by ModeNode.attach, and the methods that read them assume attach
		 * has run.
		 */
		int slotIndex;
		ProcessContext<?> processContext;
		RoutingState routingState;
		ModeGroup<ModeBinding> group;
		PendingValue<Integer> groupValue, modeValue;

		public ModeController(ScreenManager screen)
		{
			super(screen);

			// The controller listens to its own modeType, so every change of mode type reruns
			// dataChanged and rebuilds the mode list.
			modeType.addListener(this);
			// Apply starts hidden, and ModeListener.refresh shows it once a pending value is
			// modified.
			applyToggle.clickListener = this;
			applyToggle.setVisible(false);
			add(modeSelector);
			add(modeList);
			add(applyToggle);
		}

		final class ModeListener implements ChangeListener
		{

			@Override
			public final void dataChanged(Object value, Object source)
			{
				refresh(source);
			}

			public final void refresh(Object s)
			{
				// A null source first recomputes the mode type, with null as the source, before
				// the Apply check.
				if (s == null)
				{
					updateModeType(null);
				}

				boolean changed = groupValue.isModified() || modeValue.isModified();
				// The layout is rebuilt only when Apply's visibility flips, because createLayout
				// includes the button only while it is visible.
				if (applyToggle.isVisible() != changed)
				{
					applyToggle.setVisible(changed);
					content = createLayout();
					invalidateLayout();
				}
			}

		}

		final ModeListener listener = new ModeListener();
		/**
		 * Value 0 shows the active mode, 1 shows linked groups and 2 shows filtered groups (see
		 * updateModeType and dataChanged). It starts at 0.
		 */
		final ValueModel<Integer> modeType = ParamFactory.create(0);

		@Override
		public final void dispose()
		{
			super.dispose();

			// attach sets modeValue and groupValue together, so one null check covers both.
			if (modeValue != null)
			{
				modeValue.removeListener(listener);
				groupValue.removeListener(listener);
			}
		}

		@Override
		public final Widget createLayout()
		{
			modeList.setItemHeight(Dimens.ROW_HEIGHT * 2);
			final LayoutBuilder row = new ChainLayoutPanel(0, Dimens.SPACING);
			// Index 1 is modeList, the second widget appended.
			row.fillIndex = 1;
			row.append(modeSelector);
			row.append(modeList);
			if (applyToggle.isVisible())
			{
				row.append(applyToggle);
			}
			return row.build();
		}

		@Override
		public final ValueModel<Integer> selectedMode()
		{
			return modeValue;
		}

		@Override
		public final ValueModel<Integer> selectedGroup()
		{
			return groupValue;
		}

		@Override
		public final String title()
		{
			return "";
		}

		@Override
		public final void onClick(int id)
		{
			final ModeCatalog<Mode> modeGroups = processContext.registry().catalog(group.id);
			// current is looked up from the committed pair and to from the pending pair, each
			// found by mode id and group id in the group's catalog.
			final Pair<ModeGroup<Mode>, Mode> current = modeGroups.find(modeValue.getCommitted(), groupValue.getCommitted());
			final Pair<ModeGroup<Mode>, Mode> to = modeGroups.find(modeValue.getValue(), groupValue.getValue());
			// If the pending pair names no mode, nothing is committed.
			if (to == null)
			{
				return;
			}

			// The applying flags are raised around the commit and route work and lowered at the
			// end.
			groupValue.applying = true;
			modeValue.applying = true;

			final Pair<?, ?> routing = to.second.route;

			// If the target mode has no route, the old route (if any) is detached and the pending
			// values are committed as they are.
			if (routing == null)
			{
				releaseRoute(current);
				groupValue.commit(this);
				modeValue.commit(this);
			}
			else
			{
				final Route route = (Route) routing.first;
				// The slot's binding within the route's groups supplies the group and mode ids
				// that are written into the first input selection.
				final Pair<ModeGroup<ModeBinding>, ModeBinding> target = findMode(processContext, route, this.slotIndex);
				if (target == null)
				{
					return;
				}

				// Input and output selections are snapshotted, the first input is edited, and the
				// snapshots are connected and applied. Only after that is the old route detached
				// and each snapshot finished. am[0] requires the route to have at least one input.
				SelectionSource[] in = route.selections();
				SelectionSnapshot[] am = new SelectionSnapshot[in.length];
				for (int i = 0; i < in.length; i++)
				{
					am[i] = Selections.snapshot(in[i]);
				}

				final SelectionSnapshot out = Selections.snapshot(route.output);
				am[0].group().set(target.first.id, this);
				am[0].mode().set(target.second.id, this);
				route.connect(am, out, am[0]);
				for (SelectionSnapshot snapshot : am)
				{
					snapshot.apply();
				}
				out.apply();
				releaseRoute(current);
				for (SelectionSnapshot snapshot : am)
				{
					snapshot.finish(this);
				}
				out.finish(this);
			}

			groupValue.applying = false;
			modeValue.applying = false;
			// Refreshing with the controller as source hides Apply once the commit leaves no value
			// modified.
			listener.refresh(this);
		}

		private void releaseRoute(Pair<ModeGroup<Mode>, Mode> selection)
		{
			// Nothing is detached when no committed mode was found or when the committed mode has
			// no route.
			if (selection == null)
			{
				return;
			}

			if (selection.second.route == null)
			{
				return;
			}

			((Route) selection.second.route.first).detach(this);
		}

		/**
		 * Maps the pending selection to a mode type. A missing or active mode gives 0, an inactive
		 * mode with a route gives 1, and an inactive mode without a route gives 2.
		 */
		final void updateModeType(ModeController source)
		{
			final Pair<ModeGroup<Mode>, Mode> selection = processContext.registry().catalog(group.id).find(modeValue.getValue(), groupValue.getValue());
			if (selection == null)
			{
				modeType.update(0, source);
				return;
			}

			if (selection.second.active)
			{
				modeType.update(0, source);
				return;
			}

			if (selection.second.route != null)
			{
				modeType.update(1, source);
				return;
			}

			modeType.update(2, source);
		}

		@Override
		public final void dataChanged(Object value, Object source)
		{
			// The list is cleared on every mode type change and refilled at the end. The exception
			// is type 0, where the list is hidden and the pending values jump to the first active
			// mode found.
			modeList.dispose();
			final ModeCatalog<Mode> allGroups = processContext.registry().catalog(group.id);
			if ((Integer) value == 0)
			{
				modeList.setVisible(false);

				for (ModeGroup<Mode> modeGroup : allGroups)
				{
					for (Mode mode : modeGroup.modes)
					{
						if (mode.active)
						{
							groupValue.set(modeGroup.id, this);
							modeValue.set(mode.id, this);
							return;
						}
					}
				}
				// If no mode in any group is active, the pending values are left unchanged.
				return;
			}

			final ModeCatalog<Mode> modeGroups;
			if ((Integer) value == 1)
			{
				modeGroups = RoutingState.linkedGroups(allGroups);
			}
			else
			{
				// Only groups whose first mode exists, is inactive and has no route get through;
				// the filter below may narrow their modes.
				final ModeCatalog<Mode> filtered = new ModeCatalog<>();
				final Source current = routingState.currentSource();
				for (ModeGroup<Mode> candidate : allGroups)
				{
					ModeGroup<Mode> entry = candidate;
					Mode first;
					if (!entry.modes.isEmpty() && !(first = entry.modes.get(0)).active)
					{
						DeviceType type;
						// groups bound to sources of kind 2 or 101 keep only the modes of the current source
						if (first.source != null && ((type = first.source.info.type).kind == 2 || type.kind == 101))
						{
							// When no source is current, groups bound to a source are dropped
							// entirely.
							if (current == null)
							{
								continue;
							}

							// A group whose device kind differs from the current source's kind is
							// kept whole.
							if (type.kind == current.info.type.kind)
							{
								final ModeGroup<Mode> matching = new ModeGroup<>(entry.owner, entry.id, entry.name);
								for (Mode mode : entry.modes)
								{
									// Modes with no source are added once, since the next check
									// skips them while current is non-null. Modes of the current
									// source are added too. Example: modes A (no source), B and C
									// (current) and D (other) give A, B when the source is
									// exclusive, and A, B, C when it is not.
									if (mode.source == null)
									{
										matching.modes.add(mode);
									}
									if (mode.source != current)
									{
										continue;
									}
									matching.modes.add(mode);
									if (current.info.exclusive)
									{
										break;
									}
								}
								if (matching.modes.isEmpty())
								{
									continue;
								}
								entry = matching;
							}
						}
						// The route test uses the first mode of the original group, even when
						// entry was replaced by the filtered copy.
						if (first.route == null)
						{
							filtered.add(entry);
						}
					}
				}
				modeGroups = filtered;
			}

			// Choosing in the selector resets the pending selection to the first mode of the first
			// group shown, which assumes at least one group with at least one mode.
			if (source == modeSelector)
			{
				final ModeGroup<Mode> first = modeGroups.get(0);
				groupValue.set(first.id, this);
				modeValue.set(first.modes.get(0).id, this);
			}

			modeList.show(this, modeGroups, processContext);
		}

		private static Pair<ModeGroup<ModeBinding>, ModeBinding> findMode(ProcessContext<?> context, Route route, int slotIndex)
		{
			// Returns the first binding, scanning the route's groups in order, whose slot index
			// matches; returns null if none does.
			for (ModeGroup<ModeBinding> modeGroup : context.registry().groupsFor(route))
			{
				for (ModeBinding binding : modeGroup.modes)
				{
					if (binding.slot == null)
					{
						continue;
					}

					if (binding.slot.index == slotIndex)
					{
						return new Pair<>(modeGroup, binding);
					}
				}
			}

			return null;
		}

	}

	/**
	 * Lets one set call reach every collected mode value of the slot.
	 */
	static final class ModeGroupList<T> extends ValueGroup<T>
	{

		public ModeGroupList(List<ValueModel<T>> data)
		{
			super(data);
		}

		// only the last member is told the caller, the others are updated without one
		@Override
		public final void set(T t, Object callSite)
		{
			// A null call site makes set a no-op, and no member is updated.
			if (callSite == null)
			{
				return;
			}

			for (int i = 0; i < members.size(); i++)
			{
				if ((i + 1) == members.size())
				{
					members.get(i).update(t, callSite);
					return;
				}
				else
				{
					members.get(i).update(t, null);
				}
			}
		}

	}

}
