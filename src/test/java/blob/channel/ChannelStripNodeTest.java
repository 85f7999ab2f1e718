package blob.channel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.nodes.LayoutWidget;
import blob.pathkey.Location;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A channel strip node on the offline TF session, with no strip source bound, shows its default strip.
 */
class ChannelStripNodeTest {
	@TempDir
	Path home;

	@Test
	void aChannelStripNodeWithItsDefaultStripIsLaidOutAndReady() throws Throwable {
		ProgramWindow.run(home, 15, program -> program.onUi(() -> {
			final ChannelStripNode node = new ChannelStripNode(new Location("chStrip", "", ""), null);
			node.attach(program.app.app);
			final LayoutWidget<?, ?> view = node.createWidget(program.screens, true);
			view.layout(0, 0, 200, 600);
			assertTrue(view.isReady());
			return null;
		}));
	}
}
