package blob.channel2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import blob.act.TextLabel;
import blob.amf.EffectPanel;
import blob.mixers.FlowLayout;
import blob.settings.ConfigGroup;
import blob.settings.ConfigItem;
import blob.settings.ConfigSection;
import blob.settings.TabbedModule;
import blob.ui3.PopupBase;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The knob click set to "Fine edit" on the app settings' Mixer tab (offline SD): a tap on the mix
 * page's level knob opens the fine editor, whose value line shows the channel's level, and Ok on
 * the value dialog that its Input opens takes the prefilled number.
 */
class MixKnobFineEditorTest {
	@TempDir
	Path home;

	@Test
	void theFineEditorOfTheMixKnobShowsTheLevelAndTakesItsInput() throws Throwable {
		ProgramWindow.run(home, 21, program -> {
			final List<PopupBase> cards = program.screens.game.getStage().router.cards;
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(6));
				return null;
			});
			program.onUi(() -> program.tap(ProgramWindow.menuItem(program.screens.game.getStage().pageState, "App")));
			program.onUi(() -> program.tap(ProgramWindow.button(program.root(), "Mixer")));
			final EffectPanel<?> editor = program.onUi(() -> {
				final blob.mixers.MixerPanel panel = (blob.mixers.MixerPanel) ((blob.mixers.SettingsMenu<?>) ProgramWindow.field(program.screens.current, TabbedModule.class, "tabList")).target;
				final ConfigGroup items = (ConfigGroup) ProgramWindow.field(ProgramWindow.field(panel, blob.mixers.MixerPanel.class, "mixerLayout"), FlowLayout.class, "group");
				for (ConfigSection section : items)
					for (ConfigItem item : section.items)
						if ("Click".equals(item.title))
							item.binding.update(1, null);
				program.screens.handleBack();
				program.screens.showNow(program.screens.getScreen(14));
				final MixPanel.MixTitle footer = ProgramWindow.field(ProgramWindow.find(program.root(), MixPanel.class), MixPanel.class, "footer");
				program.tap(footer.knob);
				return (EffectPanel<?>) cards.get(cards.size() - 1);
			});
			assertEquals("0.0 dB", ProgramWindow.<TextLabel>field(editor, EffectPanel.class, "titleLabel").getText());
			final PopupBase dialog = program.onUi(() -> {
				program.tap(ProgramWindow.menuItem(editor, "Input"));
				final PopupBase shown = cards.get(cards.size() - 1);
				program.tap(ProgramWindow.button(shown, "Ok"));
				return shown;
			});
			assertFalse(cards.contains(dialog), "the prefilled value was refused");
		});
	}
}
