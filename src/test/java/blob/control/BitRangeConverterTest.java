package blob.control;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model2.ConstantModel;

import org.junit.jupiter.api.Test;

class BitRangeConverterTest {

	@Test
	void viewReadsOnlyTheFieldEvenFromNegativeSources() {
		assertEquals(0b101, new BitRangeConverter(new ConstantModel<>(0b1101_0000), 4, 3).toView(0b1101_0000));
		assertEquals(0b111, new BitRangeConverter(new ConstantModel<>(-1), 28, 3).toView(-1));
	}

	@Test
	void modelWriteReplacesTheFieldAndKeepsTheBitsAround() {
		final BitRangeConverter field = new BitRangeConverter(new ConstantModel<>(0xFFFF), 4, 3);
		assertEquals(0xFF8F | (0b010 << 4), field.toModel(0b010));
		// a too-wide value is masked and cannot spill into bit 7
		assertEquals(0xFF8F | (0b111 << 4), field.toModel(0b1111));
	}
}
