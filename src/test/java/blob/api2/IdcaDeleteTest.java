package blob.api2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mix.MixService;
import blob.setup2.LayerSettings;
import blob.setup2.LayersScreen;

import java.io.IOException;
import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An IDCA put on a layer by the layer setup and deleted through the web API on the offline SD
 * session is gone from the layer too.
 */
class IdcaDeleteTest {
	@TempDir
	Path home;

	@Test
	void anIdcaDeletedThroughTheApiLeavesItsLayer() throws Throwable {
		ProgramWindow.run(home, 21, program -> {
			final MixService service = program.app.app;
			final int web = ProgramProcess.freePort();
			final int items = program.onUi(() -> {
				service.device.apiRestEnable = true;
				service.device.apiRestPort = web;
				service.bus.dispatch(9, service.device, null);
				final LayersScreen screen = program.screens.getScreen(19);
				program.screens.showNow(screen);
				final int before = service.engine.layerAt(0).getItems().size();
				screen.accept(2, 0);
				((LayerSettings) program.screens.current).handleAction(8, null);
				return before;
			});
			for (int i = 0; ; i++) {
				try {
					ProgramProcess.post(web, "/app/idcas/0/delete", "{}");
					break;
				} catch (IOException e) {
					if (i == 240)
						throw e;
					Thread.sleep(250);
				}
			}
			assertEquals(0, service.linker.channels.size());
			assertEquals(items, (int) program.onUi(() -> service.engine.layerAt(0).getItems().size()));
		});
	}
}
