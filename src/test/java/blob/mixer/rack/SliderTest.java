package blob.mixer.rack;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.effect.Effect;
import blob.node.NodeProcessor;
import blob.nodes.LayoutWidget;
import blob.pan.PanResult;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A strip of the main mixer on the offline TF session given another channel: a later update of the
 * result it showed before no longer reaches it, so its items stay on the new channel's result.
 */
class SliderTest {
	@Test
	void aStripGivenAnotherChannelNoLongerFollowsItsOldResult(@TempDir Path home) throws Throwable {
		ProgramWindow.run(home, 15, program -> assertTrue(program.onUi(() -> {
			program.screens.showNow(program.screens.getScreen(6));
			final Widget rack = ProgramWindow.field(((Effect) program.root()).children.get(0), LayoutWidget.class, "view");
			final Slider strip = ProgramWindow.find(rack, Slider.class);
			final PanResult old = ProgramWindow.field(strip, Slider.class, "request");
			strip.setData(program.controller.strips[1], program.controller, -1);
			old.update(old.on, old.owner);
			return ProgramWindow.field(strip, Slider.class, "request") == ProgramWindow.field(strip.entries.get(0), NodeProcessor.class, "result");
		})));
	}
}
