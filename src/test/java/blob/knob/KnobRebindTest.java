package blob.knob;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.style.ColorValue;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A knob bound to one value and then to another, as a band filter's knobs are when another band is
 * picked, shows the second value when the first one changes.
 */
class KnobRebindTest {
	@TempDir
	Path home;

	@Test
	void aKnobBoundAgainNoLongerFollowsItsFormerValue() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final Knob knob = program.onUi(() -> new Knob(program.screens));
			final ValueModel<Float> first = ParamFactory.create(0.2f, new ColorValue(0f));
			final ValueModel<Float> second = ParamFactory.create(0.7f, new ColorValue(0f));
			final float angle = program.onUi(() -> {
				knob.bindLabeled(first, "Band 1");
				knob.bindLabeled(second, "Band 2");
				first.update(0.4f, null);
				return ProgramWindow.<Float>field(knob, AbstractKnob.class, "angle");
			});
			assertEquals(0.7f, angle, 0.001f);
		});
	}
}
