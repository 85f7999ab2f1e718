package blob.cleffects;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.effects.EffectModule;
import blob.message.KeyValue;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * On the offline CL session, the first effect rack whose slot (136/10) the console reports as
 * holding an effect (3) takes the effect type that the console reports at 133/0.
 */
class EffectRackTypeTest {
	@TempDir
	Path home;

	@Test
	void aRackHoldingAnEffectTakesTheEffectTypeTheConsoleReports() throws Throwable {
		ProgramWindow.run(home, 25, program -> {
			final EffectModule rack = (EffectModule) program.controller.fxProcessor.blocks[0];
			program.onUi(() -> {
				program.controller.getRenderContext().findModel(received("136/10/0", 3));
				program.controller.getRenderContext().findModel(received("133/0/0", 5));
				return null;
			});
			assertEquals(5, rack.typeValue.getValue());
		});
	}

	private static KeyValue received(String address, int value) {
		final KeyValue message = new KeyValue(address);
		message.value = value;
		return message;
	}
}
