/*
 * Edits the console's security settings: a password and which buses are locked. onShow checks
 * access and firmware support, builds SecurityPanel once, loads the stored password into
 * passwordValue and sets each bus button's state from whether the settings report locks for that
 * bus id. The panel holds one button and one Boolean state per bus, with the main mix last under
 * id -1. Nothing is written while editing: dispose, called from onClose, collects the ids of
 * checked buses and passes them with the password to SecuritySettings.apply.
 */
package blob.security;

import blob.button.Button;
import blob.mixer20.ChannelController;
import blob.settings.ControllerSettings;
import blob.controls.IndexList;
import blob.device.Device;
import blob.toast.Toast;
import blob.act.TextLabel;
import blob.app.LauncherScreen;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.options.Option;
import blob.panels.ResizablePanel;
import blob.param.ParamFactory;
import blob.textinput.TextPrompt;
import blob.screen.Screen;
import blob.settings.SecuritySettings;
import blob.clrouting.Dimens;
import blob.ui2.AppActions;
import blob.validate.CharacterValidator;
import blob.validate.MaxLengthValidator;
import blob.context.Context;

import java.util.ArrayList;
import java.util.List;

public final class SecurityScreen extends Screen {

	private SecurityPanel securityPanel;

	static final class SecurityPanel extends ResizablePanel {

		/**
		 * Set by onShow before the panel is shown; dispose reads it to apply the changes.
		 */
		SecuritySettings automation;

		private final TextLabel passwordButton = new TextLabel(context, "Password", 1, 0);

		final TextPrompt passwordField = new TextPrompt(context, "Password");
		/**
		 * Holds the edited password; the prompt is bound to it and dispose reads it.
		 */
		final ValueModel<String> passwordValue = ParamFactory.create("");

		private final TextLabel lockedBussesButton = new TextLabel(context, "Locked busses", 1, 0);

		final Button[] busButtons;
		/**
		 * Parallel to busButtons and busList: index i in all three refers to the same bus.
		 */
		final ParamFactory<Boolean>[] busStates;

		private final ArrayList<Option<Device>> busList;

		public SecurityPanel(ScreenManager screenManager, ChannelController<?> channel, SecuritySettings automationSettings) {
			super(screenManager);
			Context ctx = new Context(screenManager);

			content.setBackground(ctx.style.panelBackground.resolve());
			addChild(passwordButton);

			addChild(passwordField);
			addChild(lockedBussesButton);

			// Input is filtered by character and capped at the settings' maximum password length.
			passwordField.addFilter(new CharacterValidator());
			passwordField.addFilter(new MaxLengthValidator(automationSettings.getMaxPasswordLength()));

			Option[] groups = channel.channelGroups;
			busList = new ArrayList<>();
			// Only groups whose device is a bus are listed, in channelGroups order.
			for(Option group : groups) {
				if(((Device) group.getValue()).isBus())
					busList.add(group);
			}

			// the main mix strip is listed last, under id -1
			busList.add(Option.of(channel.strips[channel.model.main.getOffset()], -1));

			busButtons = new Button[busList.size()];
			busStates = new ParamFactory[busButtons.length];

			for(int i=0; i<busStates.length; i++) {
				busStates[i] = ParamFactory.create(Boolean.FALSE);
				busButtons[i] = new Button(screenManager, busList.get(i).getValue().getName());
				addChild(busButtons[i]);
			}
		}

		@Override
		public void dispose() {
			super.dispose();

			// Runs after the parent dispose and keeps the id of each bus whose state is true; for
			// example, states true, false, true over ids 3, 5, -1 give [3, -1].
			List<Integer> locked = new ArrayList<>();
			for(int i=0; i<busStates.length; i++) {
				if(busStates[i].getValue())
					locked.add(busList.get(i).id);
			}

			int[] lockedArray = new int[locked.size()];
			for(int i=0; i<locked.size(); i++)
				lockedArray[i] = locked.get(i);

			// Password and locks are applied together, so closing the screen writes both even if
			// neither changed.
			automation.apply(passwordValue.getValue(), lockedArray);
		}

