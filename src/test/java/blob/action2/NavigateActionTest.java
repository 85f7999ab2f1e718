package blob.action2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.async.TaskQueue;
import blob.effect.NoFirmware;
import blob.executors.BackgroundExecutors;
import blob.items.Item;
import blob.items.ItemSource;
import blob.mix.MixService;
import blob.model2.ValueModel;
import blob.module.ModuleContext;
import blob.monitor.Monitor;
import blob.param.ParamFactory;
import blob.platform.DefaultPlatformSupport;
import blob.presets.PresetBank;
import blob.settings7.GlobalSettings;
import blob.storage.StorageManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * A navigation action follows the item list that the monitor's selection picks.
 */
class NavigateActionTest {
	private final TaskQueue queue = new TaskQueue("navigate-test");

	@AfterEach
	void stop() throws InterruptedException {
		queue.stopGracefully();
	}

	@Test
	void anAttachedActionShowsTheItemsOfTheNewlySelectedSource() {
		BackgroundExecutors.setPlatform(new DefaultPlatformSupport());
		final MixService service = new MixService(new GlobalSettings(), queue, new StorageManager());
		service.player = new ModuleContext(new NoFirmware());
		final ItemSource[] sources = {source("a"), source("b")};
		final ValueModel<Integer> selection = ParamFactory.create(0);
		service.player.monitorState = new Monitor() {
			@Override
			public PresetBank getItems() {
				return null;
			}

			@Override
			public ItemSource getItemSource() {
				return sources[selection.getValue()];
			}

			@Override
			public ValueModel<Integer> getSelectionModel() {
				return selection;
			}
		};
		final NavigateAction action = new NavigateAction("show", service) {
		};
		action.onAttach();

		selection.update(1, null);

		assertEquals("b", action.getDisplayText());
	}

	private static ItemSource source(String name) {
		final ItemSource source = new ItemSource(name);
		source.getEntries().add(new Item() {
			@Override
			public String getName() {
				return name;
			}

			@Override
			public int getIndex() {
				return 0;
			}
		});
		return source;
	}
}
