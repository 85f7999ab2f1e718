package blob.panel5;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import blob.editor.LayoutEditor;
import blob.editor2.EditorCanvas;
import blob.editor2.Layout;
import blob.editor2.PanelBuilder;
import blob.label.Label;
import blob.presets3.Preset;
import blob.stage.GameStage;
import blob.ui2.ToastManager;
import blob.ui3.ListSelector;

import java.lang.reflect.Field;
import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A layout fader's settings on the offline TF session: its Maximum value field, beside the Minimum
 * one in the settings column, takes a tap and, with no action assigned, says so.
 */
class ValueRangeFieldsTest {
	@TempDir
	Path home;

	@Test
	@SuppressWarnings("unchecked")
	void theMaximumFieldOfAFadersSettingsTakesATap() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				final Layout created = new PanelBuilder(program.app.layoutManager).createElement("Editor");
				program.app.layoutManager.addLayout(created);
				final LayoutEditor editor = program.screens.getScreen(32);
				final Field id = LayoutEditor.class.getDeclaredField("layoutId");
				id.setAccessible(true);
				id.set(editor, created.layoutId);
				program.screens.showNow(editor);
				return null;
			});
			Thread.sleep(500);
			final GameStage stage = program.screens.game.getStage();
			program.onUi(() -> {
				((LayoutEditor) program.screens.current).handleAction(1, null);
				final ListSelector<Preset> add = (ListSelector<Preset>) (Object) stage.router.cards.get(stage.router.cards.size() - 1);
				add.selectedIndex.update(3, null);
				for (int i = 0; i < add.groups.get(3).items.size(); i++)
					if (add.groups.get(3).items.get(i).getDisplayName().equals("Fader"))
						add.onClick(i);
				// The fader's item menu: Edit.
				final EditorCanvas canvas = ProgramWindow.find(program.root(), EditorCanvas.class);
				((LayoutEditor) program.screens.current).onItemAction(0, 3, canvas.children.get(0));
				return null;
			});
			Thread.sleep(500);
			program.onUi(() -> program.tap(ProgramWindow.find(program.root(), ValueRangePanel.class).maxField));
			Thread.sleep(300);
			final ToastManager.Toast toast = (ToastManager.Toast) program.onUi(() -> stage.router.children.stream()
					.filter(ToastManager.TimedToast.class::isInstance).findFirst().orElse(null));
			assertNotNull(toast, "the tap showed no toast");
			final Label label = ProgramWindow.field(toast, ToastManager.Toast.class, "label");
			assertEquals("Assign an action first", label.getText());
		});
	}
}
