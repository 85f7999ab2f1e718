package blob.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.collections.ObservableList;

import blob.effect.Effect;
import blob.rows.BoundRowList;
import blob.rows.Row;
import blob.rows.RowArrayList;
import blob.tabs.TabBar;
import blob.ui3.PopupBase;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Rows of a table: a press on a row tells the listener action 0, as the devices page reads it,
 * and the rows run downwards from under the header, those outside the table hidden.
 */
class TableRowsTest {
	@TempDir
	Path home;

	@Test
	void aPressOnTheSecondDevicesRowOpensItsSetupNotTheDeleteDialog() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				program.app.app.setMidiDriver(1);
				program.screens.showNow(program.screens.getScreen(19));
				program.app.app.midiDriver.createDevice();
				return program.app.app.midiDriver.createDevice();
			});
			program.onUi(() -> program.tap(ProgramWindow.find(program.root(), TabBar.class).children.get(4)));
			final String opened = program.onUi(() -> {
				final Effect row = (Effect) ((Table<?>) ProgramWindow.find(program.root(), Table.class)).children.get(1);
				program.tap(row.children.get(0));
				final List<PopupBase> cards = program.screens.game.getStage().router.cards;
				return cards.get(cards.size() - 1).getClass().getSimpleName();
			});
			assertEquals("DeviceSetupPage", opened);
		});
	}

	@Test
	void theFirstRowIsTheTopmostAndAPressUnderTheHeaderPicksIt() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final int picked = program.onUi(() -> {
				final Table<Row<String>> table = new Table<>(program.screens);
				table.setColumns(new Column[] {new Column("Name", true, 1f)});
				final RowArrayList<String> rows = new RowArrayList<>();
				rows.addRow("a", "a");
				rows.addRow("b", "b");
				table.setRows(rows);
				table.setHeaderHeight(20f);
				table.setRowHeight(40f);
				table.layout(0f, 0f, 400f, 300f);
				assertTrue(table.children.get(0).boundsY < table.children.get(1).boundsY);
				table.touchDown(10, 25, 0, 0);
				return table.getSelectedIndex();
			});
			assertEquals(0, picked);
		});
	}

	@Test
	void onlyTheRowsInsideTheTableShowAlsoAfterAnEditOfItsBoundList() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final ObservableList<String> source = new ObservableList<>();
			source.addAll(List.of("a", "b", "c", "d"));
			final Table<Row<String>> table = program.onUi(() -> {
				final Table<Row<String>> shown = new Table<>(program.screens);
				shown.setColumns(new Column[] {new Column("Name", true, 1f)});
				final BoundRowList<String, String> rows = new BoundRowList<String, String>() {
					@Override
					public Row<String> toRow(String value) {
						return createRow(value, value);
					}
				};
				rows.bindSource(source);
				shown.setRows(rows);
				shown.setHeaderHeight(20f);
				shown.setRowHeight(40f);
				shown.layout(0f, 0f, 400f, 100f);
				return shown;
			});
			assertFalse(program.onUi(() -> table.children.get(2).isVisible()));
			program.onUi(() -> source.remove(0));
			assertTrue(program.onUi(() -> table.children.get(1).isVisible()));
			assertFalse(program.onUi(() -> table.children.get(2).isVisible()));
		});
	}

	@Test
	void anItemInsertedAtTheStartOfTheBoundListIsTheFirstRow() {
		final ObservableList<String> source = new ObservableList<>();
		source.addAll(List.of("a", "b"));
		final BoundRowList<String, String> rows = new BoundRowList<String, String>() {
			@Override
			public Row<String> toRow(String value) {
				return createRow(value, value);
			}
		};
		rows.bindSource(source);
		source.add(0, "c");
		assertEquals("c", rows.get(0).value);
	}
}
