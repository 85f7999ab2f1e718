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
 * The main mixer's strips on the offline TF session with only the strip item "Mix on": the first
 * strip's item is lit while the channel's main send is on (`ch.0.mix.on`).
 */
class MixOnItemTest {
	@TempDir
	Path home;

	@Test
	void theMixOnItemOfAStripIsLitWhileItsMainSendIsOn() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final Button on = program.onUi(() -> {
				program.app.defaultStrip.itemSet.items.clear();
				program.app.defaultStrip.itemSet.items.add(new StripItem("mixOn"));
				program.app.defaultStrip.rebuild();
				program.controller.connection.findChild("ch.0.mix.on").<Boolean>getValueProperty().setValue(true, null);
				program.screens.showNow(program.screens.getScreen(6));
				final Widget rack = ProgramWindow.field(((Effect) program.root()).children.get(0), LayoutWidget.class, "view");
				return ProgramWindow.button(ProgramWindow.find(rack, Slider.class), "Mix On");
			});
			assertEquals(Widget.scratch.styles.find("button b-rad0 enabled").get("background-color"),
					program.onUi(() -> on.background.style.get("background-color")));
		});
	}
}
