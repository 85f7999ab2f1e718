package blob.editor2;

import static org.junit.jupiter.api.Assertions.assertSame;

import blob.nodes.BaseNode;

import java.lang.reflect.Field;
import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Layout items keep their ids in the saved layouts; an item added after the next start gets an id
 * of its own, so the editor finds that item and not a loaded one (offline TF session).
 */
class LayoutNodeIdTest {
	@TempDir
	Path home;

	@Test
	void anItemAddedAfterTheNextStartIsFoundByItsOwnId() throws Throwable {
		final Field count = BaseNode.class.getDeclaredField("lastId");
		count.setAccessible(true);
		// Each start of the program counts the ids from 0, as a new process does.
		count.setInt(null, 0);
		ProgramWindow.run(home, 15, program -> {
			final Layout layout = LayoutGroupTest.openEditor(program, "Kept");
			LayoutGroupTest.addItem(program, "Fader");
			program.onUi(() -> {
				program.app.layoutManager.copyLayout(layout);
				program.app.app.autoSave();
				return null;
			});
		});
		count.setInt(null, 0);
		ProgramWindow.run(home, 15, program -> {
			final Layout layout = LayoutGroupTest.openEditor(program, "New");
			for (int n = 0; n < 3; n++)
				LayoutGroupTest.addItem(program, "Fader");
			for (final BaseNode added : layout.zoneFor(0).getChildren())
				assertSame(added, program.onUi(() -> program.app.layoutManager.findItem(added.getUiUuid())));
		});
	}
}
