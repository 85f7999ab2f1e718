package blob.editor2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.editor.LayoutEditor;
import blob.editor.LayoutScreen;
import blob.nodes.BaseNode;
import blob.presets3.Preset;
import blob.probe.ProbeView;
import blob.stage.GameStage;
import blob.ui3.ListSelector;

import com.badlogic.gdx.Input;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Two faders of a new layout taken in by one drag in the layout editor on the offline TF session:
 * the canvas groups them, as a group node draws through its own canvas.
 */
public class LayoutGroupTest {
	@TempDir
	Path home;

	@Test
	void theDeleteKeyRemovesTheGroupOfTheDraggedAroundItems() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final List<BaseNode> items = dragAroundTwoFaders(program).zoneFor(0).getChildren();
			program.onUi(() -> {
				program.screens.game.getStage().keyDown(Input.Keys.FORWARD_DEL);
				return program.screens.game.getStage().keyUp(Input.Keys.FORWARD_DEL);
			});
			assertEquals(0, items.size());
		});
	}

	@Test
	void theLayoutScreenShowsAGroupMadeInTheEditor() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final Layout layout = dragAroundTwoFaders(program);
			program.onUi(() -> {
				// The group's item menu: Group.
				final EditorCanvas canvas = ProgramWindow.find(program.root(), EditorCanvas.class);
				((LayoutEditor) program.screens.current).onClick(12, canvas.groupItem);
				final LayoutScreen screen = program.screens.getScreen(30);
				screen.layoutId = layout.layoutId;
				program.screens.showNow(screen);
				return null;
			});
			final ArrangeCanvas group = program.onUi(() -> (ArrangeCanvas) ProgramWindow.find(program.root(), ProbeView.class).children.get(0));
			assertEquals(2, group.children.size());
		});
	}

	@Test
	void oneUndoTakesBackAPasteOfTheDraggedAroundItems() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final List<BaseNode> items = dragAroundTwoFaders(program).zoneFor(0).getChildren();
			final LayoutEditor editor = (LayoutEditor) program.screens.current;
			program.onUi(() -> {
				// The group's item menu: Copy; the title bar's Paste.
				editor.onClick(1, ProgramWindow.find(program.root(), EditorCanvas.class).groupItem);
				return editor.handleAction(2, null);
			});
			program.onUi(() -> program.tap(ProgramWindow.button(program.card(program.screens.game.getStage().router.cards.size() - 1), "Paste")));
			program.onUi(() -> editor.handleAction(4, null));
			assertEquals(2, items.size());
		});
	}

	@Test
	void oneUndoPutsBackTheDraggedAroundItemsMovedAndLetGo() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final List<BaseNode> items = dragAroundTwoFaders(program).zoneFor(0).getChildren();
			final GameStage stage = program.screens.game.getStage();
			program.onUi(() -> {
				// The group dragged by its middle, then a tap on the canvas's empty lower right corner.
				final EditorCanvas canvas = ProgramWindow.find(program.root(), EditorCanvas.class);
				final int x = (int) (canvas.groupItem.boundsX + canvas.groupItem.boundsWidth / 2), y = (int) (canvas.groupItem.boundsY + canvas.groupItem.boundsHeight / 2);
				stage.touchDown(x, y, 0, 0);
				stage.touchDragged(x + 20, y + 20, 0);
				stage.touchDragged(x + 40, y + 40, 0);
				stage.touchUp(x + 40, y + 40, 0, 0);
				final int right = (int) (canvas.boundsX + canvas.boundsWidth) - 3, bottom = (int) (canvas.boundsY + canvas.boundsHeight) - 3;
				stage.touchDown(right, bottom, 0, 0);
				return stage.touchUp(right, bottom, 0, 0);
			});
			program.onUi(() -> ((LayoutEditor) program.screens.current).handleAction(4, null));
			assertEquals(0.5f, items.get(1).position.x, 0.001f);
		});
	}

	@Test
	void oneUndoTakesBackAnAddWhileTheDraggedAroundItemsStandSelected() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final List<BaseNode> items = dragAroundTwoFaders(program).zoneFor(0).getChildren();
			addItem(program, "Fader");
			program.onUi(() -> {
				// A tap on the canvas's empty lower right corner, then the title bar's Undo.
				final EditorCanvas canvas = ProgramWindow.find(program.root(), EditorCanvas.class);
				final int right = (int) (canvas.boundsX + canvas.boundsWidth) - 3, bottom = (int) (canvas.boundsY + canvas.boundsHeight) - 3;
				program.screens.game.getStage().touchDown(right, bottom, 0, 0);
				program.screens.game.getStage().touchUp(right, bottom, 0, 0);
				return ((LayoutEditor) program.screens.current).handleAction(4, null);
			});
			assertEquals(2, items.size());
		});
	}

	/** A new layout open in the editor with two faders added and a drag across the canvas; the layout. */
	private static Layout dragAroundTwoFaders(ProgramWindow program) throws Exception {
		final Layout layout = openEditor(program, "Editor");
		final GameStage stage = program.screens.game.getStage();
		for (int n = 0; n < 2; n++)
			addItem(program, "Fader");
		assertEquals(2, layout.zoneFor(0).getChildren().size());
		program.onUi(() -> {
			// From the canvas's lower right corner to its upper left.
			final EditorCanvas canvas = ProgramWindow.find(program.root(), EditorCanvas.class);
			final int left = (int) canvas.boundsX + 1, top = (int) canvas.boundsY + 1;
			stage.touchDown((int) (canvas.boundsX + canvas.boundsWidth) - 3, (int) (canvas.boundsY + canvas.boundsHeight) - 3, 0, 0);
			stage.touchDragged(left, top, 0);
			return stage.touchUp(left, top, 0, 0);
		});
		return layout;
	}

	/** A new layout of that name made and opened in the layout editor (32); the layout. */
	public static Layout openEditor(ProgramWindow program, String name) throws Exception {
		final Layout layout = program.onUi(() -> {
			final Layout created = new PanelBuilder(program.app.layoutManager).createElement(name);
			program.app.layoutManager.addLayout(created);
			final LayoutEditor editor = program.screens.getScreen(32);
			final Field id = LayoutEditor.class.getDeclaredField("layoutId");
			id.setAccessible(true);
			id.set(editor, created.layoutId);
			program.screens.showNow(editor);
			return created;
		});
		program.waitFor(() -> ProgramWindow.find(program.root(), EditorCanvas.class) != null);
		return layout;
	}

	/** The item of that name picked from the open layout editor's Add list. */
	@SuppressWarnings("unchecked")
	public static void addItem(ProgramWindow program, String name) throws Exception {
		final GameStage stage = program.screens.game.getStage();
		program.onUi(() -> {
			((LayoutEditor) program.screens.current).handleAction(1, null);
			final ListSelector<Preset> add = (ListSelector<Preset>) (Object) stage.router.cards.get(stage.router.cards.size() - 1);
			add.selectedIndex.update(3, null);
			for (int i = 0; i < add.groups.get(3).items.size(); i++)
				if (add.groups.get(3).items.get(i).getDisplayName().equals(name))
					add.onClick(i);
			return null;
		});
	}

	/** A new layout open in the editor with the item of that name added and its settings open from its item menu's Edit. */
	public static void editNewItem(ProgramWindow program, String name) throws Exception {
		openEditor(program, "Editor");
		addItem(program, name);
		program.onUi(() -> program.tap(ProgramWindow.find(program.root(), EditorCanvas.class).children.get(0)));
		program.onUi(() -> program.tap(ProgramWindow.menuItem(program.screens.game.getStage().router, "Edit")));
		program.waitFor(() -> !(program.screens.current instanceof LayoutEditor));
	}
}
