package blob.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.config.ApplicationContext;
import blob.layout3.TextNode;
import blob.presets3.WidgetFactory;

import org.junit.jupiter.api.Test;

class ChoiceItemTest {

	private static ConfigItem.ChoiceItem find(ConfigGroup pages, String title) {
		for (ConfigSection page : pages)
			for (ConfigItem<?> item : page.items)
				if (title.equals(item.title)) return (ConfigItem.ChoiceItem) item;
		throw new AssertionError(title);
	}

	@Test
	void aLabelsSettingsShowTheStoredChoiceOfUnnumberedAndNumberedOptions() {
		final TextNode label = new TextNode(WidgetFactory.findType("lbl"));
		label.load(new ApplicationContext().setInt("colorMode", 1).setInt("tpos", 1));

		// As the action panel builds a node's settings pages from the node's own config.
		final ConfigGroup pages = label.buildConfigs(label.writeConfig());

		assertEquals("Foreground", find(pages, "Color palette").selectedText());
		assertEquals("Left", find(pages, "Text position").selectedText());
	}
}
