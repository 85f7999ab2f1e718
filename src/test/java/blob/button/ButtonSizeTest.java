package blob.button;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.act.TextLabel;
import blob.editors.Chooser;
import blob.effect.Effect;
import blob.tabs.TabBar;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Buttons and choosers placed by their own size: on the offline TF session's MIDI tab, "New device"
 * pressed by touch opens the device setup, where a protocol picked and Apply pressed by touch add
 * the device with that protocol; the channel offset field, in the SoF / Ch offset group (a group
 * reports the size of its rows), takes a press and shows the offset picked.
 */
class ButtonSizeTest {
	@TempDir
	Path home;

	@Test
	void newDeviceProtocolAndApplyByTouchAddADevice() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				program.app.app.setMidiDriver(1);
				program.screens.showNow(program.screens.getScreen(19));
				return null;
			});
			program.onUi(() -> program.tap(((TabBar) find(program.root(), TabBar.class, null)).children.get(4)));
			program.onUi(() -> program.tap(find(program.root(), Button.class, "New device")));
			program.waitFor(() -> !program.screens.game.getStage().router.cards.isEmpty() && find(program.card(0), TextLabel.class, "Ch offset:") != null);
			final Chooser offset = program.onUi(() -> {
				final Effect setup = (Effect) program.card(0);
				return (Chooser) setup.children.get(setup.children.indexOf(find(setup, TextLabel.class, "Ch offset:")) + 1);
			});
			program.onUi(() -> program.tap(offset));
			program.onUi(() -> program.tap(find(program.card(1), Button.class, "8")));
			assertEquals("8", program.onUi(() -> offset.label.getText()));
			program.waitFor(() -> program.screens.game.getStage().router.cards.size() == 1);
			program.onUi(() -> program.tap(find(program.card(0), Chooser.class, "Arpeggio")));
			program.onUi(() -> program.tap(find(program.card(1), Button.class, "Chord")));
			program.onUi(() -> program.tap(find(program.card(0), Button.class, "Apply")));
			program.onUi(() -> {
				assertEquals(1, program.app.app.midiDriver.devices.size());
				assertEquals(3, program.app.app.midiDriver.devices.get(0).currentMode.getPort());
				assertEquals(8, program.app.app.midiDriver.devices.get(0).getInfo().channelOffset.value);
				return null;
			});
		});
	}

	/** The first widget of the type, with the text where one is given, under the widget, depth first. */
	private static Widget find(Widget widget, Class<?> type, String text) {
		if (type.isInstance(widget) && (text == null || text.equals(widget instanceof Chooser chooser
				? chooser.label.getText() : widget instanceof TextLabel label ? label.getText() : ((Button) widget).label.getText())))
			return widget;
		if (widget instanceof Effect effect)
			for (Widget child : effect.children) {
				final Widget found = find(child, type, text);
				if (found != null)
					return found;
			}
		return null;
	}
}
