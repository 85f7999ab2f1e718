package blob.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.act.TextLabel;
import blob.table.DataTable;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Save/Load page's list (settings menu's Save/Load tab, screen 18) sorted by the Modified column
 * and sorted again by a second tap lists the newest settings first; by Name, from Z to A.
 */
class UserSettingsSortTest {
	@TempDir
	Path home;

	@Test
	void aSecondTapOnTheModifiedColumnListsTheNewestSettingsFirst() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final long saved = program.onUi(() -> {
				program.app.presets.save("Old", List.of(), null, false, false);
				return System.currentTimeMillis() / 1000;
			});
			// The entries' times are kept in seconds: "New" is saved in a later one.
			for (int i = 0; i < 300 && System.currentTimeMillis() / 1000 <= saved; i++)
				Thread.sleep(10);
			final DataTable<?> table = program.onUi(() -> {
				program.app.presets.save("New", List.of(), null, false, false);
				program.screens.showNow(program.screens.getScreen(18));
				return ProgramWindow.find(program.root(), DataTable.class);
			});
			// The title band along the table's top; Modified follows Name (column weights 0.8, 0.3, 0.3, 0.1).
			// Then two taps on Name list the names from Z to A.
			for (final float column : new float[] { 0.95f, 0.4f }) {
				for (int tap = 0; tap < 2; tap++)
					program.onUi(() -> {
						final int x = (int) (table.boundsX + table.boundsWidth * column / 1.5f), y = (int) table.boundsY + 2;
						program.screens.game.getStage().touchDown(x, y, 0, 0);
						return program.screens.game.getStage().touchUp(x, y, 0, 0);
					});
				assertEquals(column > 0.5f ? List.of("New", "Old") : List.of("Old", "New"), program.onUi(() -> table.children.stream()
						.map(row -> ProgramWindow.findAll(row, TextLabel.class).get(0).getText()).toList()));
			}
		});
	}
}
