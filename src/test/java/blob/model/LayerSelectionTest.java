package blob.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.button.Button;
import blob.editor2.ArrangeCanvas;
import blob.effect.Effect;
import blob.effects.LayerScreen;
import blob.layers.LayerState;
import blob.layout.Slot;
import blob.mixer.rack.Slider;
import blob.mixer.rack.StripRack;
import blob.mixer20.RouteTarget;
import blob.nodes.LayoutWidget;
import blob.setup2.LayersScreen;
import blob.stage.GameStage;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;
import blob.widget.Widget;

import com.badlogic.gdx.Input;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The selected layer of the default layer group on the offline TF session with a spacer among the
 * layers: the layer bar, the strip rack, the selected track and the layer keys count the layers
 * without the spacer; the layer screen opened on the copy shows the copy's channels.
 */
class LayerSelectionTest {
	@TempDir
	Path home;

	@Test
	void theLayerAfterASpacerSelectedOnTheBarIsTheLayerTheRackAndTheSelectedTrackShow() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			// The session's start gives the engine its default layers last.
			for (int i = 0; i < 300 && (program.app.app.engine == null || program.app.app.engine.getCount() < 2); i++)
				Thread.sleep(100);
			final LayerState engine = (LayerState) program.app.app.engine;
			final int layers = engine.count();
			program.onUi(() -> {
				// Add > Spacer, then a copy of the second layer after it.
				final LayersScreen screen = program.screens.getScreen(19);
				program.screens.showNow(screen);
				screen.handleAction(6, null);
				screen.accept(1, 1);
				final List<PopupBase> cards = program.screens.game.stage.router.cards;
				((MessageDialog) cards.get(cards.size() - 1)).onClick(2);
				for (RouteTarget target : engine.getTargets())
					if (target.router != null)
						target.track = new ModelProvider.StripTrack(0, Collections.singletonList(new Slot(0)));
				program.screens.showNow(program.screens.getScreen(6));
				return null;
			});
			// The bar takes the new layers when it is laid out again.
			for (int i = 0; i < 300 && program.onUi(() -> {
				final Effect bar = view((ArrangeCanvas) program.screens.game.getStage().router.rootCard, 2);
				return bar.children.size() <= layers + 1 || bar.children.get(layers + 1).boundsWidth <= 0;
			}); i++)
				Thread.sleep(100);
			// A tap on the copy's button, again while the bar is still being laid out.
			for (int i = 0; i < 300 && program.onUi(() -> {
				final ArrangeCanvas canvas = (ArrangeCanvas) program.screens.game.getStage().router.rootCard;
				final Widget copy = view(canvas, 2).children.get(layers + 1);
				final GameStage stage = program.screens.game.getStage();
				stage.touchDown((int) (copy.boundsX + copy.boundsWidth / 2), (int) (copy.boundsY + copy.boundsHeight / 2), 0, 0);
				stage.touchUp((int) (copy.boundsX + copy.boundsWidth / 2), (int) (copy.boundsY + copy.boundsHeight / 2), 0, 0);
				return engine.selection().getValue() != layers;
			}); i++)
				Thread.sleep(100);
			program.onUi(() -> {
				final ArrangeCanvas canvas = (ArrangeCanvas) program.screens.game.getStage().router.rootCard;
				final Effect rack = view(canvas, 0);
				assertEquals(layers, engine.selection().getValue());
				assertSame(engine.channels.get(1).getEntries().get(0).channel, ((Slider) rack.children.get(0)).getData());
				assertSame(engine.getTargets().get(layers + 1).track, engine.currentTrack());
				// The previous-layer key steps back as it is pressed; the next-layer key steps on again.
				final GameStage keys = program.screens.game.getStage();
				keys.keyDown(Input.Keys.UP);
				assertEquals(layers - 1, engine.selection().getValue());
				keys.keyUp(Input.Keys.UP);
				keys.keyDown(Input.Keys.DOWN);
				keys.keyUp(Input.Keys.DOWN);
				assertEquals(layers, engine.selection().getValue());
				// The bar's long click opens the layer screen on its button's index.
				final LayerScreen screen = program.screens.getScreen(52);
				screen.layerIndex = ((Button) view(canvas, 2).children.get(layers + 1)).index;
				program.screens.showNow(screen);
				assertSame(screen, program.screens.current);
				// Its strips are those of the copy, the second layer's channels.
				final Effect layerRack = (Effect) ((Effect) program.screens.game.getStage().router.rootCard).children.stream()
						.filter(StripRack.class::isInstance).findFirst().get();
				assertSame(engine.channels.get(1).getEntries().get(0).channel, ((Slider) layerRack.children.get(0)).getData());
				return null;
			});
		});
	}

	/** The view that the node widget at the index of the canvas wraps. */
	private static Effect view(ArrangeCanvas canvas, int index) throws ReflectiveOperationException {
		final Field view = LayoutWidget.class.getDeclaredField("view");
		view.setAccessible(true);
		return (Effect) view.get(canvas.children.get(index));
	}
}
