package blob.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import blob.act.TextLabel;
import blob.button.Button;
import blob.editor2.Layout;
import blob.editor2.LayoutGroupTest;
import blob.effect.Effect;
import blob.stage.GameStage;
import blob.textinput.TextInputDialog;
import blob.widget.Widget;

import com.badlogic.gdx.Input;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A layout given a password on exit in the layout editor's settings on the offline TF session:
 * Back on its layout screen (30) asks for the password and leaves only when it is typed.
 */
class LayoutPasswordTest {
	@TempDir
	Path home;

	@Test
	void backOnALayoutWithAPasswordAsksForIt() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final GameStage stage = program.screens.game.getStage();
			final Layout layout = LayoutGroupTest.openEditor(program, "Locked");
			program.onUi(() -> {
				((LayoutEditor) program.screens.current).handleAction(100, null);
				// The settings' "Password on exit" switch, the view below that heading.
				for (Effect row : ProgramWindow.findAll(program.card(stage.router.cards.size() - 1), Effect.class))
					if (row.children.size() == 2 && row.children.get(0) instanceof TextLabel heading
							&& heading.getText().equals("Password on exit"))
						program.tap(row.children.get(1));
				return null;
			});
			type(program, "1234");
			program.onUi(() -> program.tap(ProgramWindow.button(program.card(stage.router.cards.size() - 1), "Apply")));
			program.onUi(() -> {
				final LayoutScreen screen = program.screens.getScreen(30);
				screen.layoutId = layout.layoutId;
				program.screens.showNow(screen);
				return null;
			});
			program.waitFor(() -> program.screens.current.getClass() == LayoutScreen.class);
			program.onUi(() -> stage.keyDown(Input.Keys.ESCAPE));
			assertEquals(LayoutScreen.class, program.screens.current.getClass());
			assertInstanceOf(TextInputDialog.class, program.card(stage.router.cards.size() - 1));
			type(program, "1234");
			assertEquals(LayoutEditor.class, program.screens.current.getClass());
		});
	}

	/** The text typed into the open text dialog and its Ok tapped. */
	private static void type(ProgramWindow program, String text) throws Exception {
		final GameStage stage = program.screens.game.getStage();
		final TextInputDialog dialog = program.onUi(() -> assertInstanceOf(TextInputDialog.class, program.card(stage.router.cards.size() - 1)));
		program.onUi(() -> {
			for (char c : text.toCharArray())
				stage.keyTyped(c);
			return program.tap(ProgramWindow.button(dialog, "Ok"));
		});
		program.waitFor(() -> !stage.router.cards.contains(dialog));
	}
}
