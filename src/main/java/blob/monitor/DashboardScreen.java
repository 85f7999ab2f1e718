/*
 * Shows an overview of the channel strips, sorted by section into rows of grid cells inside a
 * vertical scroller. On show it creates strip actions with editing turned off, and builds a
 * DashboardContent if none exists. The content creates each section's title and rows up front and
 * binds each cell's meter, gain text and gate, dynamics and EQ bypass LEDs to its channel. Layout
 * places every item in a single column before the scroller lays itself out. onClose disposes the
 * content, so the next show rebuilds it.
 */
package blob.monitor;

import blob.app.App;
import blob.buttons.StripActions;
import blob.cells.StripCell;
import blob.cells.StripGrid;
import blob.cells.StripIndicators;
import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.effect.BypassableControl;
import blob.effect.ParamControl;
import blob.executors.BackgroundExecutors;
import blob.control.FloatTextConverter;
import blob.app.LauncherScreen;
import blob.layout6.ListLayout;
import blob.layout6.ListBuilder;
import blob.layout6.SpacedLayout;
import blob.stage.ScreenManager;
import blob.effect.Effect;
import blob.routing5.Section;
import blob.screen.Screen;
import blob.scroll.VerticalScroller;
import blob.clrouting.Dimens;
import blob.act.TextLabel;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class DashboardScreen extends Screen
{
	private DashboardContent content;

	public DashboardScreen(LauncherScreen launcher)
	{
		super(launcher, 38);
	}

	@Override public final void onShow()
	{
		screenManager.setTitle("Dashboard");
		screenManager.setSubtitle((String) null);
		StripActions pool = new StripActions(app, app.selection, screenManager);
		// The strip name buttons use this handler, with editing switched off.
		pool.editEnabled = false;
		if(content == null)
			content = new DashboardContent(screenManager, controller, pool);
		screenManager.activate(content);
	}

	@Override public final void onClose()
	{
		if(content != null)
		{
			content.dispose();
			content = null;
		}
	}

	static final class DashboardContent extends Effect
	{
		private final List<Widget> items = new ArrayList<>();
		private final VerticalScroller panel =
			new VerticalScroller(context);

		DashboardContent(ScreenManager manager,
			ChannelController<?> dataType, StripActions pool)
		{
			super(manager);
			Channel strip;
			List<Channel> groupList;
			// The strips are bucketed by section; a section with no channels gets neither a title
			// nor a row.
			List<Section> groups = dataType.model.getSections();
			Map<Section, List<Channel>> groupChannels =
				dataType.model.groupChannels(Arrays.asList(dataType.strips));
			for (Section group : groups)
			{
				groupList = groupChannels.get(group);
				if(groupList.isEmpty()) continue;
				// rows of eight strips each
				final int height = (groupList.size() + 7)/8;
				// The row count is rounded up, so 10 channels give 2 rows; i is the first channel
				// index of each row and steps by 8.
				int i = 0;
				for(int j = 0; j < height; j++)
				{
					// The section title is added only before the section's first row.
					if(j == 0)
					{
						TextLabel title = new TextLabel(manager, group.title,
							1, 1);
						items.add(title);
						panel.addChild(title);
					}
					StripGrid panelItem = new StripGrid(manager, dataType);
					// Every cell's name button gets the shared handler, including cells that are
					// disabled further down.
					for(StripCell cell : panelItem.cells) cell.nameButton.handler = pool;
					int offset = i;
					int size = panelItem.cells.size(),
						channels = groupList.size();
					for(int k = 0; k < size; k++)
					{
						int index = offset+k;
						// Cells past the section's channel count are disabled; with eight-cell
						// rows, the second row of 10 channels fills only cells 0 and 1.
						if(index < channels)
						{
							StripCell stripView = panelItem.cells.get(k);
							strip = groupList.get(index);
							stripView.active = true;
							stripView.nameButton.setChannel(strip);
							stripView.colorBar.setColor(strip.getColor());
							stripView.sourceLabel.setText(strip.input.port.getLabel());
							StripIndicators sp = stripView.indicators;
							sp.meter.bind(strip.getMeter(BackgroundExecutors.UI));
							// Each indicator is bound when the channel has that block, and
							// disabled when it does not.
							if(strip.trim.level != null)
							{
								sp.gainLabel.setConverter(new FloatTextConverter(strip.trim.level));
							}
							else sp.gainLabel.setEnabled(false);
							if(strip.getGate() != null)
							{
								sp.gateLed.bind(strip.getGate().getBypass());
							}
							else sp.gateLed.setEnabled(false);
							ParamControl dynamics = strip.dynamics;
							if(dynamics != null)
							{
								sp.dynamicsLed.bind(dynamics.getBypass());
							}
							else sp.dynamicsLed.setEnabled(false);
							BypassableControl eq = strip.getEq();
							if(eq != null)
							{
								sp.eqLed.bind(eq.getBypass());
							}
							else sp.eqLed.setEnabled(false);
						}
						else panelItem.cells.get(k).setEnabled(false);
					}
					i += 8;
					// items keeps titles and rows in display order for onBoundsChanged.
					items.add(panelItem);
					panel.addRow(panelItem);
				}
			}
			addChild(panel);
		}

		@Override
		public final void onBoundsChanged()
		{
			ListLayout list = new ListLayout(0, Dimens.GAP);
			list.columns = 1;
			for (Widget item : items) list.addChild(item);
			list.getLayout();

			// The column gets an effectively unbounded height so the rows are never squeezed to
			// the view; the scroller then takes the visible bounds.
			list.layout(boundsX, boundsY, boundsWidth, 2.1474836E09F);

			panel.layout(boundsX, boundsY, boundsWidth, boundsHeight);
		}
	}
}
