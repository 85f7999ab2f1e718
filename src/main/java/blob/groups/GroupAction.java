/*
 * Base screen for editing one group: it keeps the selected group index in an observable model and
 * saves it, with the group type, in the screen state. On show it builds a GroupSetup from the
 * subclass's config if none exists, binds the shared index model to the setup's selector and loads
 * that group's binding. If the index is out of range it shows a toast and navigates back. The
 * listeners on the index model are the screen, which refreshes the name message, and the setup,
 * which rebinds its GroupView's faders and level strip. onClose disposes the setup, so the next
 * show builds a fresh one and calls createConfig again.
 */
package blob.groups;

import blob.channel.Channel;
import blob.chart.Chart;
import blob.mixer20.ChannelController;
import blob.ui3.MessageDialog;
import blob.errors.GroupNotFoundException;
import blob.grouping.GroupBinding;
import blob.grouping.GroupConfig;
import blob.grouping.GroupInfo;
import blob.app.LauncherScreen;
import blob.layout6.ListLayout;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.ListBuilder;
import blob.layout6.SpacedLayout;
import blob.stage.ScreenManager;
import blob.menu.Handles;
import blob.mixing.FaderBank;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.toast.Toast;
import blob.effect.Effect;
import blob.param.ParamFactory;
import blob.screen.Screen;
import blob.selector.SelectorBar;
import blob.selector.SelectorItem;
import blob.config.ApplicationContext;
import blob.strips.StripWidgets;
import blob.clrouting.Dimens;
import blob.widget.Widget;

import java.util.List;

public abstract class GroupAction extends Screen implements ChangeListener
{
	/**
	 * Group type handed to subclass configs; it falls back to 8 when restored state has none.
	 */
	protected int groupType = 8;
	/**
	 * Zero-based selected group, shared with the setup's selector bar through bindGroups.
	 */
	private final ValueModel<Integer> groupIndex = ParamFactory.create(0);
	private GroupSetup setup;

	public GroupAction(LauncherScreen launcher, int type)
	{
		super(launcher, type);
		groupIndex.addListener(this);
	}

	@Override public final int getFlags() {return 0;}

	/**
	 * The type is read only by createConfig, so it affects a setup only if that setup is built
	 * after this call.
	 */
	public final void setGroup(int id, int type)
	{
		groupType = type;
		groupIndex.update(id, this);
	}

	@Override public final void restoreState(ApplicationContext data)
	{
		// The stored index falls back to the current value, but the type falls back to 8 rather
		// than the current type.
		groupIndex.update(data.getInt("groupID", groupIndex.getValue()), this);
		groupType = data.getInt("groupT", 8);
	}

	@Override public final void onShow()
	{
		screenManager.setTitle(getName()+" setup");
		showName();
		// createConfig runs only when no setup exists, so a changed group type takes effect after
		// onClose has cleared the setup.
		if(setup == null) setup = new GroupSetup(screenManager, createConfig(), controller);
		try
		{
			// bindGroups stores the model that dispose later removes the listener from, so it
			// comes before any dispose.
			setup.bindGroups(groupIndex);
			setup.selectGroup(groupIndex.getValue());
		}
		catch(GroupNotFoundException e)
		{
			// An index outside the config's list, e.g. 5 when there are 4 groups, ends here: the
			// setup is never activated and the screen backs out.
			Toast.show(screenManager, e.getMessage(), 0);
			screenManager.navigateBack();
			return;
		}
		screenManager.activate(setup);
	}

	protected abstract GroupConfig createConfig();

	@Override public final void buildMenu(Handles menu)
	{
		// Action id 17 is the one handleAction answers with the reset dialog.
		menu.addItem(17, "Reset", "undo", 0);
	}

	@Override public final boolean handleAction(int action, Widget widget)
	{
		switch(action)
		{
		case 17:
			MessageDialog dialog = new MessageDialog(screenManager,
				"Reset this "+getName()+"?");
			dialog.setTitle("Reset");
			// The fader bank is looked up on the setup's current view only when "Yes" is pressed.
			dialog.setPositiveButton("Yes", v -> setup.view.faderView.reset());
			dialog.setCancelButton("No", null);
			dialog.show();
			return true;
		}
		return false;
	}

	@Override public final void onClose()
	{
		if(setup != null)
		{
			setup.dispose();
			setup = null;
		}
	}

	@Override public final void saveState(ApplicationContext data)
	{
		data.putInt("groupID", groupIndex.getValue());
		data.putInt("groupT", groupType);
	}

	protected abstract String getName();

