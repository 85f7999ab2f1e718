package blob.mixer.rack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.effect.Effect;
import blob.nodes.LayoutWidget;
import blob.panel.SourcePanel;
import blob.settings7.MixerSettings;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main mixer's strip rack on the offline SD session with the user setting "Highlight Channel"
 * on: a press on the second strip's channel button, set to select its channel, highlights that
 * strip and no other, as the first commit's single strip element follows the selection.
 */
class StripHighlightTest {
	@TempDir
	Path home;

	@Test
	void theStripOfTheChannelSelectedOnTheMixerScreenIsHighlighted() throws Throwable {
		ProgramWindow.run(home, 21, program -> {
			final List<Slider> strips = program.onUi(() -> {
				final MixerSettings settings = program.app.app.device.userAppSettings;
				settings.update(settings.getConfig().set("hlSelCh", true));
				program.app.defaultStrip.itemSet.getChBtnSettings().clickAction = 5;
				program.screens.showNow(program.screens.getScreen(6));
				final Widget rack = ProgramWindow.field(((Effect) program.root()).children.get(0), LayoutWidget.class, "view");
				return ProgramWindow.findAll(rack, Slider.class);
			});
			program.onUi(() -> program.tap(ProgramWindow.find(strips.get(1), SourcePanel.class)));
			assertEquals(List.of(false, true), program.onUi(() -> List.of(strips.get(0).highlighted, strips.get(1).highlighted)));
		});
	}
}
