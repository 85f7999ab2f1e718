package blob.tfmixer;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

/**
 * A mute group's name (offline TF, `mutegrp.3.name`) takes up to the 64 characters its
 * `MaxLengthValidator` allows; a longer one set through the data API is refused.
 */
class TfMuteGroupNameTest extends ProgramWebTest {
	@Test
	void aNameOverSixtyFourCharactersIsRefused() throws Exception {
		assertNotNull(program.startOffline(web, 15, Pattern.compile(Pattern.quote("\"mutegrp.3.name\""))), program::output);
		final String limit = "x".repeat(64);
		set("mutegrp.3.name", "\"" + limit + "\"");
		assertTrue(set("mutegrp.3.name", "\"" + limit + "y\"").startsWith("Invalid text"), program::output);
		assertTrue(get("mutegrp.3.name", "val").matches(String.format(VALUE, "\"" + limit + "\"", "val")), program::output);
	}
}
