package blob.host;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.effect.Effect;
import blob.effects.ScribbleStripPage;
import blob.mixer.rack.Slider;
import blob.nodes.LayoutWidget;
import blob.panel.SourcePanel;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main mixer on the offline SD session with the channel button's click set to "Scribble
 * Strip": a press on the second strip's button opens the scribble strip page on that channel,
 * and the channel stays selected.
 */
class StripPageChannelTest {
	@TempDir
	Path home;

	@Test
	void aPageOpenedFromTheSecondStripShowsTheSecondChannel() throws Throwable {
		ProgramWindow.run(home, 21, program -> {
			final List<Slider> strips = program.onUi(() -> {
				program.app.defaultStrip.itemSet.getChBtnSettings().clickAction = 2;
				program.screens.showNow(program.screens.getScreen(6));
				final Widget rack = ProgramWindow.field(((Effect) program.root()).children.get(0), LayoutWidget.class, "view");
				return ProgramWindow.findAll(rack, Slider.class);
			});
			program.onUi(() -> program.tap(ProgramWindow.find(strips.get(1), SourcePanel.class)));
			assertEquals(List.of(1, 1), program.onUi(() -> List.of(((ScribbleStripPage) program.screens.current).channelIndex,
					program.app.app.getChannelState().channelSelect.getValue().info.index)));
		});
	}
}
