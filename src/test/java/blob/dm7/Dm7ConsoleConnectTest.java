package blob.dm7;

import static org.junit.jupiter.api.Assertions.assertNull;

import blob.settings7.MixerEntry;
import blob.tfprotocol.TfConsoleConnectTest;
import blob.zl.ControlHandle;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;

/**
 * The DM7 family connects by address to the TF stand-in named a DM7, through the driver the two
 * families share: the session runs as the DM7 and firmware the stand-in names, the first input's
 * fader set on the stand-in reads back in the program and a fader set in the program reaches it.
 * A session connected as the program connects one then finishes its value sync: the stand-in
 * answers each module the session's keys name.
 */
class Dm7ConsoleConnectTest extends TfConsoleConnectTest {
	@Override
	@Test
	protected void aConnectByAddressRunsTheSessionAsTheStandInNamesItselfAndItsFaderGoesBothWays() throws Exception {
		connects("DM7", 9, "1\\.0");
		try {
			ProgramWindow.run(home.resolve("window"), -1, program -> {
				final MixerEntry entry = new MixerEntry();
				entry.host = "127.0.0.1";
				program.connect(9, entry);
				final ControlHandle sync = program.controller.getDriver().getOutput();
				program.waitFor(() -> !sync.isActive());
				assertNull(sync.error);
			});
		} catch (Throwable e) {
			throw new AssertionError(e);
		}
	}
}