	private void showName()
	{
		int group = groupIndex.getValue();
		j_2Subtitle(group);
	}

	private void j_2Subtitle(int group)
	{
		// The group number is shown one-based: index 0 reads as "DCA 1".
		screenManager.showMessage(getName()+" "+(group+1));
	}

	@Override
	public void dataChanged(Object value, Object source)
	{
		Integer group = (Integer) value;
		// Updates that arrive while screenManager is null are skipped.
		if(screenManager != null) showName();
	}

	/**
	 * Holds a selector bar with one item per configured group and a GroupView; whenever the index
	 * model changes, it rebinds the view.
	 */
	static final class GroupSetup extends Effect
		implements ChangeListener
	{
		final GroupView view;
		final SelectorBar channelList = new SelectorBar(context);
		ValueModel<Integer> groupIndex;
		private final GroupConfig config;

		public GroupSetup(ScreenManager manager, GroupConfig config,
			ChannelController<?> dataType)
		{
			super(manager);
			this.config = config;
			view = new GroupView(manager, config, dataType);
			List<GroupInfo> groups = config.getGroups();
			SelectorItem[] items = new SelectorItem[groups.size()];
			for(int i = 0; i < items.length; i++)
			{
				// Item ids equal list positions, so the selector's value can be passed straight to
				// getBinding.
				items[i] = new SelectorItem(i, groups.get(i).getName());
			}
			channelList.setItems(items);
			addChild(view);
			addChild(channelList);
		}

		@Override
		public final void dispose()
		{
			super.dispose();
			groupIndex.removeListener(this);
		}

		final void bindGroups(ValueModel<Integer> groups)
		{
			groupIndex = groups;
			channelList.bind(groups);
			groups.addListener(this);
		}

		final void selectGroup(int group) throws GroupNotFoundException
		{
			int groups = config.getGroups().size();
			// The valid range is 0 to size-1; with 4 groups, 4 or -1 throws.
			if(group < 0 || group >= groups) throw new GroupNotFoundException();

			view.bindChannels(config.getBinding(group));
		}

		@Override
		public final void onBoundsChanged()
		{
			// The layout is rebuilt on every bounds change: the selector and level strip are
			// stacked on top, and the mute button and fader bank fill the centre.
			DockLayout layout = new DockLayout(Dimens.GAP);
			channelList.boundsWidth = boundsWidth;
			ListLayout top = new ListLayout(0, Dimens.GAP);
			top.columns = 1;
			top.addChild(channelList);
			top.add(view.levelView);
			layout.setTop(top.getLayout());
			CompositeLayout center = new CompositeLayout(null,
				view.muteButton, view.faderView);
			center.crossAlignment = 1;
			center.sizeMode = 2;
			layout.center = center.getLayout();

			layout.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
		}

		@Override
		public final void dataChanged(Object value, Object source)
		{
			Integer group = (Integer) value;
			// The view's current bindings are released before rebinding; an out-of-range index
			// leaves the view unbound and shows no message.
			view.dispose();
			try
			{
				selectGroup(group);
			}
			catch(GroupNotFoundException ignored) {}
		}
	}

	/**
	 * Fetches the config's channels once at construction; bindChannels can then be called again
	 * for each group selected.
	 */
	public static final class GroupView extends Effect
	{
		public final StripWidgets.MasterStrip levelView;
		public final FaderBank faderView;
		final Chart muteButton = new Chart(context);
		private final List<Channel> channels;
		private final ChannelController<?> dataType;

		public GroupView(ScreenManager manager, GroupConfig config,
			ChannelController<?> dataType)
		{
			super(manager);
			this.dataType = dataType;
			channels = dataType.getChannels(config);
			faderView = new FaderBank(manager, dataType, channels, false);
			levelView = new StripWidgets.MasterStrip(manager, value -> {}, dataType);
			addChild(muteButton);
			addChild(levelView);
			addChild(faderView);
		}

		public final void bindChannels(GroupBinding binding)
		{
			// Models for the group are obtained against this view's channel list and handed to the
			// fader bank.
			ValueModel[] allInputs = binding.getModels(channels);
			faderView.bindModels(allInputs);
			GroupInfo target = binding.getGroup();
			Channel source = target.getMaster();
			// A group with a master channel shows that channel's strip; otherwise the strip is
			// driven by the group's own name, fader and mute.
			if(source != null) levelView.bindData(source, dataType);
			else
			{
				levelView.bindSignal(target.getName().get(),
					target.getFader(), target.getMute(), dataType);
			}
		}
	}
}
