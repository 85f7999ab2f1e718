package blob.control;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.param.ParamFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ThrottledPropertyTest {

	@Test
	void listenersHearEachChangeOfTheSourceOnce() {
		final ParamFactory<Integer> source = ParamFactory.create(0);
		final ThrottledProperty<Integer> throttled = new ThrottledProperty<>(source);
		final List<Object> heard = new ArrayList<>();
		throttled.addListener((value, origin) -> heard.add(value + " from " + origin));

		source.update(5, "user");
		source.setContext("console");

		assertEquals(List.of("5 from user", "5 from console"), heard);
	}
}
