package blob.mixer;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.effect.Effect;
import blob.model2.ValueModel;
import blob.stage.GameStage;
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
				final Effect view = (Effect) program.screens.game.getStage().router.rootCard;
				final Widget strip = view.children.stream().filter(ChannelStripView.class::isInstance).findFirst().get();
				final GameStage stage = program.screens.game.getStage();
				final int x = (int) (strip.boundsX + strip.boundsWidth / 2);
				final int y = (int) (strip.boundsY + strip.boundsHeight / 2);
				stage.touchDown(x, y, 0, 0);
				stage.touchDragged(x, y - 100, 0);
				stage.touchUp(x, y - 100, 0, 0);
				return null;
			});
			assertTrue(level.getValue().floatValue() > before, () -> "level " + level.getValue());
		});
	}
}
