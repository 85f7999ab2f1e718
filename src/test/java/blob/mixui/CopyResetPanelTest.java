package blob.mixui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.choice.OptionList;
import blob.editors.Chooser;
import blob.effect.Effect;
import blob.menu.Handles;
import blob.menu.MenuItem;
import blob.menu.PageState;
import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The sends page's "Mix copy/reset" (screen 13, offline SD session), by touch: Copy writes the
 * first channel's send levels into the channel picked under "To", and Reset puts that channel's
 * sends back to their defaults.
 */
class CopyResetPanelTest {
	@TempDir
	Path home;

	@Test
	void copyMovesTheFirstChannelsSendsToThePickedChannelAndResetPutsThemBack() throws Throwable {
		ProgramWindow.run(home, 21, program -> {
			final ValueModel<Number> first = program.controller.connection.findChild("ch.0.mix.sends.96.level").getValueProperty();
			final ValueModel<Number> second = program.controller.connection.findChild("ch.1.mix.sends.96.level").getValueProperty();
			program.onUi(() -> {
				first.update(-10f, null);
				program.screens.showNow(program.screens.getScreen(13));
				return null;
			});
			copyOrReset(program, "Copy", 1);
			assertEquals(-10f, second.getValue().floatValue());

			copyOrReset(program, "Reset", 1);
			final ColorValue scale = ((ValueModel<?>) second).getStyle();
			assertEquals(scale.denormalize(scale.getDefault()), second.getValue().floatValue());
		});
	}

	/** Opens the panel from the page's Setup menu, picks the channel of that place under "To" and presses the entry. */
	static void copyOrReset(ProgramWindow program, String entry, int to) throws Exception {
		final PageState page = program.app.view.getStage().pageState;
		program.onUi(() -> {
			for (Handles group : page.getMenu().children)
				for (Handles item : group.children)
					if (item.title.equals("Mix copy/reset"))
						page.select(item);
			return null;
		});
		program.onUi(() -> {
			final Effect panel = (Effect) program.card(0);
			return program.tap(panel.children.stream().filter(Chooser.class::isInstance).skip(1).findFirst().get());
		});
		program.onUi(() -> program.tap(((Effect) ProgramWindow.find(program.card(1), OptionList.class)).children.get(to)));
		program.onUi(() -> {
			for (Widget item : ((Effect) program.card(0)).children)
				if (item instanceof MenuItem menu && menu.entry.title.equals(entry))
					return program.tap(menu);
			throw new AssertionError(entry);
		});
	}
}
