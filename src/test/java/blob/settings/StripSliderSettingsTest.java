package blob.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.act.TextLabel;
import blob.button.Button;
import blob.control.BaseControl;
import blob.knob.KnobSettings;
import blob.settingitems.SettingItem;
import blob.strip4.AbstractKnobControl;
import blob.strip4.ToggleKnobControl;
import blob.ui3.PopupBase;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The channel strip tab's (17) slider sensitivity on the offline TF session: picked there and left
 * with Back, it is the sensitivity of the strip's gain knob at once, not only after a restart.
 */
class StripSliderSettingsTest {
	@TempDir
	Path home;

	@Test
	void aSliderSensitivityPickedOnTheChannelStripTabReachesTheStripsKnobOnBack() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(19));
				program.tap(ProgramWindow.button(program.root(), "CHANNEL STRIP"));
				// The settings list lies below the window (README), so its choice is clicked, not tapped.
				for (SettingItem item : ProgramWindow.findAll(program.root(), SettingItem.class))
					if ("Knob/Slider Sensitivity".equals(ProgramWindow.<TextLabel>field(item, SettingItem.class, "titleLabel").getText()))
						ProgramWindow.find(ProgramWindow.<Widget>field(item, SettingItem.class, "control"), Button.class).onClick(0);
				return null;
			});
			program.onUi(() -> {
				final List<PopupBase> cards = program.screens.game.getStage().router.cards;
				return program.tap(ProgramWindow.button(cards.get(cards.size() - 1), "0.5"));
			});
			program.onUi(() -> program.screens.handleBack());
			assertEquals(6, (int) program.onUi(() -> {
				for (BaseControl<?> control : program.app.defaultStrip.bindings)
					if (control instanceof ToggleKnobControl)
						return ProgramWindow.<KnobSettings>field(control, AbstractKnobControl.class, "settings").ratioIndex;
				return -1;
			}));
		});
	}
}
