package blob.meterbridge;

import static org.junit.jupiter.api.Assertions.assertNotEquals;

import blob.editor.LayoutEditor;
import blob.editor.LayoutScreen;
import blob.editor2.Layout;
import blob.editor2.LayoutGroupTest;
import blob.nodes.LayoutWidget;
import blob.presets3.Preset;
import blob.settings7.MixerSettings;
import blob.stage.GameStage;
import blob.ui3.ListSelector;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * A layout's "Meter bridge" item with "Use Layers for Meterbridge" off (a bridge a strip) on the
 * offline SQ session: a tap on the second bridge draws that bridge selected (its box takes the
 * selected colour), not the last bridge, which took every tap.
 */
class BridgeTapTest {
	@TempDir
	Path home;

	@Test
	@SuppressWarnings("unchecked")
	void aTapOnABridgeDrawsThatBridgeSelected() throws Throwable {
		ProgramWindow.run(home, 5, program -> {
			final Layout layout = LayoutGroupTest.openEditor(program, "Editor");
			final GameStage stage = program.screens.game.getStage();
			final TrackBank bank = program.onUi(() -> {
				// The Add list's Metering group (sorted when shown): its "Meter bridge".
				((LayoutEditor) program.screens.current).handleAction(1, null);
				final ListSelector<Preset> add = (ListSelector<Preset>) (Object) stage.router.cards.get(stage.router.cards.size() - 1);
				add.selectedIndex.update(5, null);
				for (int i = 0; i < add.groups.get(5).items.size(); i++)
					if (add.groups.get(5).items.get(i).getDisplayName().equals("Meter bridge"))
						add.onClick(i);
				final MixerSettings settings = program.app.app.device.userAppSettings;
				settings.update(settings.getConfig().set("useLayersForMeterBridge", false));
				final LayoutScreen screen = program.screens.getScreen(30);
				screen.layoutId = layout.layoutId;
				program.screens.showNow(screen);
				return ProgramWindow.field(ProgramWindow.find(program.root(), LayoutWidget.class), LayoutWidget.class, "view");
			});
			final Meterbridge second = (Meterbridge) bank.children.get(1);
			// A point of the second bridge's box right of its meter.
			final int x = (int) (second.boundsX + second.boundsWidth * 3 / 4), y = (int) (second.boundsY + 2);
			final int plain = program.onUi(() -> pixel(program, x, y));
			final int tapped = program.onUi(() -> {
				program.tap(second);
				return pixel(program, x, y);
			});
			assertNotEquals(plain, tapped, "the tapped bridge's box");
		});
	}

	/** The colour drawn at the point of the window. */
	private static int pixel(ProgramWindow program, int x, int y) {
		program.app.render();
		final byte[] rgba = ScreenUtils.getFrameBufferPixels(x, Gdx.graphics.getBackBufferHeight() - 1 - y, 1, 1, false);
		return (rgba[0] & 0xff) << 16 | (rgba[1] & 0xff) << 8 | rgba[2] & 0xff;
	}
}
