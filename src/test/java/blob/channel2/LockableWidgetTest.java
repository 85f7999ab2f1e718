package blob.channel2;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.handler.Handler;
import blob.knob.Knob;
import blob.mixer.ChannelStripView;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The PEQ screen on the offline TF session opens, its graph laid out before a bank with bands is
 * bound to it, and docks the channel's strip view at the right of its body, inside the screen's view;
 * the overview's channel header (screen 8) turns its level knob to the channel's headamp gain.
 */
class LockableWidgetTest {
	@TempDir
	Path home;

	@Test
	void thePeqScreensStripViewLiesInsideTheViewAtItsRight() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final Handler<?, ?, ?> peq = program.onUi(() -> program.screens.getScreen(11));
			program.onUi(() -> {
				program.screens.showNow(peq);
				return null;
			});
			program.onUi(() -> {
				final LockableWidget view = (LockableWidget) program.screens.game.getStage().router.rootCard;
				final Widget strip = view.children.stream().filter(ChannelStripView.class::isInstance).findFirst().get();
				final String bounds = strip.boundsX + " " + strip.boundsWidth + " in " + view.boundsX + " " + view.boundsWidth;
				assertTrue(strip.boundsWidth > 0, bounds);
				assertTrue(strip.boundsX + strip.boundsWidth <= view.boundsX + view.boundsWidth, bounds);
				assertTrue(strip.boundsX > view.boundsX + view.boundsWidth / 2, bounds);
				return null;
			});
			program.onUi(() -> {
				final ChannelLinkView header = new ChannelLinkView(program.screens);
				header.update(program.controller.strips[0], program.controller);
				final Knob knob = (Knob) header.children.stream().filter(Knob.class::isInstance).findFirst().get();
				assertSame(program.controller.channels.get(0).gain, knob.valueSource);
				return null;
			});
		});
	}
}
