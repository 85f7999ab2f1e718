package blob.aqp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.act.TextLabel;
import blob.menu.PageState;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * The title strip of the main mixer (TF session), shown again after the app settings: beside the
 * title "Mixer" it shows only its background, not the titles drawn there before.
 */
class FrameClearTest {
	@TempDir
	Path home;

	@Test
	void theMixersTitleStripShowsNoEarlierTitle() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(15));
				program.app.render();
				program.screens.showNow(program.screens.getScreen(6));
				return null;
			});
			final Set<Integer> colours = program.onUi(() -> {
				program.app.render();
				final TextLabel title = ProgramWindow.field(program.screens.game.getStage().pageState, PageState.class, "titleLabel");
				final int x = (int) (title.bounds.x + title.bounds.width) + 2;
				final int width = (int) (title.boundsX + title.boundsWidth) - x;
				final int height = (int) title.boundsHeight;
				final byte[] rgba = ScreenUtils.getFrameBufferPixels(x, Gdx.graphics.getBackBufferHeight() - height, width, height, false);
				final Set<Integer> found = new HashSet<>();
				for (int i = 0; i < rgba.length; i += 4)
					found.add((rgba[i] & 0xff) << 16 | (rgba[i + 1] & 0xff) << 8 | rgba[i + 2] & 0xff);
				return found;
			});
			assertEquals(1, colours.size(), "colours right of the title " + colours);
		});
	}
}
