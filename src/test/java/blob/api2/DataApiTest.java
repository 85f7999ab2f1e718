package blob.api2;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

class DataApiTest extends ProgramWebTest {
	@Test
	void faderLevelSetThroughTheDataApiIsReadBackByGet() throws Exception {
		assertNotNull(program.startOffline(web, 15, Pattern.compile(Pattern.quote("\"ch.0.mix.lvl\""))), program::output);
		final String set = set("ch.0.mix.lvl", "-10");
		assertTrue(set.matches(String.format(VALUE, "-10\\.0", "val")), set);
		final String value = get("ch.0.mix.lvl", "val");
		assertTrue(value.matches(String.format(VALUE, "-10\\.0", "val")), value);
		final String normalized = get("ch.0.mix.lvl", "norm");
		assertTrue(normalized.matches(String.format(VALUE, "0\\.\\d+", "norm")), normalized);
	}
}
