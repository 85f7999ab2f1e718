package blob.strip4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.button.Button;
import blob.effect.Effect;
import blob.mixer.rack.Slider;
import blob.nodes.LayoutWidget;
import blob.strip8.StripItem;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main mixer's strips on the offline HD session with the strip item "Processing" added: the
 * first strip's EQ item is lit while the channel's equaliser is on (`ch.0.peq.on`).
 */
class ProcessingItemsTest {
	@TempDir
	Path home;

	@Test
	void theEqItemOfAStripIsLitWhileTheChannelsEqIsOn() throws Throwable {
		ProgramWindow.run(home, 22, program -> {
			final Button eq = program.onUi(() -> {
				program.app.defaultStrip.itemSet.items.add(0, new StripItem("items"));
				program.app.defaultStrip.rebuild();
				program.controller.connection.findChild("ch.0.peq.on").<Boolean>getValueProperty().setValue(true, null);
				program.screens.showNow(program.screens.getScreen(6));
				final Widget rack = ProgramWindow.field(((Effect) program.root()).children.get(0), LayoutWidget.class, "view");
				return ProgramWindow.button(ProgramWindow.find(rack, Slider.class), "EQ");
			});
			assertEquals(Widget.scratch.styles.find("button b-rad0 enabled").get("background-color"),
					program.onUi(() -> eq.background.style.get("background-color")));
		});
	}
}
