package blob.filter;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.band.KeyBand;
import blob.options.Option;
import blob.param.FilterState;
import blob.param.ParamFactory;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The key filter panel, bound first to a state with no key bands and then to one with a band,
 * shows the key frequency knob and the filter type choice again.
 */
class FilterPanelRebindTest {
	@TempDir
	Path home;

	@Test
	void aStateWithABandShowsTheKeyControlsAfterOneWithout() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final FilterPanel panel = program.onUi(() -> new FilterPanel(program.screens));
			program.onUi(() -> {
				panel.bindFilter(state(), null);
				panel.detach();
				panel.bindFilter(state(new KeyBand(ParamFactory.create(1000f), ParamFactory.create(0))), null);
				return null;
			});
			for (String control : new String[] {"keyFreqControl", "filterTypeSelector"}) {
				assertTrue(program.onUi(() -> ProgramWindow.<Widget>field(panel, FilterPanel.class, control).isVisible()), control);
			}
		});
	}

	private static FilterState state(KeyBand... bands) {
		return new FilterState(new FilterState.KeyFilter(bands), ParamFactory.create(0), ParamFactory.create(0), new Option[0], null, null, null);
	}
}
