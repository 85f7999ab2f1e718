package blob.mixers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import blob.scroll.HorizontalScroller;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * On the start screen's model page, a brand tapped in the header row shows that brand's models.
 */
class MixerPageTest {
	@TempDir
	Path home;

	@Test
	void aBrandTappedInTheHeaderShowsItsModels() throws Throwable {
		ProgramWindow.run(home, -1, program -> {
			program.dismissLicenceErrors();
			program.onUi(() -> program.tap(ProgramWindow.button(program.root(), "Allen & Heath")));
			program.onUi(() -> program.tap(ProgramWindow.button(ProgramWindow.find(program.root(), HorizontalScroller.class), "Yamaha")));
			assertEquals(0, program.onUi(() -> program.screens.game.getStage().router.cards.size()));
			assertNotNull(program.onUi(() -> ProgramWindow.button(program.root(), "yam_tf")));
		});
	}

	@Test
	void theBrandPickedInTheGridCanBePickedAgainInTheHeader() throws Throwable {
		ProgramWindow.run(home, -1, program -> {
			program.dismissLicenceErrors();
			program.onUi(() -> program.tap(ProgramWindow.button(program.root(), "Allen & Heath")));
			final HorizontalScroller header = program.onUi(() -> ProgramWindow.find(program.root(), HorizontalScroller.class));
			program.onUi(() -> program.tap(ProgramWindow.button(header, "Yamaha")));
			program.onUi(() -> program.tap(ProgramWindow.button(header, "Allen & Heath")));
			assertNotNull(program.onUi(() -> ProgramWindow.button(program.root(), "ah_dlive")));
		});
	}
}
