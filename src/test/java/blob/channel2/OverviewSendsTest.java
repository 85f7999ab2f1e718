package blob.channel2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.channel.Channel;
import blob.effects.SendsScreen;
import blob.handler.Handler;
import blob.mixer.rack.Slider;
import blob.nodes.LayoutWidget;
import blob.options.OptionButton;
import blob.panel.SourcePanel;
import blob.widget.Widget;

import com.badlogic.gdx.Gdx;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The overview (8): on the offline HD session its choice column offers the channel's sends, and a
 * tap on one opens the sends page (13) on that channel; on each family, a tap on the first strip's
 * channel button on the mixer (6) opens it and it draws with no crash report.
 */
class OverviewSendsTest {
	private static final List<String> crashes = ProgramWindow.crashReports();

	@TempDir
	Path home;

	@Test
	void aSendTappedOnTheOverviewOpensTheSendsPageOnTheChannel() throws Throwable {
		ProgramWindow.run(home, 22, program -> {
			final Channel channel = program.controller.strips[1];
			program.onUi(() -> {
				program.app.app.channelState.channelSelect.update(channel, null);
				program.screens.showNow(program.screens.getScreen(8));
				return null;
			});
			awaitOverviewDrawn(program);
			program.onUi(() -> program.tap(ProgramWindow.find(ProgramWindow.find(program.root(), ChoiceWidget.class), OptionButton.class)));
			final Handler<?, ?, ?> sends = program.onUi(() -> program.screens.current);
			assertSame(program.onUi(() -> program.screens.getScreen(13)), sends);
			assertEquals(1, ((SendsScreen) sends).channelIndex);
		});
	}

	@ParameterizedTest
	@ValueSource(ints = {15, 18, 9, 11, 10, 1, 20, 21, 22, 5, 2, 6, 12, 19, 24, 3, 8})
	void aTapOnTheFirstStripOpensTheOverviewWithNoCrash(int console) throws Throwable {
		ProgramWindow.run(home, console, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(6));
				return null;
			});
			SourcePanel button = null;
			for (int i = 0; i < 600 && button == null; i++) {
				button = program.onUi(() -> {
					final SourcePanel first = ProgramWindow.find(firstStrip(program.root()), SourcePanel.class);
					return first != null && first.isEnabled() && first.boundsWidth > 0 ? first : null;
				});
				if (button == null)
					Thread.sleep(50);
			}
			assertNotNull(button, "console " + console + ": no strip on the mixer");
			final SourcePanel tapped = button;
			crashes.clear();
			program.onUi(() -> program.tap(tapped));
			awaitOverviewDrawn(program);
			assertTrue(crashes.isEmpty(), () -> "console " + console + ": " + crashes);
		});
	}

	/** The first strip of the mixer's rack under the widget, which a layout node's widget holds as its view; null where there is none. */
	private static Slider firstStrip(Widget widget) throws ReflectiveOperationException {
		for (LayoutWidget<?, ?> node : ProgramWindow.findAll(widget, LayoutWidget.class)) {
			final Slider strip = ProgramWindow.find(ProgramWindow.field(node, LayoutWidget.class, "view"), Slider.class);
			if (strip != null)
				return strip;
		}
		return null;
	}

	/** Waits until the overview is the current screen and a frame has been drawn since it became so. */
	private static void awaitOverviewDrawn(ProgramWindow program) throws Exception {
		long shown = -1;
		for (int i = 0; i < 600 && (shown < 0 || program.onUi(() -> Gdx.graphics.getFrameId()) <= shown); i++) {
			if (shown < 0)
				shown = program.onUi(() -> program.screens.current == program.screens.getScreen(8) ? Gdx.graphics.getFrameId() : -1L);
			Thread.sleep(50);
		}
		assertSame(program.onUi(() -> program.screens.getScreen(8)), program.onUi(() -> program.screens.current));
		assertTrue(shown >= 0 && program.onUi(() -> Gdx.graphics.getFrameId()) > shown);
	}
}
