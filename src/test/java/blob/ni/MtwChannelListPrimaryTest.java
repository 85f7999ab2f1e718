package blob.ni;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.color.ColorState;

import java.util.List;

import org.junit.jupiter.api.Test;

class MtwChannelListPrimaryTest {

	@Test
	void presetEntriesTakeTheNameAndStyleOfTheirCodesPlainColour() {
		final List<ColorState> colors = new MtwChannelListPrimary().colorStates(0);
		final ColorState cyan = colors.get(3);
		assertEquals("Cyan", cyan.name);
		assertEquals("mixer-cyan", cyan.styleName);
		assertEquals(7, cyan.color);
		final ColorState red = colors.get(8);
		assertEquals("Red", red.name);
		assertEquals("mixer-red", red.styleName);
		assertEquals(9, red.value);
		assertEquals("Purple", colors.get(11).name);
	}
}
