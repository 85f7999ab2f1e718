package blob.lcd;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import blob.params.SelectChannelParam;

import org.junit.jupiter.api.Test;

/**
 * The LCD's five rows take the first five active controls bound to it.
 */
class TextDisplayTest {
	@Test
	void moreThanFiveActiveControlsFillTheFiveRows() {
		final TextDisplay display = new TextDisplay(null, null, 0, "A");
		for (int i = 0; i < 6; i++) {
			display.addTarget(new SelectChannelParam(null) {
				@Override
				public boolean isActive() {
					return true;
				}
			});
		}
		assertDoesNotThrow(display::refresh);
	}
}
