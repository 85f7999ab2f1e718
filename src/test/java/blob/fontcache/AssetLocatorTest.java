package blob.fontcache;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * On the desktop with no asset folder set, a bundled asset asked for with a leading slash is found
 * on the class path, as one asked for without it is.
 */
class AssetLocatorTest {
	@TempDir
	Path home;

	@Test
	void aBundledAssetIsFoundWithALeadingSlash() throws Throwable {
		ProgramWindow.run(home, -1, program -> {
			assertTrue(program.onUi(() -> AssetLocator.resolveAsset("/lib/shaders/text.frag").exists()));
		});
	}
}
