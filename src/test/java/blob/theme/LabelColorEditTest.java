package blob.theme;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.act.TextLabel;
import blob.button.Button;
import blob.colors.ColorEditor;
import blob.colors.ModuleEditor;
import blob.lists.ListPanel;
import blob.nodes.LayoutWidget;
import blob.textinput.TextPrompt;
import blob.ui3.PopupBase;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * The theme editor (App > General > UI Settings > Theme "Edit", TF session) lists the style class
 * "label", and its colour typed into the colour editor is the colour the main mixer (6) draws its
 * button captions in.
 */
class LabelColorEditTest {
	@TempDir
	Path home;

	@Test
	void theLabelColourEditedInTheThemeEditorColoursTheMixersCaptions() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final List<PopupBase> cards = program.screens.game.getStage().router.cards;
			final PopupBase editor = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(15));
				program.tap(ProgramWindow.button(program.root(), "Edit"));
				final Button label = ProgramWindow.button(program.root(), "label");
				assertNotNull(label, "the style class label");
				program.tap(label);
				final ListPanel<?, ?> properties = ProgramWindow.field(ProgramWindow.find(program.root(), ModuleEditor.class), ModuleEditor.class, "propertiesList");
				program.tap(properties.list.getItems().get(0));
				return cards.get(cards.size() - 1);
			});
			program.onUi(() -> {
				ProgramWindow.<TextPrompt>field(editor, ColorEditor.class, "hexField").onTextEntered("#ffff00");
				editor.hide();
				program.screens.showNow(program.screens.getScreen(6));
				return null;
			});
			program.waitFor(() -> !ProgramWindow.findAll(program.root(), LayoutWidget.class).isEmpty());
			final boolean yellow = program.onUi(() -> {
				program.app.render();
				// The mixer's layout nodes wrap their views; the fader section's "Fine" button is in one of them.
				Button fine = null;
				for (LayoutWidget<?, ?> node : ProgramWindow.findAll(program.root(), LayoutWidget.class))
					fine = fine != null ? fine : ProgramWindow.button(ProgramWindow.field(node, LayoutWidget.class, "view"), "Fine");
				final TextLabel caption = fine.label;
				final byte[] rgba = ScreenUtils.getFrameBufferPixels((int) caption.bounds.x, Gdx.graphics.getBackBufferHeight() - (int) (caption.bounds.y + caption.bounds.height),
						(int) caption.bounds.width, (int) caption.bounds.height, false);
				for (int i = 0; i < rgba.length; i += 4)
					if ((rgba[i] & 0xff) > 200 && (rgba[i + 1] & 0xff) > 200 && (rgba[i + 2] & 0xff) < 100)
						return true;
				return false;
			});
			assertTrue(yellow, "a yellow pixel in the caption Fine");
		});
	}
}
