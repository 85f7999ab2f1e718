package blob.remap;

import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.browser.ScopeBrowser;
import blob.concurrent.TaskPools;
import blob.console2.ConsoleSection;
import blob.mixer20.ChannelController;
import blob.docking.TabSpec;
import blob.entries.ListEntry;
import blob.item.BrowserItem;
import blob.loader.SceneDescriptor;
import blob.loader.SceneLoader;
import blob.options.Option;
import blob.parse.SceneParseException;
import blob.ui3.MessageDialog;
import blob.preset2.RouteTable;
import blob.scene.SceneCallback;
import blob.scene.SceneData;
import blob.scene.SceneFile;
import blob.stage.ScreenManager;
import blob.storage.StorageException;
import blob.storage.StorageManager;
import blob.tabs.Tab;
import blob.task.TaskProgress;
import blob.clrouting.Attachable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Browses scene files and, once one is loaded, opens a channel remap panel; the routes picked
 * there are applied when the panel confirms.
 */
public final class RemapScene extends ScopeBrowser implements Attachable {
	private final SceneHost host;
	/**
	 * Shared with the host in the constructor, so routes filled in by the panel are the ones the
	 * host applies in process.
	 */
	final RouteTable result = new RouteTable();

	private SceneFile sceneFile;
	private ApplicationContext map;

	public RemapScene(ScreenManager screen, ChannelController<?> controller, SceneHost sceneHost) {
		super(screen, controller, sceneHost);
		host = sceneHost;
		// The host reads this table when applying, so it must be wired before any apply task can
		// run.
		sceneHost.sceneData = result;
	}

	@Override
	public final void onClick(int id) {
		// Nothing has been loaded yet, so there is no context to apply against.
		if (this.map == null) {
			return;
		}

		if (this.loadIndicator != null) {
			this.loadIndicator.startLoading(this.sceneFile);
		}

		// Detached before the task is submitted so this browser no longer reacts while the apply
		// runs in the background.
		this.onDetach();

		TaskPools.ResourceLoader.executor().submit(new ScopeBrowser.SceneApplyTask(host, this.sceneFile, this, this.map));
	}

	/**
	 * Action 0 on a file loads it for remapping; directories and every other action go to the
	 * default browser handling.
	 */
	private void handleItem(int action, SceneFile file) {
		if (action == 0) {
			if (file.isDirectory()) {
				super.itemAction(action, file);
			} else {
				try {
					// Remembered here because onClick later submits the apply for this same file.
					this.sceneFile = file;
					this.onDetach();
					this.host.loadScene(file, new RemapListener() {
						@Override
						public final void onSceneLoaded(SceneDescriptor descriptor, ApplicationContext context) {
							// Runs on load completion; the context stored here is what enables
							// onClick.
							RemapScene.this.clearPending();
							RemapScene.this.map = context;
							(new ChannelRemapPanel(RemapScene.this.screen, RemapScene.this.controller, descriptor, RemapScene.this.result, RemapScene.this)).show();
						}

						@Override
						public final void onStarted() {
						}

						@Override
						public final void onStatus(String status) {
						}

						@Override
						public final void onError(String title, String message) {
							RemapScene.this.showError(title, message);
						}

						@Override
						public final void onProgress(int progress) {
							RemapScene.this.showProgress(progress);
						}
					});
				} catch (IOException | ApiException e) {
					// Only failures raised while submitting are shown here; errors during the load
					// arrive through onError.
					MessageDialog.show(this.screen, "Remap failed", e.getMessage());
				}

			}
		} else {
			super.itemAction(action, file);
		}
	}

	@Override
	public final boolean accepts(Option<SceneFile> option) {
		return true;
	}

	@Override
	public final boolean matches(Object candidate) {
		// The cast fails with ClassCastException for anything that is not an Option, even though
		// the result is always true.
		Option option = (Option)candidate;
		return true;
	}

	@Override
	public final List<Tab> createTabs() {
		List pages = ConsoleSection.createPages();
		return new ArrayList<>(pages);
	}

	@Override
	public final void itemAction(int action, BrowserItem item) {
		this.handleItem(action, (SceneFile)item);
	}

	@Override
	public final void itemAction(int action, ListEntry entry) {
		this.handleItem(action, (SceneFile)entry);
	}

	public static final class SceneHost extends ScopeBrowser.ScopeProvider {
		RouteTable sceneData;
		private SceneLoader sceneView;

		public SceneHost(StorageManager storage, ChannelController<?> controller) throws StorageException {
			super(storage, controller);
		}

		@Override
		public final String typeName() {
			return "scene";
		}

		@Override
		public final String[] itemNames(BrowserItem item) {
			return this.namesOf((SceneFile)item);
		}

		@Override
		public final void process(ApplicationContext context, TaskProgress progress) {
			// Copies the chosen slot into the shared route table before applying, so the routes
			// apply to that slot.
			this.sceneData.slot = this.selectedSlot.get().intValue();
			this.sceneView = new SceneLoader(this.storage);
			// The loader is kept in sceneView so dispose can close it later.
			this.sceneView.load(context);
			this.sceneView.apply(this.sceneData, progress);
		}

		@Override
		public final List<TabSpec> tabSpecs() {
			ArrayList<TabSpec> specs;
			(specs = new ArrayList<>()).add(new TabSpec("Mixer", true, 0.4F));
			return specs;
		}

		@Override
		public final String displayName() {
			return "MS Scene";
		}

		@Override
		public final String[] namesOf(SceneFile file) {
			return new String[]{file.path};
		}

		@Override
		public final SceneData createData() {
			SceneLoader loader;
			(loader = new SceneLoader(this.storage)).setRoutes(new RouteTable());
			return loader;
		}

		public final void loadScene(SceneFile file, RemapListener listener) throws IOException, ApiException {
			// Loading runs on the resource pool; the listener is wrapped so the parsed descriptor
			// reaches onSceneLoaded.
			TaskPools.ResourceLoader.executor().submit(new ScopeBrowser.SceneLoadTask(new HostListener(this, listener), file, listener));
		}

		@Override
		public final void dispose() {
			// Null until process has run at least once.
			if (this.sceneView != null) {
				this.sceneView.close();
			}

		}
	}

	public interface RemapListener extends SceneCallback {
		void onSceneLoaded(SceneDescriptor descriptor, ApplicationContext context);
	}

	/**
	 * Parses a scene and hands its descriptor to the remap listener instead of applying it.
	 */
	static final class HostListener extends ScopeBrowser.ForwardingScopeProvider {
		final RemapListener listener;

		protected HostListener(SceneHost host, RemapListener listener) {
			super(host);
			this.listener = listener;
		}

		@Override
		public final void process(ApplicationContext context, TaskProgress progress) {
			SceneLoader loader = new SceneLoader(this.storage);

			try {
				// A parse error is swallowed, so onSceneLoaded is called even for a partly parsed
				// file.
				loader.load(context);
			} catch (SceneParseException e) {
				// whatever was parsed is still handed on
			}

			this.listener.onSceneLoaded(loader.descriptor(), context);
		}
	}
}
