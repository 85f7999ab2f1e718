package blob.effects;

import static org.junit.jupiter.api.Assertions.assertSame;

import blob.license.MixerConfigurator;
import blob.mix.MixService;
import blob.mixer.MixerModel;
import blob.routes.RouteListView;
import blob.settings.ControllerSettings;
import blob.settings7.MixerEntry;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The assignment page (69), shown on the offline TF session, then opened again once that session
 * ended and an SQ session started, as the start screen starts one (its mixer shown in between),
 * shows the route list it built for the SQ's selected channel, not the TF's list it showed before.
 */
class AssignmentSessionSwitchTest {
	@TempDir
	Path home;

	@Test
	void theShownRouteListIsTheNewSessionsAfterAFamilyChange() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final MixService service = program.app.app;
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(69));
				service.watcher.disconnect();
				return null;
			});
			for (int i = 0; i < 600 && service.player != null; i++)
				Thread.sleep(100);
			final MixerModel model = MixerModel.registry().find(5);
			final ControllerSettings settings = new ControllerSettings(new MixerEntry());
			service.msgQueue.post(() -> service.watcher.connectToIndex(model, model.getOutputs().get(0).number, settings,
					new MixerConfigurator(program.screens, program.app, program.app.getContext(), settings), (player, resume) -> { }));
			for (int i = 0; i < 600 && service.player == null; i++)
				Thread.sleep(100);
			service.msgQueue.awaitIdle(60000);
			// The connection state handler shows the mixer once the session is connected: the page is opened again.
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(69));
				return null;
			});
			final AssignmentModule.AssignmentController shown = program.onUi(() -> ProgramWindow.find(program.root(), AssignmentModule.AssignmentController.class));
			assertSame(shown.routeList, program.onUi(() -> ProgramWindow.find(shown.children.get(0), RouteListView.class)));
		});
	}
}
