package blob.channel2;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.model2.ValueModel;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main mix page on the offline TF session: its level knob is the channel's fader, so a drag up
 * on it raises the level.
 */
class MixPageLevelTest {
	@TempDir
	Path home;

	@Test
	void theMixPagesKnobMovesTheChannelsLevel() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final ValueModel<Number> level = program.controller.connection.findChild("ch.0.mix.lvl").getValueProperty();
			final float before = level.getValue().floatValue();
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(14));
				return null;
			});
			program.onUi(() -> {
				final MixPanel panel = ProgramWindow.find(program.root(), MixPanel.class);
				final MixPanel.MixTitle footer = ProgramWindow.field(panel, MixPanel.class, "footer");
				program.drag(footer.knob, 100);
				return null;
			});
			assertTrue(level.getValue().floatValue() > before, () -> "level " + level.getValue());
		});
	}
}
