package blob.channel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

/**
 * The PEQ's in switch on the offline TF session, switched out through the data API: the
 * equaliser's node offers it as "peq.on", and no key named "bypass" reads its on state backwards.
 */
class PeqOnKeyTest extends ProgramWebTest {
	@Test
	void theEqualisersSwitchIsOfferedUnderOnOnly() throws Exception {
		assertNotNull(program.startOffline(web, 15, Pattern.compile(Pattern.quote("\"ch.0.peq.on\""))), program::output);
		final String set = set("ch.0.peq.on", "false");
		assertTrue(set.matches(String.format(VALUE, "false", "val")), set);
		final String paths = program.awaitGet(web, "/console/data/paths/ch.0.peq");
		assertTrue(paths.contains("\"ch.0.peq.on\""), paths);
		assertFalse(paths.contains("\"ch.0.peq.bypass\""), paths);
	}
}
