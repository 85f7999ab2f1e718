package blob.strip;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The reverb editor's detail pane: a click on its Tail tab shows the tail page (decay, crossover,
 * damping).
 */
class ReverbViewTest {
	@TempDir
	Path home;

	@Test
	void theTailTabShowsTheTailPage() throws Throwable {
		ProgramWindow.run(home, 15, program -> program.onUi(() -> {
			final ReverbView.ModeSection details = new ReverbView.ModeSection(program.screens, null);
			ProgramWindow.button(details, "Tail").onClick(0);
			return assertInstanceOf(ReverbView.TailSection.class, ProgramWindow.field(details, ReverbView.ModeSection.class, "currentSection"));
		}));
	}
}
