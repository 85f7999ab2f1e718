package blob.table;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import blob.actions.ActionPanel;
import blob.button.Button;
import blob.device5.MidiDevice;
import blob.effect.Effect;
import blob.midisetup.DeviceControlsScreen;
import blob.stage.GameStage;
import blob.tabs.TabBar;
import blob.ui3.ChoicePopup;
import blob.ui3.PopupBase;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A table whose screen sets it its listener as {@code owner}: a press on a row of a MIDI device's
 * controls reaches the screen, which opens the control's menu.
 */
class TableOwnerTest {
	@TempDir
	Path home;

	@Test
	void aPressOnAControlsRowOpensTheControlsMenu() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				program.app.app.setMidiDriver(1);
				program.screens.showNow(program.screens.getScreen(19));
				final MidiDevice device = program.app.app.midiDriver.createDevice();
				return device.persistence.addRotary().await();
			});
			program.onUi(() -> tap(program, ((TabBar) find(root(program), TabBar.class)).children.get(4)));
			program.onUi(() -> tap(program, find(find(root(program), ActionPanel.class), Button.class)));
			Thread.sleep(500);
			final PopupBase top = program.onUi(() -> {
				assertInstanceOf(DeviceControlsScreen.class, program.screens.current);
				final List<Widget> rows = ((Table<?>) find(root(program), Table.class)).children;
				final Effect row = (Effect) rows.get(rows.size() - 1);
				tap(program, row.children.get(0));
				final List<PopupBase> cards = program.screens.game.getStage().router.cards;
				return cards.isEmpty() ? null : cards.get(cards.size() - 1);
			});
			assertInstanceOf(ChoicePopup.class, top);
		});
	}

	private static Widget root(ProgramWindow program) {
		return (Widget) program.screens.game.getStage().router.rootCard;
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

	private static Object tap(ProgramWindow program, Widget widget) {
		final GameStage stage = program.screens.game.getStage();
		final int x = (int) (widget.boundsX + widget.boundsWidth / 2);
		final int y = (int) (widget.boundsY + widget.boundsHeight / 2);
		stage.touchDown(x, y, 0, 0);
		stage.touchUp(x, y, 0, 0);
		return null;
	}
}
