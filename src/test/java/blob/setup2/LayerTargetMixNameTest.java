package blob.setup2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.editors.Chooser;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LayerTargetMixNameTest {
	@TempDir
	Path home;

	@Test
	void theLayerSetupsTargetMixPickerNamesTheConsolesChannels() throws Throwable {
		ProgramWindow.runOnSdConsole(home, (program, port) -> {
			for (int i = 0; i < 300 && program.controller.strips[0].toString().isEmpty(); i++)
				Thread.sleep(100);
			final String[] labels = program.onUi(() -> {
				final LayersScreen screen = program.screens.getScreen(19);
				program.screens.showNow(screen);
				screen.accept(2, 0);
				final Object editor = ProgramWindow.field(program.screens.current, LayerSettings.class, "editor");
				final Object target = ProgramWindow.field(editor, LayerSettings.LayerEditor.class, "targetMix");
				final Chooser picker = (Chooser) ProgramWindow.field(target, LayerSettings.TargetMixPanel.class, "picker");
				return (String[]) ProgramWindow.field(picker, Chooser.class, "labels");
			});
			// The console names its first channel "Ch 1"; the picker listed every channel blank.
			assertEquals("Ch 1", labels[0]);
		});
	}
}
