package blob.midisetup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import blob.act.TextLabel;
import blob.actions.ValuePanel;
import blob.device5.MidiDevice;
import blob.table.Table;
import blob.tabs.TabBar;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The MIDI monitor (70) on the offline TF session with MIDI on: the devices page's menu item
 * "Monitor" opens it, and it lists each device with its name, its input and output port and, after
 * its first refresh, their throughput, under the column titles, each cell as wide as its column.
 */
class MonitorPageTest {
	@TempDir
	Path home;

	@Test
	void theDevicesPagesMonitorListsTheDeviceWithItsPorts() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				program.app.app.setMidiDriver(1);
				program.screens.showNow(program.screens.getScreen(19));
				final MidiDevice device = program.app.app.midiDriver.createDevice();
				device.name = "Pad";
				return device;
			});
			program.onUi(() -> program.tap(ProgramWindow.find(program.root(), TabBar.class).children.get(4)));
			program.onUi(() -> program.tap(ProgramWindow.menuItem(program.screens.game.getStage().pageState, "Monitor")));
			// The throughput cell is filled by the page's first refresh, on the background timer.
			for (int i = 0; i < 300 && program.onUi(() -> !(program.screens.current instanceof MonitorPage)
					|| ProgramWindow.findAll(ProgramWindow.find(program.root(), ValuePanel.class), TextLabel.class).get(2).getText().isEmpty()); i++)
				Thread.sleep(100);
			program.onUi(() -> {
				assertInstanceOf(MonitorPage.class, program.screens.current);
				final List<TextLabel> cells = ProgramWindow.findAll(ProgramWindow.find(program.root(), ValuePanel.class), TextLabel.class);
				assertEquals(List.of("Pad", "[Disconnected]\n[Disconnected]", "N/A\nN/A"),
						cells.stream().map(TextLabel::getText).toList());
				// The table's header titles, and its three columns of equal weight a third of its width each.
				final Table<?> table = ProgramWindow.find(program.root(), Table.class);
				final List<TextLabel> titles = ProgramWindow.field(table, Table.class, "titles");
				assertEquals(List.of("Name", "I/O", "Throughput"), titles.stream().map(TextLabel::getText).toList());
				assertEquals(table.boundsWidth / 3f, cells.get(1).boundsWidth, 1f);
				return null;
			});
		});
	}
}
