package blob.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.act.TextLabel;
import blob.effect.Effect;
import blob.rows.Row;
import blob.rows.RowArrayList;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TableTest {
	@TempDir
	Path home;

	@Test
	void aTableGivenNoRowFactoryShowsEachCellAsText() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			// As the network interfaces page fills its table.
			final List<String> shown = program.onUi(() -> {
				final Table<Row<String>> table = new Table<>(program.screens);
				table.setColumns(new Column[] {new Column("Interface", true, 0.6f), new Column("IP", true, 0.4f)});
				final RowArrayList<String> rows = new RowArrayList<>();
				rows.addRow("lo", "lo (Loopback)", "127.0.0.1");
				table.setRows(rows);
				final List<String> texts = new ArrayList<>();
				for (Widget cell : ((Effect) table.children.get(0)).children)
					texts.add(((TextLabel) cell).getText());
				return texts;
			});
			assertEquals(List.of("lo (Loopback)", "127.0.0.1"), shown);
		});
	}
}
