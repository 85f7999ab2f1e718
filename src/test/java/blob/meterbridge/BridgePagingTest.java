package blob.meterbridge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.css.CssStyles;
import blob.color.ColorPacking;
import blob.model.ModelProvider;
import blob.settings7.MixerSettings;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The meter bridge of a layout with "Use Layers for Meterbridge" off (a bridge a strip), built as
 * its node builds it on the offline TF session, under a sheet that gives the selected bridge its own
 * fader colour: a press on a bridge shows it selected, a second press on it deselects it.
 */
class BridgePagingTest {
	@TempDir
	Path home;

	@Test
	void aPressOnABridgeSelectsItAndASecondPressDeselectsIt() throws Throwable {
		final CssStyles.StyleRule selected = new CssStyles.StyleRule("meterbridge", "enabled");
		selected.declaration.set("fader-color", "10,20,30");
		try {
			ProgramWindow.run(home, 15, program -> {
				final ModelProvider engine = program.app.app.engine;
				final Meterbridge bridge = program.onUi(() -> {
					Widget.scratch.styles.rules.add(selected);
					final MixerSettings settings = program.app.app.device.userAppSettings;
					settings.update(settings.getConfig().set("useLayersForMeterBridge", false));
					final TrackBank bank = new TrackBank(program.screens, program.controller, engine);
					bank.attach(program.controller);
					return (Meterbridge) bank.children.get(1);
				});
				final FaderStrip strip = program.onUi(() -> ProgramWindow.find(bridge, FaderStrip.class));
				program.onUi(() -> { bridge.onClick(0); return null; });
				assertEquals(ColorPacking.parsePackedFloat("10,20,30"), strip.fadeColor);
				program.onUi(() -> { bridge.onClick(0); return null; });
				assertEquals(ColorPacking.parsePackedFloat("200,200,205"), strip.fadeColor);
			});
		} finally {
			Widget.scratch.styles.rules.remove(selected);
		}
	}
}
