package blob.add;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.render.SpriteRenderer;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.badlogic.gdx.graphics.Texture;

/**
 * An axis with level labels and no frequency labels draws its level labels.
 */
class FrequencyAxisLabelsTest {
	@TempDir
	Path home;

	@Test
	void levelLabelsAreDrawnWithoutFrequencyLabels() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final FrequencyAxis axis = program.onUi(() -> {
				final FrequencyAxis made = new FrequencyAxis(program.screens, false, true);
				made.setScales(null, Rta.DB_RANGE);
				made.layout(0, 0, 400, 300);
				return made;
			});
			final int glyphs = program.onUi(() -> {
				final int[] count = {0};
				final SpriteRenderer batch = new SpriteRenderer(null) {
					@Override
					public void draw(Texture texture, float[] vertices, int offset, int length) {
						count[0]++;
					}
				};
				batch.begin();
				axis.draw(batch, 1f);
				batch.end();
				batch.dispose();
				return count[0];
			});
			assertTrue(glyphs > 0, "level label text draws");
		});
	}
}
