package blob.nodes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.editor2.ArrangeCanvas;
import blob.editor2.Layout;
import blob.editor2.PanelBuilder;
import blob.editor2.SnapGrid;
import blob.effect.Effect;
import blob.metering.MeterView;
import blob.mixer.FaderSection;
import blob.model2.ValueModel;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program's first mixer panel on the offline TF session: in the landscape zone its renderer
 * docks the fader section along the bottom and hands it the row form, which the section's widget
 * passes on to the section; on the mixer screen a node's widget hands touches on to its view, and
 * the strips show the layer that the layer bar selects.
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

	@Test
	void aFaderDraggedOnTheMixerScreenRaisesItsChannelsLevelAndALayerPressPagesTheStrips() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final ValueModel<Number> first = program.controller.connection.findChild("ch.0.mix.lvl").getValueProperty();
			final ValueModel<Number> ninth = program.controller.connection.findChild("ch.8.mix.lvl").getValueProperty();
			final float firstBefore = first.getValue().floatValue();
			final float ninthBefore = ninth.getValue().floatValue();
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(6));
				return null;
			});
			dragFirstFader(program);
			assertTrue(first.getValue().floatValue() > firstBefore, () -> "level " + first.getValue());

			// The second layer of the layer bar holds the next eight channels.
			program.onUi(() -> {
				final ArrangeCanvas canvas = (ArrangeCanvas) program.root();
				program.tap(((Effect) ((LayoutWidget<?, ?>) canvas.children.get(2)).view).children.get(1));
				return null;
			});
			dragFirstFader(program);
			assertTrue(ninth.getValue().floatValue() > ninthBefore, () -> "level " + ninth.getValue());
		});
	}

	private static void dragFirstFader(ProgramWindow program) throws Exception {
		program.onUi(() -> {
			final ArrangeCanvas canvas = (ArrangeCanvas) program.root();
			final Effect rack = (Effect) ((LayoutWidget<?, ?>) canvas.children.get(0)).view;
			final Widget fader = ((Effect) rack.children.get(0)).children.stream().filter(MeterView.class::isInstance).findFirst().get();
			program.drag(fader, 100);
			return null;
		});
	}
}
