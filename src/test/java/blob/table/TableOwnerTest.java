package blob.table;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import blob.actions.ActionPanel;
import blob.button.Button;
import blob.device5.MidiDevice;
import blob.effect.Effect;
import blob.midisetup.DeviceControlsScreen;
import blob.tabs.TabBar;
import blob.ui3.ChoicePopup;
import blob.ui3.PopupBase;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A table whose screen sets it its listener as {@code owner}: a press on a row of a MIDI device's
 * controls reaches the screen, which opens the control's menu.
 */
class TableOwnerTest {
	@TempDir
	Path home;

	@Test
	void aPressOnAControlsRowOpensTheControlsMenu() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				program.app.app.setMidiDriver(1);
				program.screens.showNow(program.screens.getScreen(19));
				final MidiDevice device = program.app.app.midiDriver.createDevice();
				return device.persistence.addRotary().await();
			});
			program.onUi(() -> program.tap(ProgramWindow.find(program.root(), TabBar.class).children.get(4)));
			program.onUi(() -> program.tap(ProgramWindow.find(ProgramWindow.find(program.root(), ActionPanel.class), Button.class)));
			for (int i = 0; i < 600 && !(program.screens.current instanceof DeviceControlsScreen); i++)
				Thread.sleep(100);
			final PopupBase top = program.onUi(() -> {
				assertInstanceOf(DeviceControlsScreen.class, program.screens.current);
				final List<Widget> rows = ((Table<?>) ProgramWindow.find(program.root(), Table.class)).children;
				final Effect row = (Effect) rows.get(rows.size() - 1);
				program.tap(row.children.get(0));
				final List<PopupBase> cards = program.screens.game.getStage().router.cards;
				return cards.isEmpty() ? null : cards.get(cards.size() - 1);
			});
			assertInstanceOf(ChoicePopup.class, top);
		});
	}
}
