package blob.curve;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import blob.add.FrequencyAxis;
import blob.entries.BandSource;
import blob.fx.CrossoverModel;
import blob.param.ParamFactory;
import blob.range.ParamRange;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The EQ curve view on the offline TF session: a band bound with no range model, whose knob the
 * view hides, pressed and dragged up leaves the band as it was.
 */
class EqCurveViewRangeDragTest {
	@TempDir
	Path home;

	@Test
	void aBandWithNoRangeModelDraggedUpStaysAsItWas() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final CrossoverModel.Item band = new CrossoverModel.Item("Low", 0);
			final float gain = program.onUi(() -> {
				final EqCurveView view = new EqCurveView(program.screens, new FrequencyAxis(program.screens, true, true), List.of());
				band.active = ParamFactory.create(true);
				band.gain = ParamFactory.create(0f, new ParamRange(-15, 15, 0.5f));
				band.index = ParamFactory.create(1000f, program.controller.busRouter.getXScale());
				view.setBands(new BandSource[] {band}, ParamFactory.create(64, new ParamRange(62, 65, 1)), program.controller);
				view.setBounds(0, 0, 400, 200);
				view.touchDown(100, 100, 0);
				view.touchDragged(100, 20);
				return band.gain.getValue();
			});
			assertEquals(0f, gain);
		});
	}
}
