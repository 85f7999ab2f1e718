package blob.mixer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The channels mask of a snippet: the snippets screen binds its source, effect and bus group
 * buttons to bits 0 up in that order, and its "All" writes 2^27 - 1, so every button lies in
 * bits 0 to 26 and "All" turns each one on.
 */
class SnippetTest {
	private static final int ALL = 134217727;
	private static final int EFFECTS = 8;

	@Test
	void allSetsEveryButtonOfTheChannelsMaskAndNoOtherBit() {
		int buttons = 0;
		for (int bit = 0; bit < Snippet.SOURCE_NAMES.length + EFFECTS + Snippet.BUS_NAMES.length; bit++) {
			buttons |= 1 << bit;
		}
		assertEquals(ALL, buttons);
	}
}
