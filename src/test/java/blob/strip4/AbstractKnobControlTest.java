package blob.strip4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.settings.ConfigItem;
import blob.strip8.DefaultStripLayout;
import blob.strip8.StripItem;

import org.junit.jupiter.api.Test;

/**
 * The settings page of a strip's knob: the Long Click choice sets the knob's long-click action,
 * apart from its double-click action, which keeps inheriting the strip's.
 */
class AbstractKnobControlTest {
	@Test
	@SuppressWarnings("unchecked")
	void longClickSetsTheLongClickActionAndLeavesDoubleClick() {
		final DefaultStripLayout strip = new DefaultStripLayout();
		final ToggleKnobControl knob = new ToggleKnobControl(new StripItem("knob"), strip);
		final ConfigItem<?> longClick = knob.buildConfig().get(0).items.stream()
				.filter(item -> "Long Click".equals(item.title)).findFirst().get();
		((ConfigItem<Integer>) longClick).binding.update(1, null);
		knob.load();
		assertEquals(1, knob.settings.longClickAction);
		assertEquals(strip.slider.doubleClickAction, knob.settings.doubleClickAction);
	}
}
