package blob.metering;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.effect.Effect;
import blob.mixer.rack.Slider;
import blob.model2.ValueModel;
import blob.nodes.LayoutWidget;
import blob.strip8.FaderSettings;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main mixer on the offline TF session with the user settings' fader touch "To 0dB" and
 * double tap "CH Select": two quick taps on the second strip's fader set its level to 0 dB (the
 * first tap's touch action) and select its channel (the double tap).
 */
class FaderTapTest {
	@TempDir
	Path home;

	@Test
	void aTapAndADoubleTapOnAFaderRunTheirActions() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final List<Slider> strips = program.onUi(() -> {
				final FaderSettings fader = program.app.defaultStrip.itemSet.getFaderSettings();
				fader.faderTouch = 4;
				fader.faderDoubleTap = 1;
				program.screens.showNow(program.screens.getScreen(6));
				final Widget rack = ProgramWindow.field(((Effect) program.root()).children.get(0), LayoutWidget.class, "view");
				return ProgramWindow.findAll(rack, Slider.class);
			});
			final ColorSlotModel fader = ProgramWindow.find(strips.get(1), ColorSlotModel.class);
			program.onUi(() -> {
				program.tap(fader);
				return program.tap(fader);
			});
			assertEquals(List.of(0f, 1), program.onUi(() -> List.<Object>of(
					ProgramWindow.<ValueModel<Float>>field(fader, ColorSlotModel.class, "model").getValue(),
					program.app.app.getChannelState().channelSelect.getValue().info.index)));
		});
	}
}
