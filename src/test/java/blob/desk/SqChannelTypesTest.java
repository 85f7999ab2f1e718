package blob.desk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

/**
 * The SQ session's strips carry the channel type of their desk group, so the web API's channel
 * architecture names the mixes, FX sends and returns, matrices and main mix by their kind.
 */
class SqChannelTypesTest extends ProgramWebTest {
	@Test
	void theChannelArchitectureOfTheSqSessionNamesEachKindOfStrip() throws Exception {
		assertNotNull(program.startOffline(web, 5, Pattern.compile("\"(ch\\.87)\"")), program::output);
		final Set<String> kinds = new TreeSet<>();
		final Matcher typeName = Pattern.compile("\"typeName\"\\s*:\\s*\"([^\"]*)\"").matcher(program.awaitGet(web, "/console/information"));
		while (typeName.find())
			kinds.add(typeName.group(1));
		assertEquals(Set.of("Input", "Mix", "FX send", "FX return", "Matrix", "Main", "DCA"), kinds);
	}
}
