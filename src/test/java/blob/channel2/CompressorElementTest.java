package blob.channel2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.editor.LayoutEditor;
import blob.editor2.Layout;
import blob.editor2.LayoutGroupTest;
import blob.presets3.Preset;
import blob.stage.GameStage;
import blob.ui3.ListSelector;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The layout editor on the offline TF session: the channel group's Compressor element, a mix
 * panel bound to no channel yet, is added and drawn with no strips, and the editor stays.
 */
class CompressorElementTest {
	@TempDir
	Path home;

	@Test
	@SuppressWarnings("unchecked")
	void theCompressorElementIsDrawnInTheEditor() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final Layout layout = LayoutGroupTest.openEditor(program, "Editor");
			final LayoutEditor editor = (LayoutEditor) program.screens.current;
			final GameStage stage = program.screens.game.getStage();
			program.onUi(() -> {
				editor.handleAction(1, null);
				final ListSelector<Preset> add = (ListSelector<Preset>) (Object) stage.router.cards.get(stage.router.cards.size() - 1);
				add.selectedIndex.update(1, null);
				for (int i = 0; i < add.groups.get(1).items.size(); i++)
					if (add.groups.get(1).items.get(i).getDisplayName().equals("Compressor"))
						add.onClick(i);
				return null;
			});
			program.waitFor(() -> layout.zoneFor(0).getChildren().size() == 1);
			assertEquals(editor, program.screens.current);
			assertEquals(1, layout.zoneFor(0).getChildren().size());
		});
	}
}
