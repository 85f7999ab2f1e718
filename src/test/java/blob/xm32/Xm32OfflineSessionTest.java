package blob.xm32;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

class Xm32OfflineSessionTest extends ProgramWebTest {
	@Test
	void x32SessionListsItsStripsAndReadsBackAFaderLevelSetThroughTheDataApi() throws Exception {
		assertOfflineFaderReadsBack(1, "ch.79.fader.level", "ch.0.fader.level", "-10", "-10.0");
	}

	/** A bus strip has the six-band equalizer its rule gives the buses; a band's gain reads back in dB. */
	@Test
	void aBusEqBandGainSetThroughTheDataApiReadsBack() throws Exception {
		assertOfflineFaderReadsBack(1, "ch.48.peq.bands.6.gain", "ch.48.peq.bands.6.gain", "4.5", "4.5");
	}
}
