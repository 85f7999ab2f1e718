package blob.mixer;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.effect.Effect;
import blob.model2.ValueModel;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The channel strip beside the gate screen on the offline TF session: its fader is the channel's
 * main fader, as the session's controller resolves it, so a drag up on it raises the level.
 */
class ChannelStripViewTest {
	@TempDir
	Path home;

	@Test
	void theStripBesideTheGateScreenMovesTheChannelsLevel() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final ValueModel<Number> level = program.controller.connection.findChild("ch.0.mix.lvl").getValueProperty();
			final float before = level.getValue().floatValue();
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(10));
				return null;
			});
			program.onUi(() -> {
				final Effect view = (Effect) program.root();
				final Widget strip = view.children.stream().filter(ChannelStripView.class::isInstance).findFirst().get();
				program.drag(strip, 100);
				return null;
			});
			assertTrue(level.getValue().floatValue() > before, () -> "level " + level.getValue());
		});
	}
}
