package blob.strips;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.channel.Channel;
import blob.model2.ValueModel;
import blob.screen.Screen;

import java.nio.file.Path;
import java.util.Arrays;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The DCA page's master strip (28, offline SD): a tap on its Mute switches the DCA's mix off.
 */
class DcaMasterMuteTest {
	@TempDir
	Path home;

	@Test
	void theMasterStripsMuteSwitchesTheDcaOff() throws Throwable {
		ProgramWindow.run(home, 21, program -> {
			final Channel dca = Arrays.stream(program.controller.strips).filter(strip -> strip.type == 8).findFirst().get();
			final ValueModel<Boolean> on = program.controller.connection.findChild("ch." + Arrays.asList(program.controller.strips).indexOf(dca) + ".mix.on").getValueProperty();
			final StripWidgets.MasterStrip master = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(6));
				final Screen screen = program.screens.getScreen(28);
				screen.handleInts(0, 0);
				program.screens.showNow(screen);
				return ProgramWindow.find(program.root(), StripWidgets.MasterStrip.class);
			});
			assertEquals(Boolean.TRUE, program.onUi(on::getValue));
			program.onUi(() -> program.tap(master.mute));
			assertEquals(Boolean.FALSE, program.onUi(on::getValue));
		});
	}
}
