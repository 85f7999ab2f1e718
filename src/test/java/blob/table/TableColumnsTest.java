package blob.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.act.TextLabel;
import blob.actions.ValuePanel;
import blob.menu.MenuItem;
import blob.tabs.TabBar;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The MIDI monitor (70), opened from the devices page's menu, shows its column titles in the
 * table's header, and a row's cells take their columns' widths: its three columns of equal weight
 * a third of the table each.
 */
class TableColumnsTest {
	@TempDir
	Path home;

	@Test
	void theMonitorShowsItsColumnTitlesAndEachCellTakesItsColumnsWidth() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				program.app.app.setMidiDriver(1);
				program.screens.showNow(program.screens.getScreen(19));
				return program.app.app.midiDriver.createDevice();
			});
			program.onUi(() -> program.tap(((TabBar) ProgramWindow.find(program.root(), TabBar.class)).children.get(4)));
			program.onUi(() -> program.tap(ProgramWindow.findAll(program.screens.game.getStage().pageState, MenuItem.class).stream()
					.filter(item -> item.entry.title.equals("Monitor")).findFirst().get()));
			program.onUi(() -> {
				final Table<?> table = ProgramWindow.find(program.root(), Table.class);
				final List<TextLabel> titles = ProgramWindow.field(table, Table.class, "titles");
				assertEquals(List.of("Name", "I/O", "Throughput"), titles.stream().map(TextLabel::getText).toList());
				final TextLabel io = ProgramWindow.findAll(ProgramWindow.find(table, ValuePanel.class), TextLabel.class).get(1);
				assertEquals(table.boundsWidth / 3f, io.boundsWidth, 1f);
				return null;
			});
		});
	}
}
