package blob.meterbridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.channel.Channel;
import blob.layout.Slot;
import blob.model.ModelProvider;
import blob.tracks.Track;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The meter bridge of a layout with a bridge a layer (the user's default), built as its node
 * builds it on the offline TF session's engine: a press on a bridge selects its layer, not the mix
 * whose sends are on the faders, and the selected track is then the layer's track.
 */
class TrackBankTest {
	@TempDir
	Path home;

	@Test
	void aPressOnALayersBridgeSelectsThatLayer() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			// The session's start gives the engine its default layers last.
			for (int i = 0; i < 100 && (program.app.app.engine == null || program.app.app.engine.getCount() < 2); i++)
				Thread.sleep(100);
			final ModelProvider engine = program.app.app.engine;
			final Track second = track(1);
			final int sendsOnFader = engine.getSelection().getValue();
			program.onUi(() -> {
				engine.getTargets().get(0).track = track(0);
				engine.getTargets().get(1).track = second;
				final TrackBank bank = new TrackBank(program.screens, program.controller, engine);
				bank.attach(program.controller);
				((Meterbridge) bank.children.get(1)).onClick(0);
				return null;
			});
			assertEquals(1, engine.selection().getValue());
			assertEquals(sendsOnFader, engine.getSelection().getValue());
			assertSame(second, engine.currentTrack());
		});
	}

	@Test
	void aLayersBridgeShowsTheStripOfItsChannel() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			for (int i = 0; i < 100 && (program.app.app.engine == null || program.app.app.engine.getCount() < 2); i++)
				Thread.sleep(100);
			final ModelProvider engine = program.app.app.engine;
			// The strips take their fader and mute colours from the theme's "meterbridge" rule.
			final Meterbridge bridge = program.onUi(() -> {
				final Slot slot = new Slot(0);
				slot.channel = Arrays.stream(program.controller.strips).filter(Channel::isPresent).findFirst().get();
				engine.getTargets().get(0).track = new ModelProvider.StripTrack(0, Collections.singletonList(slot));
				final TrackBank bank = new TrackBank(program.screens, program.controller, engine);
				bank.attach(program.controller);
				return (Meterbridge) bank.children.get(0);
			});
			assertTrue(bridge.children.stream().anyMatch(child -> child instanceof FaderStrip));
		});
	}

	/** A track of one strip place. */
	private static Track track(int strip) {
		return new ModelProvider.StripTrack(strip, Collections.singletonList(new Slot(strip)));
	}
}
