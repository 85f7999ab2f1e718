package blob.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.button.Button;
import blob.channel.ChannelEntry;
import blob.section.ParamState;
import blob.ut.OutputBuilder;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The config page (9) on the offline HD and TF sessions shows the first channel's filters: a tap on
 * the first row's switch turns the channel's high-pass filter on.
 */
class ConfigFiltersTest {
	@TempDir
	Path home;

	@Test
	void onHdTheConfigPagesFirstFilterSwitchTurnsTheHighPassOn() throws Throwable {
		ProgramWindow.run(home, 22, program -> {
			final ChannelEntry highPass = program.onUi(() -> {
				for (Object part : program.controller.findChannel(0).parts)
					if (part instanceof ParamState)
						return ((ParamState) part).getFilters()[0];
				return null;
			});
			tapFirstFilter(program);
			assertEquals(true, highPass.getEnabled().getValue());
		});
	}

	@Test
	void onTfTheConfigPagesFirstFilterSwitchTurnsTheHighPassOn() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final OutputBuilder.Filters filters = program.onUi(() -> {
				for (Object part : program.controller.findChannel(0).parts)
					if (part instanceof OutputBuilder.Filters)
						return (OutputBuilder.Filters) part;
				return null;
			});
			tapFirstFilter(program);
			assertEquals(true, filters.highPassOn.getValue());
		});
	}

	private static void tapFirstFilter(ProgramWindow program) throws Exception {
		final Widget bank = program.onUi(() -> {
			program.screens.showNow(program.screens.getScreen(9));
			return ProgramWindow.find(program.root(), FilterBank.class);
		});
		program.waitFor(() -> ProgramWindow.find(bank, Button.class).boundsWidth > 0);
		program.onUi(() -> program.tap(ProgramWindow.find(bank, Button.class)));
	}
}
