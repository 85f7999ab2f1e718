package blob.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import blob.async.TaskQueue;
import blob.channel.Channel;
import blob.defer.EventBridge;
import blob.edit.EditContext;
import blob.effect.NoFirmware;
import blob.layers.Layer;
import blob.layers.LayerState;
import blob.mix2.ChannelManager;
import blob.mixer20.ChannelController;
import blob.mixer20.RouteTarget;
import blob.module.ModuleContext;
import blob.settings7.MixerSettings;
import blob.snapshots.SettingsLoader;
import blob.snapshots.Snapshot;

/**
 * The layers a session starts with and gets back from its file, which the main view's layer bar
 * reads from the session's engine: each a page of the console's strips.
 */
class ModelProviderTest {
	private final ChannelController<?> console = new ModuleContext(new NoFirmware());

	@Test
	void theDefaultLayersSplitTheStripsByTheChannelsPerLayerOfTheSettings() {
		final LayerState engine = engine();

		engine.createDefault();

		assertEquals(List.of(4, 4, 2), layerSizes(engine));
		assertEquals(0, engine.getSelectedIndex());

		// A settings load clears the engine first; the layer bar keeps the selection it was given.
		final var layerBar = engine.getRoute(-1);
		engine.clear();
		engine.createDefault();
		layerBar.update(1, null);
		assertEquals(1, engine.selection().getValue());
	}

	@Test
	void theLayersStoredInTheSessionsFileComeBackWithTheirStrips(@TempDir Path dir) throws Exception {
		final LayerState engine = engine();
		engine.createDefault();
		final File file = dir.resolve("mixes.json").toFile();
		engine.save(file);

		final LayerState loaded = engine();
		loaded.load(file);

		assertEquals(List.of(4, 4, 2), layerSizes(loaded));
	}

	@Test
	void aSavedSettingsEntryWithoutTheEnginesFileLeavesNoLayerToEdit(@TempDir Path dir) throws Exception {
		final LayerState engine = engine();
		engine.createDefault();
		final SettingsLoader loader = new SettingsLoader(null, null, new EditContext(null));
		loader.register(engine);

		loader.restoreSnapshot(new Snapshot("saved", dir.toFile(), false), null, true);

		assertEquals(0, engine.getCount());
		assertEquals(0, engine.count());
	}

	private LayerState engine() {
		console.strips = new Channel[10];
		for (int i = 0; i < console.strips.length; i++) {
			console.strips[i] = new Channel("Ch " + (i + 1), "ch", i);
		}
		final MixerSettings settings = (MixerSettings) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {MixerSettings.class},
				(proxy, method, args) -> method.getName().equals("getDefaultChannelsPerLayer") ? 4 : null);
		return new LayerState(console, new ChannelManager(console, new EventBridge(new TaskQueue("layers"))), settings);
	}

	private static List<Integer> layerSizes(LayerState engine) {
		final List<Integer> sizes = new ArrayList<>();
		for (RouteTarget target : engine.getTargets()) {
			sizes.add(((Layer) target.router).getEntries().size());
		}
		return sizes;
	}
}
