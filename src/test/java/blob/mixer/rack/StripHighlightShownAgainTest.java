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
 * The main mixer's strip rack on the offline TF session with "Highlight Channel" on: the strip of
 * the channel selected there is highlighted again when the mixer is shown again after the layers
 * screen, as the strips built anew lay out their items.
 */
class StripHighlightShownAgainTest {
	@TempDir
	Path home;

	@Test
	void theSelectedChannelsStripIsHighlightedWhenTheMixerIsShownAgain() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				final MixerSettings settings = program.app.app.device.userAppSettings;
				settings.update(settings.getConfig().set("hlSelCh", true));
				program.app.defaultStrip.itemSet.getChBtnSettings().clickAction = 5;
				program.screens.showNow(program.screens.getScreen(6));
				return null;
			});
			program.waitFor(() -> strips(program).size() > 1 && ProgramWindow.find(strips(program).get(1), SourcePanel.class).boundsWidth > 0);
			program.onUi(() -> program.tap(ProgramWindow.find(strips(program).get(1), SourcePanel.class)));
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(19));
				return null;
			});
			program.waitFor(() -> program.screens.current == program.screens.getScreen(19));
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(6));
				return null;
			});
			program.waitFor(() -> strips(program).size() > 1 && strips(program).get(1).highlighted);
			assertEquals(List.of(false, true), program.onUi(() -> List.of(strips(program).get(0).highlighted, strips(program).get(1).highlighted)));
		});
	}

	private static List<Slider> strips(ProgramWindow program) throws ReflectiveOperationException {
		final Widget rack = ProgramWindow.field(((Effect) program.root()).children.get(0), LayoutWidget.class, "view");
		return ProgramWindow.findAll(rack, Slider.class);
	}
}
