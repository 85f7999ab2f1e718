package blob.nodes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.editor2.ArrangeCanvas;
import blob.editor2.Layout;
import blob.editor2.PanelBuilder;
import blob.editor2.SnapGrid;
import blob.mixer.FaderSection;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program's first mixer panel on the offline TF session: in the landscape zone its renderer
 * docks the fader section along the bottom and hands it the row form, which the section's widget
 * passes on to the section.
 */
class LayoutWidgetTest {
	@TempDir
	Path home;

	@Test
	void theFaderSectionAlongTheBottomOfTheMixerPanelLaysItsButtonsOutInARow() throws Throwable {
		ProgramWindow.run(home, 15, program -> program.onUi(() -> {
			final Layout panel = new PanelBuilder(program.app.layoutManager).buildPanel(0);
			final ArrangeCanvas canvas = new ArrangeCanvas(program.screens, new SnapGrid());
			canvas.loadElements(panel.zoneFor(2));
			canvas.layout(0, 0, 1280, 800);
			final FaderSection section = (FaderSection) ((LayoutWidget<?, ?>) canvas.children.get(1)).view;
			final Widget mute = section.children.get(section.children.size() - 2);
			final Widget fine = section.children.get(section.children.size() - 1);
			assertEquals(fine.boundsY, mute.boundsY);
			assertTrue(mute.boundsX > fine.boundsX);
			return null;
		}));
	}
}
