package blob.mixer15;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

class UcOfflineSessionTest extends ProgramWebTest {
	@Test
	void type18SessionListsItsTracksAndReadsBackAFaderLevelSetThroughTheDataApi() throws Exception {
		assertOfflineFaderReadsBack(18, "ch.60.fader.level", "ch.0.fader.level", "0.25", "0.25");
	}

	/** An EQ band's frequency is on the EQ's frequency scale: 1 kHz set as a value is a position inside the scale. */
	@Test
	void anEqBandFrequencySetInHertzIsAPositionOnItsScale() throws Exception {
		assertNotNull(program.startOffline(web, 18, Pattern.compile(Pattern.quote("\"ch.0.peq.bands.0.freq\""))), program::output);
		set("ch.0.peq.bands.0.freq", "1000");
		final String position = get("ch.0.peq.bands.0.freq", "norm");
		assertTrue(position.matches(String.format(VALUE, "0\\.\\d+", "norm")), position);
	}
}
