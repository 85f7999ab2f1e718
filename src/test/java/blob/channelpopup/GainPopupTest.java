package blob.channelpopup;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.effect.Effect;
import blob.menu.MenuItem;
import blob.mixer.Track;
import blob.mixer.rack.Slider;
import blob.nodes.LayoutWidget;
import blob.ui3.PopupBase;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main mixer on the offline TF session with the strip's gain item not read-only: a tap on the
 * first strip's gain opens its popup, whose "Mixer Setup" entry takes a tap and opens the mixer
 * setup over it.
 */
class GainPopupTest {
	@TempDir
	Path home;

	@Test
	void theGainPopupOfAStripTakesATapOnItsMixerSetupEntry() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final Slider strip = program.onUi(() -> {
				program.app.defaultStrip.itemSet.items.get(1).extra.put("ro", false);
				program.app.defaultStrip.rebuild();
				program.screens.showNow(program.screens.getScreen(6));
				final Widget rack = ProgramWindow.field(((Effect) program.root()).children.get(0), LayoutWidget.class, "view");
				return ProgramWindow.findAll(rack, Slider.class).get(0);
			});
			program.onUi(() -> program.tap(ProgramWindow.find(strip, Track.class)));
			final List<PopupBase> cards = program.screens.game.getStage().router.cards;
			program.onUi(() -> program.tap(ProgramWindow.findAll(cards.get(0), MenuItem.class).stream()
					.filter(item -> item.label.getText().equals("Mixer Setup")).findFirst().get()));
			assertEquals(List.of(MixerPanel.class, MixerSetupPanel.class), program.onUi(() -> cards.stream().map(Object::getClass).toList()));
		});
	}
}
