package blob.panel2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.config.AppConfig;
import blob.editor2.Layout;
import blob.editor2.PanelBuilder;
import blob.nodes.BaseNode;
import blob.nodes.LayoutWidget;
import blob.probe.ProbeView;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The compact mixer's panel (panel 1, which the mixer screen builds when "Compact mixer" is on) on
 * the offline SD session: its two buttons carry the app setting with the states 1 and 0 on their
 * first control; on the mixer screen, beside the bus master's strip, a tap on the first button sets
 * the app setting to its state.
 */
class FullPanelBuilderTest {
	@TempDir
	Path home;

	@Test
	void theCompactMixerPanelIsBuiltWithItsTwoButtonsBoundToTheAppSetting() throws Throwable {
		ProgramWindow.run(home, 21, program -> program.onUi(() -> {
			final Layout panel = new PanelBuilder(program.app.layoutManager).buildPanel(1);
			final List<BaseNode> items = panel.getZones()[0].getChildren();
			assertEquals(1, ((AppConfig) items.get(2).getControls().get(0).binding.get(0)).state);
			assertEquals(0, ((AppConfig) items.get(3).getControls().get(0).binding.get(0)).state);
			return null;
		}));
	}

	@Test
	void aTapOnTheCompactMixersFirstButtonSetsTheAppSetting() throws Throwable {
		ProgramWindow.run(home, 21, program -> {
			final Widget play = program.onUi(() -> {
				program.app.preferences.compactMode = true;
				program.screens.showNow(program.screens.getScreen(6));
				return ProgramWindow.find(program.root(), ProbeView.class).children.get(2);
			});
			program.onUi(() -> program.tap(ProgramWindow.field(play, LayoutWidget.class, "view")));
			final AppConfig setting = ProgramWindow.field(play, LayoutWidget.class, "content");
			assertEquals(1f, setting.getLevel());
		});
	}
}
