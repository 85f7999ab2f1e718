package blob.channel;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

/**
 * A channel name set through the data API (offline TF) names the channel's mix target, and the
 * web API selects the channel by it.
 */
class ChannelNameWebTest extends ProgramWebTest {
	@Test
	void aNameSetThroughTheDataApiNamesTheMixTargetAndSelectsTheChannel() throws Exception {
		assertNotNull(program.startOffline(web, 15, Pattern.compile(Pattern.quote("\"ch.3.name\""))), program::output);
		set("ch.3.name", "\"Kick\"");
		final String targets = program.awaitGet(web, "/console/mixTargets");
		assertTrue(targets.matches("(?s).*\"index\"\\s*:\\s*3,\\s*\"name\"\\s*:\\s*\"Kick\".*"), targets);
		final String select = program.awaitGet(web, "/app/ui/selectedChannel/Kick");
		assertTrue(!select.contains("No channel found"), select);
		String selected = "";
		for (int i = 0; i < 240 && !selected.matches("(?s).*\"index\"\\s*:\\s*3,.*"); i++) {
			Thread.sleep(250);
			selected = program.awaitGet(web, "/app/ui/selectedChannel");
		}
		assertTrue(selected.matches("(?s).*\"index\"\\s*:\\s*3,.*"), selected);
	}
}
