package blob.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import blob.imagebutton.ImageButton;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start screen's brand picker: a tap on a brand enables the brand's model page, whose header
 * buttons keep the text labels that their builder disabled where the brand has an image.
 */
class EffectEnabledTest {
	@TempDir
	Path home;

	@Test
	void enablingTheModelPageLeavesTheLabelOfABrandWithAnImageDisabled() throws Throwable {
		System.setProperty("rm", "1");
		try {
			ProgramWindow.run(home, -1, program -> {
				program.onUi(() -> program.tap(ProgramWindow.button(program.root(), "Allen & Heath")));
				final List<ImageButton> withImage = program.onUi(() -> brandButtons(program.root(), "Mixing Station", new ArrayList<>()));
				assertEquals(2, withImage.size());
				for (ImageButton button : withImage)
					assertFalse(button.labelView.isEnabled());
			});
		} finally {
			System.clearProperty("rm");
		}
	}

	private static List<ImageButton> brandButtons(Widget widget, String text, List<ImageButton> found) {
		if (widget instanceof ImageButton button && text.equals(button.labelView.getText()))
			found.add(button);
		if (widget instanceof Effect effect)
			for (Widget child : effect.children)
				brandButtons(child, text, found);
		return found;
	}
}
