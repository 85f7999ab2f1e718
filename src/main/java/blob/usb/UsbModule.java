/*
 * Shows a USB play and record screen. onShow reads the player and recorder from the first two
 * entries of controller.meters and gets the UsbService, then binds them all into a single
 * PlaybackPanel that is kept between shows. That panel docks a StickPanel for the stick's status
 * at the top, and below it stacks a labelled NodeView of the recorder and a RecorderPanel driven
 * by the player. StatusPanel turns the service's status strings into an icon, a text and a state,
 * and a listener added in StickPanel.setStatus updates it on later changes.
 */
package blob.usb;

import blob.control.SignedNumberText;
import blob.control.FormatBinding;
import blob.chart.Chart;
import blob.playerview.NodeView;
import blob.button.Button;
import blob.frame.Frame;
import blob.meter.IndicatorToggle;
import blob.act.TextLabel;
import blob.app.LauncherScreen;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.Group;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.stage.ScreenManager;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.acu.LayoutPanel;
import blob.screen.Screen;
import blob.clrouting.Dimens;
import blob.usbio.UsbPlayer;
import blob.usbio.UsbRecorder;
import blob.usbio.UsbService;
import blob.effect.Effect;

public final class UsbModule extends Screen {
	/**
	 * Created on the first show and reused on later shows; onClose disposes it but keeps the
	 * reference.
	 */
	private PlaybackPanel playback;

	public UsbModule(LauncherScreen launcherScreen) {
		super(launcherScreen, 107);
	}

	@Override
	public final void onShow() {
		screenManager.setTitle("USB");
		screenManager.showMessage("Play / Record");
		// The casts expect a UsbPlayer at meters[0] and a UsbRecorder at meters[1]; any other type
		// throws ClassCastException.
		UsbPlayer player = (UsbPlayer) controller.meters[0];
		UsbRecorder recorder = (UsbRecorder) controller.meters[1];
		UsbService service = controller.lock.get(UsbService.class);
		if (playback == null) {
			playback = new PlaybackPanel(screenManager);
		}
		playback.setModels(player, recorder, service);
		screenManager.activate(playback);
	}

	@Override
	public final void onClose() {
		// Before the first show there is no panel to dispose.
		if (playback == null) {
			return;
		}

		playback.dispose();
	}

	static final class PlaybackPanel extends Effect {
		final RecorderPanel recorder;
		final NodeView level;
		final LayoutPanel stickLabel;
		final StickPanel stick;

		PlaybackPanel(ScreenManager screen) {
			super(screen);
			recorder = new RecorderPanel(context);
			level = new NodeView(context);
			stickLabel = new LayoutPanel(context, "");
			stick = new StickPanel(context);
			stickLabel.addChild(level);
			addChild(recorder);
			addChild(stickLabel);
			addChild(stick);
		}

		@Override
		public final void onBoundsChanged() {
			DockLayout box = new DockLayout(Dimens.spacing * 3);
			box.setTop(stick);
			level.setSize(-1, -1);
			Group col = new Group(1);
			col.add(stickLabel, 1);
			col.add(recorder, 1);
			box.center = col.getLayout();
			box.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
		}

		public final void setModels(UsbPlayer player, UsbRecorder recorder, UsbService service) {
			// The labelled group shows the recorder's name and level, while the panel below is
			// bound to the player.
			stickLabel.content.setText(recorder.getName());
			level.bind(recorder);
			this.recorder.setDevice(player);
			stick.setStatus(service);
		}
	}

	static final class RecorderPanel extends Effect implements ChangeListener {
		final TextLabel leftMeter;
		final TextLabel rightMeter;
		final Button.Toggle leftInput;
		final Button.Toggle rightInput;
		private final TextLabel header;
		private final Chart indicator;
		UsbPlayer device;

		RecorderPanel(ScreenManager screen) {
			super(screen);
			leftMeter = new TextLabel(context, "", 1, 1);
			rightMeter = new TextLabel(context, "", 1, 1);
			leftInput = new Button.Toggle(context);
			rightInput = new Button.Toggle(context);
			header = new TextLabel(context, "Recorder");
			indicator = new Chart(context);
			addChild(indicator);
			addChild(header);
			addChild(leftMeter);
			addChild(rightInput);
			addChild(leftInput);
			addChild(rightMeter);
		}

