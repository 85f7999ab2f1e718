package blob.settings7;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.config.ApplicationContext;
import blob.strip8.StripItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class GlobalSettingsTest {
	@Test
	void aLaterLoadKeepsTheCurrentStripItems() throws Exception {
		final GlobalSettings settings = new GlobalSettings();
		final ApplicationContext edited = settings.copy();
		final List<StripItem> items = settings.userAppSettings.getChannelStripState().items;
		items.remove(0);
		final List<StripItem> current = new ArrayList<>(items);
		settings.load(edited, false);
		assertEquals(current, items);
	}
}
