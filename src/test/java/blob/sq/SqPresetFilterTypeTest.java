package blob.sq;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

/**
 * A channel preset (offline SQ, web API) whose first EQ band holds the middle filter type sets that
 * type on the channel it is applied to, not the last one.
 */
class SqPresetFilterTypeTest extends ProgramWebTest {
	@Test
	void theRecalledBandFilterTypeIsTheStoredOne() throws Exception {
		program.startOffline(web, 5, Pattern.compile("\"ch\\.1\\.peq\\.bands\\.0\\.gain\""));
		final String stored = ProgramProcess.post(web, "/app/presets/channel/create", "{\"src\":{\"from\":0,\"to\":0},\"scope\":16}");
		final String preset = stored.replaceFirst("\"filterType\"\\s*:\\s*0", "\"filterType\": 2");
		ProgramProcess.post(web, "/app/presets/channel/apply", "{\"data\":" + preset + ",\"scope\":16,\"channel\":{\"from\":0,\"to\":1}}");
		final String band = "(?s).*\"bands\"\\s*:\\s*\\[\\{\\s*\"filterType\"\\s*:\\s*2\\s*\\}.*";
		String recalled = "";
		for (int i = 0; i < 240 && !recalled.matches(band); i++) {
			Thread.sleep(250);
			recalled = ProgramProcess.post(web, "/app/presets/channel/create", "{\"src\":{\"from\":0,\"to\":1},\"scope\":16}");
		}
		assertTrue(recalled.matches(band), recalled + program.output());
	}
}
