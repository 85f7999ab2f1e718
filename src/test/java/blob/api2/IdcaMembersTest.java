package blob.api2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mix.MixService;
import blob.mix2.ChannelController;
import blob.model2.ValueModel;

import java.io.IOException;
import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An IDCA made through the web API with a member on the offline TF session: the IDCA's on switch
 * is its members' on switches, so switching it off switches the member's channel off.
 */
class IdcaMembersTest {
	@TempDir
	Path home;

	@Test
	void anIdcaMadeWithAMemberSwitchesTheMembersOnSwitch() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final MixService service = program.app.app;
			final int web = ProgramProcess.freePort();
			program.onUi(() -> {
				service.device.apiRestEnable = true;
				service.device.apiRestPort = web;
				service.bus.dispatch(9, service.device, null);
				return null;
			});
			final ValueModel<Boolean> on = program.controller.connection.findChild("ch.0.mix.on").getValueProperty();
			final int group = program.controller.model.channelList.get(0).channelId;
			for (int i = 0; ; i++) {
				try {
					ProgramProcess.post(web, "/app/idcas", "{\"members\":[{\"from\":" + group + ",\"to\":0}]}");
					break;
				} catch (IOException e) {
					if (i == 240)
						throw e;
					Thread.sleep(250);
				}
			}
			program.onUi(() -> {
				on.update(true, null);
				((ChannelController) service.linker.channels.get(0).processor).mainPort.secondaryPort.update(false, null);
				return null;
			});
			assertEquals(false, on.getValue());
		});
	}
}
