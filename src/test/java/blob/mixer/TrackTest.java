package blob.mixer;

import static org.junit.jupiter.api.Assertions.assertFalse;

import blob.binding.BaseChannelBinding;
import blob.mixer20.ChannelStrip;
import blob.param.ParamFactory;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The gain control follows its strip binding: once bound to a strip's gain, a later change of the
 * binding to no strip hides it.
 */
class TrackTest {
	@TempDir
	Path home;

	@Test
	void aBoundGainControlHidesWhenItsStripGoesAway() throws Throwable {
		ProgramWindow.run(home, -1, program -> assertFalse(program.onUi(() -> {
			final ChannelStrip[] strip = {new ChannelStrip(new ParamFactory<>(0f), null)};
			final BaseChannelBinding binding = new BaseChannelBinding() {
				@Override
				public ChannelStrip getStrip() {
					return strip[0];
				}
			};
			final Track track = new Track(program.screens);
			track.sink = binding;
			binding.addListener(track.listener);
			track.listener.bind(binding.getValue());
			strip[0] = null;
			binding.dataChanged(null, null);
			return track.isVisible();
		})));
	}
}
