package blob.strips;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The offline SD session: the strips' taps name the mixes they feed, so the session offers those
 * mixes as sends on the faders, enough for the fader section's "Sends on Fader" choice (enabled
 * from two).
 */
class SdSendsOnFaderTest {
	@TempDir
	Path home;

	@Test
	void theSessionOffersTheMixesAsSendsOnTheFaders() throws Throwable {
		ProgramWindow.run(home, 21, program -> assertTrue(program.onUi(() -> program.app.app.engine.getSends().size()) > 1));
	}
}