		@Override
		public void layoutChildren(float x, float y, float width, float height) {
			float s = Dimens.gap, buttonHeight = Dimens.unit, elementHeight = Dimens.rowHeight, textHeight = Dimens.textHeight;
			// The password prompt is four units wide and sits to the right of the one-unit label.
			float rightShadedWidth = buttonHeight*4;

			passwordButton.layout(x + s, y + s, buttonHeight, elementHeight);
			passwordField.layout(x + s + buttonHeight, y + s, rightShadedWidth, elementHeight);

			// The bus section starts below the password row plus one gap.
			float busButtonsOffset = s + elementHeight + s;

			lockedBussesButton.layout(x + s, y + busButtonsOffset, rightShadedWidth, textHeight);
			busButtonsOffset += textHeight;

			// eight bus buttons per row
			float buttonCount = (width - s*9)/8;
			// Button width is the width minus nine gaps (both edges and seven between), split
			// eight ways; for example, width 900 and gap 10 give (900 - 90) / 8 = 101.25.
			float busButtonX = x + s;
			float busButtonY = y + busButtonsOffset;

			for(int i=0; i<busButtons.length; i++) {
				busButtons[i].layout(busButtonX, busButtonY, buttonCount, elementHeight);

				// After every eighth button the next one starts a new row at the left edge, so
				// with ten buses indices 0 to 7 fill the first row and 8 and 9 the second.
				if(i > 0 && (i + 1) % 8 == 0) {
					busButtonX = x + s;
					busButtonY += elementHeight + s;
				} else {
					busButtonX += buttonCount + s;
				}
			}
		}
	}

	public SecurityScreen(LauncherScreen launcher) {
		super(launcher, 103);
	}

	@Override
	public void onShow() {
		// Without access rights the screen shows an error and offers to disconnect instead of
		// opening.
		if(!controller.config.access.allowed) {
			AppActions.showRestrictedError(screenManager);
			AppActions.confirmDisconnect(screenManager, (blob.mix.MixService) service);
			return;
		}

		// A null monitorState is reported as firmware too old, and the screen goes back.
		if(controller.monitorState == null) {
			screenManager.navigateBack();
			Toast.show(screenManager, "Firmware too old", 0);
			return;
		}

		screenManager.setTitle("Security");
		screenManager.showMessage("Console security");

		SecuritySettings automation = controller.automation;

		if(securityPanel == null)
			securityPanel = new SecurityPanel(screenManager, controller, automation);

		SecurityPanel panel = securityPanel;
		SecuritySettings automationSettings = automation;
		SecurityPanel automationPanel = panel;

		panel.automation = automationSettings;
		// The stored password is loaded before the prompt is bound, so the prompt shows it.
		panel.passwordValue.update(automationSettings.getPassword(), null);
		automationPanel.passwordField.bind(automationPanel.passwordValue);

		for(int i=0; i<automationPanel.busButtons.length; i++) {
			// Each query asks about a single bus id; the last button uses -1, matching the main
			// mix entry added to busList.
			List<Integer> channelIndices = new ArrayList<>();

			// the last button stands for the main mix
			if(i == automationPanel.busStates.length - 1)
				channelIndices.add(-1);
			else
				channelIndices.add(automationPanel.busList.get(i).id);

			ControllerSettings groupSettings = ControllerSettings.of(IndexList.of(channelIndices));

			// A bus counts as locked when getLocks returns a non-empty result for it.
			automationPanel.busStates[i].update(!automationSettings.getLocks(groupSettings).isEmpty(), automationPanel);
			automationPanel.busButtons[i].bind(automationPanel.busStates[i]);
		}

		screenManager.activate(securityPanel);
	}

	@Override
	public void onClose() {
		// Disposing here is what applies the edits; clearing the field makes the next show rebuild
		// the panel.
		if(securityPanel != null) {
			securityPanel.dispose();
			securityPanel = null;
		}
	}
}
