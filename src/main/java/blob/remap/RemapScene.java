/*
 * Scene browser that loads a saved scene for channel remapping before applying it. Picking a file
 * loads its descriptor on a background executor through SceneHost. When loading finishes, the
 * application context is kept and a ChannelRemapPanel opens. When the panel confirms, onClick
 * submits an apply task, and SceneHost.applyData loads the context into a SceneLoader and applies
 * the routes. The constructor gives the browser, the host and the panel one shared RouteTable
 * instance.
 */
package blob.remap;

import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.browser.ScopeBrowser;
import blob.executors.BackgroundExecutors;
import blob.console2.ConsoleSection;
import blob.mixer20.ChannelController;
import blob.table.Column;
import blob.entries.ListEntry;
import blob.item.BrowserItem;
import blob.loader.SceneDescriptor;
import blob.loader.SceneLoader;
import blob.options.Option;
import blob.scene.SceneLoadException;
import blob.ui3.MessageDialog;
import blob.preset2.RouteTable;
import blob.scene.LoadCallback;
import blob.scene.SceneData;
import blob.scene.SavedScene;
import blob.stage.ScreenManager;
import blob.storage.StorageException;
import blob.storage.StorageManager;
import blob.tabs.NamedTab;
import blob.progress.ProgressListener;
import blob.clrouting.Attachable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class RemapScene extends ScopeBrowser implements Attachable {
	private final SceneHost host;
	final RouteTable result = new RouteTable();

	private SavedScene sceneFile;
	private ApplicationContext map;

	public RemapScene(ScreenManager screen, ChannelController<?> controller, SceneHost sceneHost) {
		super(screen, controller, sceneHost);
		host = sceneHost;
		// The host applies routes from this same table that the remap panel fills.
		sceneHost.sceneData = result;
	}

	@Override
	public final void onClick(int id) {
		// Does nothing until a scene has finished loading and set map.
		if (this.map == null) {
			return;
		}

		if (this.loadIndicator != null) {
			this.loadIndicator.startLoading(this.sceneFile);
		}

		this.release();

		// Applies the file remembered in handleItem, using the context kept from its load.
		BackgroundExecutors.ResourceLoader.executor().submit(new ScopeBrowser.SceneApplyTask(host, this.sceneFile, this, this.map));
	}

	private void handleItem(int action, SavedScene file) {
		if (action == 0) {
			// Directories go to the base handler; only files start a remap load.
			if (file.file.isDirectory()) {
				super.itemAction(action, file);
			} else {
				try {
					// Remembered so that a later confirm applies this same file.
					this.sceneFile = file;
					this.release();
					this.host.loadScene(file, new RemapListener() {
						@Override
						public final void onSceneLoaded(SceneDescriptor descriptor, ApplicationContext context) {
							// Pending state is cleared and the context stored before the panel
							// opens, so the panel's confirm finds map already set.
							RemapScene.this.clearPending();
							RemapScene.this.map = context;
							(new ChannelRemapPanel(RemapScene.this.context, RemapScene.this.controller, descriptor, RemapScene.this.result, RemapScene.this)).show();
						}

						// Done and failure callbacks do nothing here; errors and progress go to
						// the browser.
						@Override
						public final void onDone() {
						}

						@Override
						public final void onFailure(String status) {
						}

						@Override
						public final void onError(String title, String message) {
							RemapScene.this.onError(title, message);
						}

						@Override
						public final void onProgress(int progress) {
							RemapScene.this.onProgress(progress);
						}
					});
				} catch (IOException | ApiException e) {
					// If the load cannot be started, an error dialog titled "Remap failed" shows
					// the exception message.
					MessageDialog.showError(this.context, "Remap failed", e.getMessage()).show();
				}

			}
		} else {
			super.itemAction(action, file);
		}
	}

	@Override
	public final boolean accepts(Option option) {
		// Every option is accepted, so no filtering is applied.
		return true;
	}

	@Override
	public final boolean matches(Object candidate) {
		Option option = (Option)candidate;
		return true;
	}

	@Override
	public final List<NamedTab> buildChannels() {
		List pages = ConsoleSection.createPages();
		return new ArrayList<>(pages);
	}

	@Override
	public final void itemAction(int action, BrowserItem item) {
		this.handleItem(action, (SavedScene)item);
	}

	@Override
	public final void itemAction(int action, ListEntry entry) {
		this.handleItem(action, (SavedScene)entry);
	}

	public static final class SceneHost extends ScopeBrowser.ScopeProvider {
		RouteTable sceneData;
		private SceneLoader sceneView;

		public SceneHost(StorageManager storage, ChannelController<?> controller) throws StorageException {
			super(storage, controller);
		}

		@Override
		public final String getItemKey() {
			return "scene";
		}

		@Override
		public final String[] describe(BrowserItem item) {
			return this.describeScope((SavedScene)item);
		}

		@Override
		public final void applyData(ApplicationContext context, ProgressListener progress) throws SceneLoadException {
			// Copies the slot chosen in the browser into the route table before applying.
			this.sceneData.selectedIndex = this.selectedSlot.get().intValue();
			// A new SceneLoader is built on each apply and kept in a field so that onClosed can
			// close it.
			this.sceneView = new SceneLoader(this.dataType);
			this.sceneView.load(context);
			this.sceneView.apply(this.sceneData, progress);
		}

		@Override
		public final List<Column> getDefaultTabs() {
			ArrayList<Column> specs;
			(specs = new ArrayList<>()).add(new Column("Mixer", true, 0.4F));
			return specs;
		}

		@Override
		public final String getTypeName() {
			return "MS Scene";
		}

		@Override
		public final String[] describeScope(SavedScene file) {
			return new String[]{file.file.getPath()};
		}

		@Override
		public final SceneData createData() {
			SceneLoader loader;
			(loader = new SceneLoader(this.dataType)).setRoutes(new RouteTable());
			return loader;
		}

		public final void loadScene(SavedScene file, RemapListener listener) throws IOException, ApiException {
			// The load task gets a HostListener wrapping this host, which passes the parsed
			// descriptor on, and the listener itself for the callback events.
			BackgroundExecutors.ResourceLoader.executor().submit(new ScopeBrowser.SceneLoadTask(new HostListener(this, listener), file, listener));
		}

		@Override
		public final void onClosed() {
			if (this.sceneView != null) {
				this.sceneView.close();
			}

		}
	}

	public interface RemapListener extends LoadCallback {
		void onSceneLoaded(SceneDescriptor descriptor, ApplicationContext context);
	}

	/**
	 * Replaces applyData so that a load only parses the scene and reports its descriptor and
	 * context to the RemapListener.
	 */
	static final class HostListener extends ScopeBrowser.ForwardingScopeProvider {
		final RemapListener listener;

		protected HostListener(SceneHost host, RemapListener listener) {
			super(host);
			this.listener = listener;
		}

		@Override
		public final void applyData(ApplicationContext context, ProgressListener progress) {
			SceneLoader loader = new SceneLoader(this.pathProvider);

			try {
				loader.load(context);
			} catch (SceneLoadException e) {
				// whatever was parsed is still handed on
			}

			this.listener.onSceneLoaded(loader.descriptor(), context);
		}
	}
}
