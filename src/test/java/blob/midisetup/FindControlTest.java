package blob.midisetup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.choice.OptionList;
import blob.device5.DriverWrapper;
import blob.device5.MidiDevice;
import blob.effect.Effect;
import blob.model2.ValueModel;
import blob.parser2.BpmCalculator;
import blob.parser2.MidiParser;
import blob.table.Table;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A MIDI device's controls page (36) on the offline TF session with MIDI on: with "Find Control"
 * on, a control pressed on the device selects its row, also when the page is shown again after a
 * control's page (a button has no settings page, so its page goes back at once); the page's
 * controls stopped answering while "Find Control" stayed on. The row, below the rows in view, is
 * brought into view by the wheel while that control's actions board, whose content fits, shows
 * beside the table (the board took every wheel step).
 */
class FindControlTest {
	@TempDir
	Path home;

	@Test
	void findControlStillSelectsAPressedControlAfterAButtonWasAdded() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				program.app.app.setMidiDriver(1);
				final MidiDevice created = program.app.app.midiDriver.createDevice();
				created.setMode(1).await();
				created.setInputPortSerial("pad-in");
				program.screens.showNow(new DeviceControlsScreen(program.app, created.deviceId));
				return null;
			});
			final DriverWrapper port = new DriverWrapper();
			port.deviceId = "pad-in";
			program.app.app.midiDriver.controlAdded(port);
			// A fader added, its settings page left by Back.
			program.onUi(() -> program.tap(ProgramWindow.button(program.root(), "Add Control")));
			program.onUi(() -> program.tap(((Effect) ProgramWindow.find(program.card(0), OptionList.class)).children.get(0)));
			program.waitFor(() -> program.screens.current instanceof ControllerPage);
			program.onUi(() -> { program.screens.navigateBack(); return null; });
			program.waitFor(() -> program.screens.current instanceof DeviceControlsScreen);
			final DeviceControlsScreen page = program.onUi(() -> (DeviceControlsScreen) program.screens.current);
			program.onUi(() -> program.tap(ProgramWindow.button(program.root(), "Find Control")));
			program.onUi(() -> program.tap(ProgramWindow.button(program.root(), "Add Control")));
			program.onUi(() -> program.tap(((Effect) ProgramWindow.find(program.card(0), OptionList.class)).children.get(2)));
			program.waitFor(() -> program.screens.current == page);
			// A button has no settings page: the page of its controls is shown again.
			assertSame(page, program.onUi(() -> program.screens.current));
			// The surface's mute button of strip 2 ("mute-1": bank 1, then its switch 2 on controller 44) pressed on the device.
			final byte[] move = {(byte) 0xB0, 0x0F, 0x01, (byte) 0xB0, 0x2C, 0x42};
			new MidiParser(port, new BpmCalculator(port)).feed(move, move.length);
			program.waitFor(() -> Integer.valueOf(29).equals(ProgramWindow.<ValueModel<Integer>>field(page, DeviceControlsScreen.class, "selectedIndex").getValue()));
			program.onUi(() -> {
				final ValueModel<Integer> selected = ProgramWindow.field(page, DeviceControlsScreen.class, "selectedIndex");
				assertEquals(29, selected.getValue());
				// A frame first, which shows the control's actions board.
				program.app.render();
				for (int i = 0; i < 20; i++)
					program.screens.game.getStage().scrolled(0f, 1f);
				final Table<?> table = ProgramWindow.find(program.root(), Table.class);
				final List<Widget> rows = ProgramWindow.field(table, Table.class, "rowViews");
				final Widget found = rows.get(table.getSelectedIndex());
				assertTrue(found.boundsY + found.boundsHeight <= table.boundsY + table.boundsHeight, "the found control's row above the table's bottom");
				return null;
			});
		});
	}
}
