package blob.scene;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.param.ParamFactory;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Keys of captured values are equal by their key string, so a key finds its entry in a map.
 */
class ValueKeyTest {
	@Test
	void keysWithTheSameStringAreEqualAndFindTheirEntry() {
		final ValueKey stored = new ValueKey(ParamFactory.create(1), "ch.3.mix.lvl");
		final ValueKey asked = new ValueKey(ParamFactory.create(2), "ch.3.mix.lvl");
		final Map<ValueKey, String> map = new HashMap<>();
		map.put(stored, "fader");
		assertEquals(stored, asked);
		assertEquals("fader", map.get(asked));
	}
}
