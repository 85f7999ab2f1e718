package blob.scroll;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import blob.list.ChannelPicker;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * Scrolled rows draw only inside their scroller: the App settings (TF session, an 800x480 window)
 * dragged so that a row lies partly above the list, and the layer setup's channel list (offline SD
 * session) wheeled three notches, leave the strip just above the list as it was.
 */
class ScrollClipTest {
	@TempDir
	Path home;

	@Test
	void aDraggedSettingsListDrawsNothingAboveItself() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.setWindowSize(800, 480);
			final ScrollPane pane = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(15));
				return ProgramWindow.find(program.root(), ScrollPane.class);
			});
			final byte[] before = above(program, pane);
			program.onUi(() -> {
				program.drag(pane.children.get(0), 60);
				return null;
			});
			assertArrayEquals(before, above(program, pane));
		});
	}

	@Test
	void aWheeledChannelListDrawsNothingAboveItself() throws Throwable {
		ProgramWindow.run(home, 21, program -> {
			final ChannelPicker picker = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(20));
				return ProgramWindow.find(program.root(), ChannelPicker.class);
			});
			final byte[] before = above(program, picker);
			program.onUi(() -> {
				for (int i = 0; i < 3; i++)
					program.screens.game.getStage().scrolled(0f, 1f);
				return null;
			});
			assertArrayEquals(before, above(program, picker));
		});
	}

	/** The pixels of the 20 rows just above the widget, after a few frames have drawn its text. */
	private static byte[] above(ProgramWindow program, Widget widget) throws Exception {
		for (int i = 0; i < 5; i++) {
			program.onUi(() -> {
				program.app.render();
				return null;
			});
			Thread.sleep(30);
		}
		return program.onUi(() -> {
			program.app.render();
			return ScreenUtils.getFrameBufferPixels((int) widget.boundsX, Gdx.graphics.getBackBufferHeight() - (int) widget.boundsY, (int) widget.boundsWidth, 20, false);
		});
	}
}
