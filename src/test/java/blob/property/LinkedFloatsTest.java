package blob.property;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.param.ParamFactory;
import blob.style.ColorValue;

import org.junit.jupiter.api.Test;

class LinkedFloatsTest {

	@Test
	void raisingOneLinkedValueRaisesTheOtherByTheSameAmount() {
		ParamFactory<Float> first = ParamFactory.create(-6f, new ColorValue(0f));
		ParamFactory<Float> second = ParamFactory.create(-10f, new ColorValue(0f));
		new LinkedFloats(first, second).update(Boolean.TRUE, null);
		first.update(-3f, "user");
		assertEquals(-7f, second.getValue(), 1e-6f);
	}

	@Test
	void aRefreshWhileListenedToKeepsTheLink() {
		ParamFactory<Float> first = ParamFactory.create(-6f, new ColorValue(0f));
		ParamFactory<Float> second = ParamFactory.create(-10f, new ColorValue(0f));
		LinkedFloats link = new LinkedFloats(first, second);
		link.addListener((value, sender) -> { });
		link.update(Boolean.TRUE, null);
		link.refresh();
		first.update(-3f, "user");
		assertEquals(-7f, second.getValue(), 1e-6f);
	}
}
