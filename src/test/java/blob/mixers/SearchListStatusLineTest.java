package blob.mixers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.settings7.MixerEntry;
import blob.status.StatusIndicator;
import blob.ui3.PopupBase;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * The search list of a kept SD console's Connect (nothing answering, trial mode) draws its status
 * line ("Own IP: ..." or the no-network warning) on one line beside its 20 px box, not a few
 * letters a line below it.
 */
class SearchListStatusLineTest {
	@TempDir
	Path home;

	@Test
	void theStatusLineIsDrawnOnOneLine() throws Throwable {
		final int port = ProgramProcess.freePort();
		ProgramWindow.run(home, -1, program -> {
			program.onUi(() -> {
				final MixerEntry entry = new MixerEntry();
				entry.id = 21;
				entry.host = "127.0.0.1";
				entry.options.put("txP", port);
				entry.options.put("rxP", ProgramProcess.freePort());
				program.app.app.device.mixerHistory.save(entry);
				((blob.mixer5.MixerScreen) program.screens.current).onEvent(3, null, null);
				return null;
			});
			program.dismissLicenceErrors();
			final List<PopupBase> cards = program.screens.game.getStage().router.cards;
			program.onUi(() -> program.tap(ProgramWindow.button(program.root(), "Connect")));
			program.onUi(() -> program.tap(ProgramWindow.button(cards.get(cards.size() - 1), "Continue in trial mode")));
			// The status line is set by the search on a thread of its own: drawn frames are read until it shows.
			int[] drawn = {0, 0};
			for (int i = 0; i < 300 && drawn[0] == 0; i++) {
				Thread.sleep(100);
				drawn = program.onUi(() -> {
					program.app.render();
					final StatusIndicator status = ProgramWindow.find(program.root(), ConnectionPanel.class).statusField;
					final int top = (int) status.boundsY;
					// Beside the box in its row, and below the row under the box.
					return new int[] {lit(60, top, 100, 20), lit(0, top + 25, 40, 80)};
				});
			}
			assertTrue(drawn[0] > 0, "text beside the status box");
			assertEquals(0, drawn[1], "text below the status row");
		});
	}

	/** The number of points in the window's rectangle lit brighter than the cleared back. */
	private static int lit(int x, int y, int width, int height) {
		final byte[] rgba = ScreenUtils.getFrameBufferPixels(x, Gdx.graphics.getBackBufferHeight() - y - height, width, height, false);
		int count = 0;
		for (int i = 0; i < rgba.length; i += 4)
			if ((rgba[i] & 0xff) + (rgba[i + 1] & 0xff) + (rgba[i + 2] & 0xff) > 200)
				count++;
		return count;
	}
}
