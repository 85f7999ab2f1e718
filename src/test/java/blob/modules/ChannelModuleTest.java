package blob.modules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.handler.Handler;
import blob.model2.ValueModel;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChannelModuleTest {
	@TempDir
	Path home;

	@Test
	void theMainFaderOfAnHdStripIsItsFaderSectionsLevelAndItsPeqScreenOpens() throws Throwable {
		ProgramWindow.run(home, 22, program -> {
			// The main fader as the mixer's channel strips resolve it, moved as a fader drag moves it.
			@SuppressWarnings("unchecked")
			final ValueModel<Float> fader = program.onUi(() -> program.controller.resolveFader(program.controller.strips[0], -1).level);
			program.onUi(() -> {
				fader.update(-10f, null);
				return null;
			});
			assertEquals(-10f, ((Number) program.onUi(() -> program.controller.connection.findChild("ch.0.fader.level").getValueProperty().getValue())).floatValue());
			// The PEQ screen's analyzer and graph take HD's EQ band scales.
			final Handler<?, ?, ?> peq = program.onUi(() -> program.screens.getScreen(11));
			program.onUi(() -> {
				program.screens.showNow(peq);
				return null;
			});
			assertSame(peq, program.screens.current);
		});
	}
}
