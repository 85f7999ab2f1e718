package blob.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import blob.imagebutton.ImageButton;

import java.nio.file.Path;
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
				// The brand that launch option rm=1 adds (id -1) is the one with an image.
				final List<ImageButton> withImage = program.onUi(() -> ProgramWindow.findAll(program.root(), ImageButton.class)
						.stream().filter(button -> button.index == -1).toList());
				assertEquals(2, withImage.size());
				for (ImageButton button : withImage)
					assertFalse(button.labelView.isEnabled());
			});
		} finally {
			System.clearProperty("rm");
		}
	}
}
