package blob.dynamics4;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.regex.Pattern;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

class DynamicsBindingsTest extends ProgramWebTest {
	@Test
	void sdInputChannelsGetTheCompressorTheirRuleTableNames() throws Exception {
		assertNotNull(program.startOffline(web, 21, Pattern.compile(Pattern.quote("\"ch.0.rawGate\""))), program::output);
	}
}
