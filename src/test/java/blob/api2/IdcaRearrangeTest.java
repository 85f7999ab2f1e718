package blob.api2;

import static org.junit.jupiter.api.Assertions.assertSame;

import blob.mix.MixService;
import blob.mix2.MixChannel;
import blob.setup2.ChannelSendsScreen;
import blob.setup2.LayerSettings;
import blob.setup2.LayersScreen;
import blob.slot.ChannelSlot;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * IDCAs rearranged through the web API: a layer's Edit on an IDCA opens that IDCA's setup.
 */
class IdcaRearrangeTest {
	@TempDir
	Path home;

	@Test
	void editOnALayerOpensTheIdcaItHoldsAfterTheWebApiRearrangesThem() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final MixService service = program.app.app;
			final int web = ProgramProcess.freePort();
			program.onUi(() -> {
				service.device.apiRestEnable = true;
				service.device.apiRestPort = web;
				service.bus.dispatch(9, service.device, null);
				for (int i = 0; i < 2; i++) {
					addIdca(program);
				}
				return null;
			});
			final MixChannel first = service.linker.channels.get(0);
			for (int i = 0; ; i++) {
				try {
					ProgramProcess.post(web, "/app/idcas/rearrange", "{\"newIndices\":[1,0]}");
					break;
				} catch (IOException e) {
					if (i == 240)
						throw e;
					Thread.sleep(250);
				}
			}
			assertSame(first, service.linker.channels.get(1));

			final ChannelSendsScreen setup = program.onUi(() -> {
				openLayer(program);
				final List<ChannelSlot> items = service.engine.layerAt(0).getItems();
				int item = 0;
				while (items.get(item).channel != first)
					item++;
				((LayerSettings) program.screens.current).onClick(1, item);
				return (ChannelSendsScreen) program.screens.current;
			});
			assertSame(first, ProgramWindow.field(setup, ChannelSendsScreen.class, "mixChannel"));
		});
	}

	private static void openLayer(ProgramWindow program) {
		final LayersScreen screen = program.screens.getScreen(19);
		program.screens.showNow(screen);
		screen.accept(2, 0);
	}

	private static void addIdca(ProgramWindow program) {
		openLayer(program);
		((LayerSettings) program.screens.current).handleAction(8, null);
	}
}
