/*
 * Shows a USB player setup page with meters for the two input levels, left and right output
 * routing pickers, two trim knobs and a mode chooser. The screen builds its panel on the first
 * show. On every show it reloads the device config and binds the panel's widgets to the first
 * meter module and to the two routes of the usbOut output. Closing disposes the panel and drops
 * it, so the next show builds a new one. The panel rebuilds its layout whenever its bounds change.
 */
package blob.usbplayer2;

import blob.mixer20.ChannelController;
import blob.chart.Chart;
import blob.editors.Chooser;
import blob.stage.ScreenManager;
import blob.knob.ArcKnob;
import blob.act.TextLabel;
import blob.app.LauncherScreen;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.Group;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.level.LevelSource;
import blob.list.RoutePicker;
import blob.meter2.ParameterMeter;
import blob.options.SourceOptions;
import blob.outputs.OutputRouting;
import blob.effect.Effect;
import blob.dw.ParamIds;
import blob.player.UsbPlayerModule;
import blob.routing.Route;
import blob.screen.Screen;
import blob.route.RouteSource;
import blob.clrouting.Dimens;

import java.util.List;

public final class UsbPlayerScreen extends Screen
{
	/**
	 * Null until the first onShow, and null again after onClose.
	 */
	private UsbPlayerPanel panel;

	public UsbPlayerScreen (final LauncherScreen launcher)
	{
		super(launcher, 119);
	}

	@Override
	public final void onShow ()
	{
		screenManager.setTitle("USB Player");
		screenManager.showMessage("Config");

		if (panel == null)
			panel = new UsbPlayerPanel(screenManager, controller);

		// The config is reloaded on every show, before any widget below is bound to the module or
		// the routes.
		controller.getDevice().getConfig().reload();

		final UsbPlayerPanel panel = this.panel;
		// meters[0] must be a UsbPlayerModule or the cast throws ClassCastException; its levels
		// array needs at least two entries, with index 0 feeding the left meter and index 1 the
		// right.
		final UsbPlayerModule module = (UsbPlayerModule) panel.controller.meters[0];
		final LevelSource[] levels = module.levels;
		panel.inputLeft.setSource(levels[0]);
		panel.inputRight.setSource(levels[1]);
		// The usbOut entry must hold at least two routes: route 0 drives the left pickers and
		// route 1 the right, each binding its source key and its output channel parameter.
		final List routes = panel.outRouting.find("usbOut").getRoutes();
		panel.leftOutRouter.bind(((Route) routes.get(0)).getParameter(ParamIds.Source.KEY));
		panel.leftOutChannel.bind(((Route) routes.get(0)).getParameter(ParamIds.Output.CHANNEL));
		panel.rightOutRouter.bind(((Route) routes.get(1)).getParameter(ParamIds.Source.KEY));
		panel.rightOutChannel.bind(((Route) routes.get(1)).getParameter(ParamIds.Output.CHANNEL));
		panel.trimLeft.bind(module.trimLeft, "Trim L");
		panel.trimRight.bind(module.trimRight, "Trim R");
		panel.modeSelector.bind(module.mode, UsbPlayerModule.modeNames());

		// Activation comes last, after every widget has been bound.
		screenManager.activate(this.panel);
	}

	@Override
	public final void onClose ()
	{
		// Disposing the panel and setting the field to null makes the next onShow build a new
		// panel from the current controller.
		if (panel != null)
		{
			panel.dispose();
			panel = null;
		}
	}

	/**
	 * Its widgets are package-visible so UsbPlayerScreen.onShow can bind them; the constructor
	 * only adds children and fills picker options, and parameter binding happens later in onShow.
	 */
	public final static class UsbPlayerPanel extends Effect
	{
		final RoutePicker leftOutRouter = new RoutePicker(context);
		final RoutePicker leftOutChannel = new RoutePicker(context);
		final RoutePicker rightOutRouter = new RoutePicker(context);
		final RoutePicker rightOutChannel = new RoutePicker(context);

		final Chooser modeSelector = new Chooser(context);
		final ArcKnob trimLeft = new ArcKnob(context);
		final ArcKnob trimRight = new ArcKnob(context);
		final ParameterMeter inputLeft;
		final ParameterMeter inputRight;

