package blob.sq;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

class SqChannelPresetTest extends ProgramWebTest {
	private static final Pattern EQ_SCOPE = Pattern.compile("\"name\"\\s*:\\s*\"EQ\",\\s*\"bitPos\"\\s*:\\s*(\\d+)");
	private static final String GAIN = "peq.bands.0.gain";

	@Test
	void channelPresetStoredOnOneChannelSetsTheEqOfAnother() throws Exception {
		program.startOffline(web, 5, Pattern.compile("\"(ch\\.1\\." + Pattern.quote(GAIN) + ")\""));
		final Matcher eq = EQ_SCOPE.matcher(program.awaitGet(web, "/app/presets/scopes"));
		assertTrue(eq.find(), program::output);

		set("ch.0." + GAIN, "6");
		final int scope = 1 << Integer.parseInt(eq.group(1));
		final String preset = ProgramProcess.post(web, "/app/presets/channel/create", "{\"src\":{\"from\":0,\"to\":0},\"scope\":" + scope + "}");
		ProgramProcess.post(web, "/app/presets/channel/apply",
				"{\"data\":" + preset + ",\"scope\":" + scope + ",\"channel\":{\"from\":0,\"to\":1}}");
		String gain = get("ch.1." + GAIN, "val");
		for (int i = 0; i < 120 && !gain.matches(String.format(VALUE, "6\\.0", "val")); i++) {
			Thread.sleep(500);
			gain = get("ch.1." + GAIN, "val");
		}
		assertTrue(gain.matches(String.format(VALUE, "6\\.0", "val")), gain + program.output());
	}
}
