package blob.convert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import blob.api.ApiException;

import org.junit.jupiter.api.Test;

class ConvertersTest {

	private final Converters converters = new Converters();

	@Test
	void numbersConvertByTruncationAndBooleansAsOneAndZero() {
		assertEquals(2, converters.convert(2.7f, Float.class, Integer.class));
		assertEquals(-2L, converters.convert(-2.7, Double.class, Long.class));
		assertEquals(3.0, converters.convert(3, Integer.class, Double.class));
		assertEquals(1, converters.convert(true, Boolean.class, Integer.class));
		assertEquals(0f, converters.convert(false, Boolean.class, Float.class));
		assertEquals(true, converters.convert(-4L, Long.class, Boolean.class));
		assertEquals(false, converters.convert(0.0f, Float.class, Boolean.class));
	}

	@Test
	void theBooleanConverterTakesANonzeroDoubleAsTrue() {
		assertEquals(true, Converters.BOOLEAN.convert(1.0));
	}

	@Test
	void unregisteredPairsAreRefused() {
		assertThrows(ApiException.class, () -> converters.convert("1", String.class, Integer.class));
		assertThrows(ApiException.class, () -> converters.convert(1, Number.class, Float.class));
		assertThrows(ApiException.class, () -> converters.convert(1, Integer.class, String.class));
	}
}
