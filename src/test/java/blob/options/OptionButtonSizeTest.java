package blob.options;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.effect.Effect;
import blob.textinput.TextPrompt;
import blob.ui3.PopupBase;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The new-console popup of a console with mixes (TF) takes a tap on its access mode, and its name
 * field takes a tap that opens the text input.
 */
class OptionButtonSizeTest {
	@TempDir
	Path home;

	@Test
	void theAccessModeAndTheNameFieldTakeTaps() throws Throwable {
		ProgramWindow.run(home, -1, program -> {
			program.onUi(() -> program.tap(ProgramWindow.button(program.root(), "Yamaha")));
			Thread.sleep(500);
			program.onUi(() -> program.tap(ProgramWindow.button(program.root(), "yam_tf")));
			Thread.sleep(500);
			final PopupBase popup = program.onUi(() -> {
				final List<PopupBase> cards = program.screens.game.getStage().router.cards;
				return cards.get(cards.size() - 1);
			});
			final OptionButton full = program.onUi(() -> option(popup, "Full"));
			program.onUi(() -> program.tap(full));
			assertTrue(program.onUi(full::isSelected));
			final int cards = program.onUi(() -> program.screens.game.getStage().router.cards.size());
			program.onUi(() -> program.tap(find(popup, TextPrompt.class)));
			assertEquals(cards + 1, program.onUi(() -> program.screens.game.getStage().router.cards.size()));
		});
	}

	/** The first widget of the type under the widget, depth first. */
	private static Widget find(Widget widget, Class<?> type) {
		if (type.isInstance(widget))
			return widget;
		if (widget instanceof Effect effect)
			for (Widget child : effect.children) {
				final Widget found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The option button of that caption under the widget, depth first. */
	private static OptionButton option(Widget widget, String caption) {
		if (widget instanceof OptionButton button && caption.equals(button.caption.getText()))
			return button;
		if (widget instanceof Effect effect)
			for (Widget child : effect.children) {
				final OptionButton found = option(child, caption);
				if (found != null)
					return found;
			}
		return null;
	}
}
