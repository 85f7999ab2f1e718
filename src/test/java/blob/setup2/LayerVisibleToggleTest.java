package blob.setup2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.button.IndexedButton;
import blob.layers.BusState;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The layers screen (19) on the TF session: a layer row's Visible switch flips the layer's
 * visibility each time it is tapped, so a layer hidden there can be shown again.
 */
class LayerVisibleToggleTest {
	@TempDir
	Path home;

	@Test
	void aLayersVisibleSwitchTurnsItOffAndOnAgain() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final IndexedButton visible = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(19));
				return ProgramWindow.findAll(program.root(), IndexedButton.class).stream()
						.filter(button -> "Visible".equals(button.label.getText())).findFirst().get();
			});
			final BusState state = ((blob.layers.BaseLayer) program.app.app.engine.layerAt(0)).getState();
			final List<Boolean> shown = new ArrayList<>();
			for (int i = 0; i < 2; i++)
				shown.add(program.onUi(() -> {
					program.tap(visible);
					return state.visible;
				}));
			assertEquals(List.of(false, true), shown);
		});
	}
}
