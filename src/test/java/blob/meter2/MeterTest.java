package blob.meter2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.act.TextLabel;
import blob.converter.LinearConverter;
import blob.param.ParamFactory;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MeterTest {
	@TempDir
	Path home;

	@Test
	void theScaleReadsDownFromZeroAtTheTopAndTheSliderKnobFollowsTheValue() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final List<String> texts = new ArrayList<>();
			final List<Float> ys = new ArrayList<>();
			final float[] knob = program.onUi(() -> {
				final ParameterMeter meter = new ParameterMeter(program.screens, "L");
				final ScaleLabels labels = new ScaleLabels(program.screens, meter, "label meter");
				final VolumeSlider slider = new VolumeSlider(program.screens, meter);
				slider.value = ParamFactory.create(1f, new LinearConverter());
				slider.layout(0f, 10f, 100f, 150f);
				labels.layout(100f, 10f, 30f, 150f);
				final Field views = ScaleLabels.class.getDeclaredField("labelViews");
				views.setAccessible(true);
				for (TextLabel label : (TextLabel[]) views.get(labels)) {
					texts.add(label.getText());
					ys.add(label.boundsY);
				}
				final float top = slider.knob.boundsY + slider.knob.boundsHeight * 0.5f;
				slider.value.update(0.25f, null);
				slider.updateKnob();
				return new float[] {top, slider.knob.boundsY + slider.knob.boundsHeight * 0.5f};
			});

			// The ticks count from the top: the upper zone's end, 0 dB, heads the scale, and the values fall downwards.
			assertEquals(List.of("0", "-12", "-18", "-24", "-42", "-54"), texts);
			for (int i = 1; i < ys.size(); i++)
				assertTrue(ys.get(i) > ys.get(i - 1));
			// The knob is centred on the meter where the value's position puts it: the top for 1, a quarter up for 0.25.
			assertEquals(10f, knob[0], 1e-3f);
			assertEquals(10f + 0.75f * 150f, knob[1], 1e-3f);
		});
	}
}
