package blob.control;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.param.ParamFactory;

import org.junit.jupiter.api.Test;

/**
 * A flag set past the end of its source text lengthens the text with off flags up to its place.
 */
class CharFlagBindingTest {

	@Test
	void aFlagSetPastTheEndOfTheTextIsWrittenIntoIt() {
		final ParamFactory<String> flags = ParamFactory.create("+-");
		new CharFlagBinding(flags, 4).update(true, null);
		assertEquals("+---+", flags.getValue());
	}
}
