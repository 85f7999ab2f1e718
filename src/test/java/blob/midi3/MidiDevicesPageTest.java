package blob.midi3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import blob.actions.ActionPanel;
import blob.button.Button;
import blob.button.IndexedButton;
import blob.choice.OptionList;
import blob.device5.MidiDevice;
import blob.effect.Effect;
import blob.midisetup.ControllerPage;
import blob.midisetup.DeviceControlsScreen;
import blob.stage.GameStage;
import blob.tabs.TabBar;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The MIDI setup pages on the offline TF session, with MIDI started as a session starts it when
 * the user's MIDI setting is on: the settings menu's MIDI tab lists the devices, a device's
 * Device Setup opens the page of its controls, and back from the page of a control added there
 * returns to them.
 */
class MidiDevicesPageTest {
	@TempDir
	Path home;

	@Test
	void aDevicesSetupEntryOpensThePageOfItsControls() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final MidiDevice device = program.onUi(() -> {
				program.app.app.setMidiDriver(1);
				program.screens.showNow(program.screens.getScreen(19));
				return program.app.app.midiDriver.createDevice();
			});
			program.onUi(() -> tap(program, ((TabBar) find(root(program), TabBar.class)).children.get(4)));
			program.onUi(() -> tap(program, find(find(root(program), ActionPanel.class), Button.class)));
			Thread.sleep(500);
			program.onUi(() -> {
				assertInstanceOf(DeviceControlsScreen.class, program.screens.current);
				assertEquals(device.name, program.screens.game.getStage().pageState.getTitle());
				return null;
			});
		});
	}

	@Test
	void backFromANewControlsPageReturnsToTheDevicesControls() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final MidiDevice device = program.onUi(() -> {
				program.app.app.setMidiDriver(1);
				program.screens.showNow(program.screens.getScreen(19));
				return program.app.app.midiDriver.createDevice();
			});
			program.onUi(() -> tap(program, ((TabBar) find(root(program), TabBar.class)).children.get(4)));
			program.onUi(() -> tap(program, find(find(root(program), ActionPanel.class), Button.class)));
			Thread.sleep(500);
			program.onUi(() -> tap(program, find(root(program), IndexedButton.class)));
			program.onUi(() -> tap(program, ((Effect) find(program.screens.game.getStage().router.cards.get(0), OptionList.class)).children.get(0)));
			Thread.sleep(500);
			program.onUi(() -> {
				assertInstanceOf(ControllerPage.class, program.screens.current);
				program.screens.navigateBack();
				return null;
			});
			Thread.sleep(500);
			program.onUi(() -> {
				assertInstanceOf(DeviceControlsScreen.class, program.screens.current);
				assertEquals(device.name, program.screens.game.getStage().pageState.getTitle());
				return null;
			});
		});
	}

	private static Widget root(ProgramWindow program) {
		return (Widget) program.screens.game.getStage().router.rootCard;
	}

	/** The first widget of the type under the widget, depth first. */
	private static Widget find(Widget widget, Class<?> type) {
		if (type.isInstance(widget))
			return widget;
		if (widget instanceof Effect effect)
			for (Widget child : effect.children) {
				final Widget found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}

	private static Object tap(ProgramWindow program, Widget widget) {
		final GameStage stage = program.screens.game.getStage();
		final int x = (int) (widget.boundsX + widget.boundsWidth / 2);
		final int y = (int) (widget.boundsY + widget.boundsHeight / 2);
		stage.touchDown(x, y, 0, 0);
		stage.touchUp(x, y, 0, 0);
		return null;
	}
}
