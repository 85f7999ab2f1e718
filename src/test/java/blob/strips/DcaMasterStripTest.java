package blob.strips;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import blob.channel.Channel;
import blob.fader.FaderSection;
import blob.model2.ValueModel;
import blob.screen.Screen;

import java.nio.file.Path;
import java.util.Arrays;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The DCA page's master strip (28): on offline SD it shows the name the console gives the DCA, its
 * fader moves the DCA's main fader, and its Mute switches the DCA's mix off; on offline HD its Mute
 * turns the DCA's fader section state (the negation of the DCA's mute switch) off.
 */
class DcaMasterStripTest {
	@TempDir
	Path home;

	@Test
	void theMasterStripShowsMovesAndMutesTheDca() throws Throwable {
		ProgramWindow.run(home, 21, program -> {
			final Channel dca = firstDca(program);
			final ValueModel<Float> level = program.controller.resolveFader(dca, -1).level;
			final ValueModel<Boolean> on = program.controller.connection.findChild("ch." + Arrays.asList(program.controller.strips).indexOf(dca) + ".mix.on").getValueProperty();
			program.onUi(() -> {
				program.controller.connection.findChild("ch." + Arrays.asList(program.controller.strips).indexOf(dca) + ".name").getValueProperty().accept("Drums");
				return null;
			});
			final StripWidgets.MasterStrip master = openFirstDca(program);
			final float before = program.onUi(level::getValue);
			assertEquals("Drums", program.onUi(master.name::getText));
			program.onUi(() -> {
				program.drag(master.fader, 40);
				return null;
			});
			assertNotEquals(before, program.onUi(level::getValue));
			assertEquals(Boolean.TRUE, program.onUi(on::getValue));
			program.onUi(() -> program.tap(master.mute));
			assertEquals(Boolean.FALSE, program.onUi(on::getValue));
		});
	}

	@Test
	void theMasterStripsMuteMutesTheHdDca() throws Throwable {
		ProgramWindow.run(home, 22, program -> {
			final FaderSection fader = (FaderSection) firstDca(program).parts.stream().filter(FaderSection.class::isInstance).findFirst().get();
			final StripWidgets.MasterStrip master = openFirstDca(program);
			assertEquals(Boolean.TRUE, program.onUi(fader.muteState::getValue));
			program.onUi(() -> program.tap(master.mute));
			assertEquals(Boolean.FALSE, program.onUi(fader.muteState::getValue));
		});
	}

	private static Channel firstDca(ProgramWindow program) {
		return Arrays.stream(program.controller.strips).filter(strip -> strip.type == 8).findFirst().get();
	}

	/** Opens the DCA page on the first DCA, from the mixer, and gives its master strip. */
	static StripWidgets.MasterStrip openFirstDca(ProgramWindow program) throws Exception {
		program.onUi(() -> {
			program.screens.showNow(program.screens.getScreen(6));
			final Screen screen = program.screens.getScreen(28);
			screen.handleInts(0, 0);
			program.screens.showNow(screen);
			return null;
		});
		program.waitFor(() -> ProgramWindow.find(program.root(), StripWidgets.MasterStrip.class) != null
				&& ProgramWindow.find(program.root(), StripWidgets.MasterStrip.class).boundsWidth > 0);
		return program.onUi(() -> ProgramWindow.find(program.root(), StripWidgets.MasterStrip.class));
	}
}
