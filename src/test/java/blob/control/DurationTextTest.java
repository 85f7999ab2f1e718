package blob.control;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model2.ConstantModel;

import org.junit.jupiter.api.Test;

class DurationTextTest {

	@Test
	void secondsShowAsHoursMinutesSecondsWithOptionalCountdownSign() {
		assertEquals("01:02:05", new DurationText(new ConstantModel<>(3725)).getValue());
		assertEquals("00:00:59", new DurationText(new ConstantModel<>(59)).getValue());
		assertEquals("100:00:00", new DurationText(new ConstantModel<>(360_000)).getValue());
		final DurationText countdown = new DurationText(new ConstantModel<>(61));
		countdown.countdown = true;
		assertEquals("-00:01:01", countdown.getValue());
	}
}
