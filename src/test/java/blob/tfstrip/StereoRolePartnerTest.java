package blob.tfstrip;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.channel.Channel;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * On the offline TF session, a strip whose stereo role the console sets to the left half (128)
 * marks its right neighbour as the right half (1), through the neighbour's selection controller.
 */
class StereoRolePartnerTest {
	@TempDir
	Path home;

	@Test
	void theLeftHalfMarksItsNeighbourAsTheRightHalf() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final Channel left = program.controller.strips[0];
			final Channel right = program.controller.strips[1];
			program.onUi(() -> {
				((SelectionController) left.state).selector.update(128, null);
				return null;
			});
			assertEquals(1, program.onUi(((SelectionController) right.state).selector::getValue));
		});
	}
}