		public final void setDevice(UsbPlayer device) {
			this.device = device;
			// setDevice registers this panel as a listener, and dispose removes it, so dispose
			// must follow setDevice.
			device.listeners.addListener(this);
			leftInput.bind(device.leftState);
			rightInput.bind(device.rightState);
			// The gain is shown as signed number text passed through a "%s" format.
			FormatBinding gain = new FormatBinding("%s", new SignedNumberText(device.getGain()));
			leftMeter.bindText(gain);
			rightMeter.bindText(device.level);
		}

		@Override
		public final void dispose() {
			device.listeners.removeListener(this);
		}

		@Override
		public final void onBoundsChanged() {
			SpacedLayout col = new ListBuilder(0, Dimens.spacing);
			col.sizeMode = 2;
			rightMeter.setWidth(Dimens.unitWidth * 2.5f);
			col.addChild(new Frame(context, rightMeter));
			col.addChild(rightMeter);
			col.addChild(leftMeter);
			SpacedLayout row = new ListLayout(4, Dimens.spacing);
			row.addChild(rightInput);
			row.addChild(leftInput);
			col.addChild(row.getLayout());
			CompositeLayout lr = new CompositeLayout(header, indicator, col.getLayout());
			lr.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
		}

		@Override
		public final void dataChanged(Object value, Object source) {
			String status = (String) value;

			// Only the status "ERROR" changes the label; any other status is ignored here.
			if (status.equals("ERROR")) {
				rightMeter.setText("Error");
			}
		}
	}

	static final class StickPanel extends Effect {
		final StatusPanel status;
		final TextLabel label;
		private final TextLabel stickName;
		private final Chart stickLevel;

		public StickPanel(ScreenManager screen) {
			super(screen);
			status = new StatusPanel(context);
			label = new TextLabel(context, "");
			stickName = new TextLabel(context, "USB Stick");
			stickLevel = new Chart(context);
			addChild(stickLevel);
			addChild(stickName);
			addChild(status);
			addChild(label);
			position.y = Dimens.rowHeight * 1.1f;
		}

		@Override
		public final void onBoundsChanged() {
			DockLayout row = new DockLayout(Dimens.spacing);
			row.setLeft(status);
			row.center = label;
			row.getLayout();
			CompositeLayout lay = new CompositeLayout(stickName, stickLevel, row.getLayout());
			lay.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
		}

		public final void setStatus(UsbService service) {
			ValueModel<?> status = service.status;
			// The model is stored so StatusPanel.dispose can remove the listener later; the cast
			// is unchecked, so a non-String value fails only when it is read as a String.
			this.status.statusSignal = (ValueModel<String>) status;
			status.addListener(this.status.listener);
			// The listener only covers later changes, so the current status is shown right away.
			this.status.setStatus((String) status.getValue());
			label.bindText(service.deviceName);
		}
	}

	static final class StatusPanel extends IndicatorToggle {
		ValueModel<String> statusSignal;
		final StatusListener listener = new StatusListener();

		public StatusPanel(ScreenManager screen) {
			super(screen, "");
		}

		final void setStatus(String status) {
			// The three known strings set a state of true, and any other string, for example
			// "NONE", shows "No stick" with a state of false; a null status throws
			// NullPointerException in the switch.
			switch (status) {
			case "IDLE":
				setIconName("");
				view.setText("Idle");
				updateState(true);
				break;
			case "BUSY":
				setIconName("yellow");
				view.setText("Busy");
				updateState(true);
				break;
			case "ERR":
				setIconName("red");
				view.setText("Error");
				updateState(true);
				break;
			default:
				setIconName("");
				view.setText("No stick");
				updateState(false);
				break;
			}
		}

		@Override
		public final void dispose() {
			// statusSignal stays null if setStatus never ran, so there is then nothing to remove.
			if (statusSignal != null) {
				statusSignal.removeListener(listener);
			}
		}

		/**
		 * The inner class reaches setStatus of its enclosing panel; each panel has exactly one
		 * instance, so the same object can be added and removed as a listener.
		 */
		final class StatusListener implements ChangeListener {
			@Override
			public final void dataChanged(Object value, Object source) {
				String status = (String) value;
				setStatus(status);
			}
		}
	}
}
