package blob.channel2;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.channel.Channel;
import blob.effects.OverviewScreen;
import blob.handler.Handler;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OverviewPagesTest {
	@TempDir
	Path home;

	@Test
	void theOverviewsGateOpensTheGateScreenAndTheThemeEditorOpens() throws Throwable {
		ProgramWindow.run(home, 5, program -> {
			// The overview's gate view passes a click on its graph on as item 1, which opens the gate screen (10).
			final Handler<?, ?, ?> gate = program.onUi(() -> {
				final OverviewScreen overview = (OverviewScreen) program.screens.getScreen(8);
				// Attached as the screen manager attaches a screen it shows; the overview's own content needs console data
				// that no family here builds.
				overview.attach(program.screens);
				final GateView<?> view = new GateView<>(program.screens, program.controller);
				view.attach(overview);
				view.series.layout(0f, 0f, 100f, 100f);
				view.series.touchUp(50f, 50f, 0);
				return program.screens.current;
			});
			assertSame(program.onUi(() -> program.screens.getScreen(10)), gate);

			// The theme editor's style editor lists each state of a rule as a text button of its own.
			final Handler<?, ?, ?> themes = program.onUi(() -> program.screens.getScreen(60));
			program.onUi(() -> {
				program.screens.showNow(themes);
				return null;
			});
			assertSame(themes, program.onUi(() -> program.screens.current));
		});
	}

	@Test
	void theOverviewsEqViewShowsItsParametricPanelForAChannelWithOnlyAParametricEq() throws Throwable {
		ProgramWindow.run(home, 5, program -> program.onUi(() -> {
			final Channel channel = program.controller.strips[0];
			assertNull(channel.geq(), "the channel has a graphic EQ");
			final EqualizerView<?> view = new EqualizerView<>(program.screens);
			view.update(channel, program.controller);
			assertTrue(view.children.stream().filter(EqualizerView.ParametricEqPanel.class::isInstance).findFirst().get().isEnabled());
			return null;
		}));
	}
}
