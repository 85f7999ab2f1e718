package blob.editor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.editor2.EditorCanvas;
import blob.editor2.LayoutGroupTest;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The layout editor's Preview starts off in each layout opened in the editor, also after it was
 * left on in another (offline TF session).
 */
class LayoutPreviewTest {
	@TempDir
	Path home;

	@Test
	void previewLeftOnInOneLayoutDoesNotTakeTheNextLayoutsFirstPreview() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			EditorCanvas canvas = null;
			for (String name : new String[] { "A", "B" }) {
				LayoutGroupTest.openEditor(program, name);
				final LayoutEditor editor = program.screens.getScreen(32);
				// Preview on, then back to the layouts; the second layout's Preview is its first.
				program.onUi(() -> editor.handleAction(5, null));
				canvas = ProgramWindow.field(ProgramWindow.field(editor, LayoutEditor.class, "session"), LayoutEditor.EditSession.class, "layoutView");
				if (name.equals("A"))
					program.onUi(() -> { program.screens.navigateBack(); return null; });
			}
			assertTrue((Boolean) ProgramWindow.field(canvas, EditorCanvas.class, "readOnly"));
		});
	}
}