		private final TextLabel sourceLabelL = new TextLabel(context, "Source L", 0, 1);
		private final TextLabel sourceLabelR = new TextLabel(context, "Source R", 0, 1);
		private final TextLabel modesLabel = new TextLabel(context, "Modes", 0, 1);

		private final Chart sourceLeftPicker = new Chart(context);
		private final Chart sourceRightPicker = new Chart(context);
		final OutputRouting outRouting;
		final ChannelController<?> controller;

		UsbPlayerPanel (final ScreenManager manager, final ChannelController<?> controller)
		{
			super(manager);
			this.controller = controller;
			// Looks up the outRouting child of the controller's connection and casts it; the same
			// object supplies the route sources, the channel names and, in onShow, the usbOut
			// routes.
			outRouting = (OutputRouting) controller.connection.findChild("outRouting");
			inputLeft = new ParameterMeter(manager, controller);
			inputRight = new ParameterMeter(manager, controller);
			addChild(inputLeft);
			addChild(inputRight);
			addChild(sourceLeftPicker);
			addChild(sourceRightPicker);
			addChild(modeSelector);
			addChild(sourceLabelL);
			addChild(sourceLabelR);
			addChild(modesLabel);
			addChild(trimLeft);
			addChild(trimRight);
			// One source array and one channel-name array are shared by the left and right
			// pickers, so both sides offer the same options.
			RouteSource[] sourceRoutes = outRouting.getSources(controller);
			SourceOptions.fill(manager, leftOutRouter, sourceRoutes, controller);
			addChild(leftOutRouter);
			String[] sources = outRouting.getChannelNames();
			leftOutChannel.setOptions(sources);
			addChild(leftOutChannel);
			SourceOptions.fill(manager, rightOutRouter, sourceRoutes, controller);
			addChild(rightOutRouter);
			rightOutChannel.setOptions(sources);
			addChild(rightOutChannel);
		}

		@Override
		public final void onBoundsChanged ()
		{
			// Rebuilds the whole layout tree on each bounds change. Two halves of weight 0.5, each
			// holding a label, a chart and a router/channel dock, form the dock centre, and the
			// list of meters, trims and the mode chooser is docked with them.
			final Group columnGroup = new Group(1);

			final DockLayout leftSource = new DockLayout(Dimens.SPACING);
			leftSource.center = leftOutRouter;
			leftSource.dock(leftOutChannel);
			columnGroup.add(new CompositeLayout(
				sourceLabelL, sourceLeftPicker, leftSource.getLayout()).getLayout(), 0.5f);

			final DockLayout rightSource = new DockLayout(Dimens.SPACING);
			rightSource.center = rightOutRouter;
			rightSource.dock(rightOutChannel);
			columnGroup.add(new CompositeLayout(
				sourceLabelR, sourceRightPicker, rightSource.getLayout()).getLayout(), 0.5f);

			final DockLayout dock = new DockLayout(Dimens.SPACING);
			dock.center = columnGroup.getLayout();

			final ListLayout centerList = new ListLayout(0, Dimens.SPACING);

			// Meters take 70% of the panel height
			final ListLayout meterList = new ListLayout(0, Dimens.SPACING);
			meterList.addChild(inputLeft);
			meterList.addChild(inputRight);
			meterList.getLayout();
			// Example: a bounds height of 400 gives the meter list a height of 280.
			meterList.setHeight(boundsHeight * 0.7f);
			final ListLayout trimList = new ListLayout(0, Dimens.SPACING);
			trimList.addChild(trimLeft);
			trimList.addChild(trimRight);

			final ListLayout stripList = new ListLayout(0, Dimens.SPACING);
			stripList.addChild(meterList);
			stripList.addChild(trimList.getLayout());
			centerList.addChild(stripList.getLayout());

			final ListLayout actionList = new ListLayout(0, Dimens.SPACING);
			actionList.addChild(modesLabel);
			actionList.addChild(modeSelector);

			centerList.addChild(actionList.getLayout());

			dock.dock(centerList.getLayout());
			// The finished tree is laid out over the panel's current bounds.
			dock.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
		}
	}
}
