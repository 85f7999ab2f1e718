package blob.gangs;

import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.config.ConfigList;
import blob.connection3.ConnectionState;
import blob.connection3.Event;
import blob.connection3.StateListener;
import blob.connection3.StateMachine;
import blob.data.ObservableValue;
import blob.mixer20.ChannelController;
import blob.param.ParamFactory;
import blob.storage.AppFolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The channel links of a session. Links and quick gang cannot run together: while quick gang is on,
 * enabling a link waits in pendingEnable until it is off again.
 */
public final class LinkGroup implements StateListener {
	private static final String FILE_NAME = "links.json";

	public final ChannelController<?> processor;
	public final StateMachine events;
	public final List<ChannelGang> gangs = new ArrayList<>();
	/**
	 * True while any link is applied.
	 */
	public final ObservableValue<Boolean> active = new Flag();
	public final ObservableValue<Boolean> quickGang = new Flag();
	public final Behavior behavior = new Behavior();
	public final Store store = new Store();
	public boolean pendingEnable;
	/**
	 * Whether quick gang was on when the session stopped.
	 */
	public boolean wasLinked;

	public static final class Behavior {
		public boolean applyOnConnect;
	}

	/**
	 * Where the links are saved; unset until the account storage is ready.
	 */
	public static final class Store {
		private AppFolder folder;

		public void setFolder(AppFolder folder) {
			this.folder = folder;
		}

		File file() throws FileNotFoundException {
			if (folder == null) {
				throw new FileNotFoundException(FILE_NAME);
			}
			return folder.file(FILE_NAME);
		}
	}

	private static final class Flag extends ParamFactory<Boolean> implements ObservableValue<Boolean> {
		Flag() {
			super(Boolean.FALSE);
		}
	}

	public LinkGroup(ChannelController<?> processor, StateMachine events) {
		this.processor = processor;
		this.events = events;
		events.addListener(this);
		quickGang.addListener((on, source) -> {
			if (on) {
				releaseAll();
			} else if (pendingEnable) {
				pendingEnable = false;
				applyEnabled();
			}
		});
		active.addListener((on, source) -> {
			if (!on) {
				releaseAll();
			}
		});
	}

	public void enable(ChannelGang gang) {
		gang.settings.enabled = true;
		gang.link();
		active.set(Boolean.TRUE, this);
	}

	public void disable(ChannelGang gang) {
		gang.settings.enabled = false;
		gang.release();
		for (ChannelGang other : gangs) {
			if (other.isLinked()) {
				return;
			}
		}
		active.set(Boolean.FALSE, this);
	}

	/**
	 * Applies the enabled links again when the app comes back, unless quick gang is on.
	 */
	public void resume() {
		if (!quickGang.get()) {
			applyEnabled();
		}
	}

	private void applyEnabled() {
		boolean any = false;
		for (ChannelGang gang : gangs) {
			if (gang.settings.enabled) {
				gang.link();
				any = true;
			}
		}
		if (any) {
			active.set(Boolean.TRUE, this);
		}
	}

	private void releaseAll() {
		for (ChannelGang gang : gangs) {
			gang.release();
		}
	}

	/**
	 * With applyOnConnect set, the enabled links are applied once the console is connected.
	 */
	@Override
	public void onStateChanged(Event event, Object extra) {
		if (event.is(ConnectionState.CONNECTED) && behavior.applyOnConnect && !quickGang.get()) {
			applyEnabled();
		}
	}

	public void save() throws IOException {
		ConfigList list = new ConfigList();
		for (ChannelGang gang : gangs) {
			GangSettings settings = gang.settings;
			ApplicationContext node = new ApplicationContext();
			node.put("name", settings.name);
			node.put("enabled", settings.enabled);
			ConfigList channels = new ConfigList();
			for (int channel : settings.channels) {
				channels.add(channel);
			}
			node.put("channels", channels);
			ConfigList scope = new ConfigList();
			for (int code : settings.scope) {
				scope.add(code);
			}
			node.put("scope", scope);
			list.add(node);
		}
		ApplicationContext root = new ApplicationContext();
		root.put("applyOnConnect", behavior.applyOnConnect);
		root.put("links", list);
		new ConfigFileWriter().write(root, store.file());
	}

	/**
	 * Replaces the links with the saved ones; they are not applied until enabled or connected.
	 */
	public void load() throws IOException {
		File file = store.file();
		if (!file.exists()) {
			throw new FileNotFoundException(file.getPath());
		}
		ApplicationContext root = new ConfigFileWriter().read(file);
		releaseAll();
		gangs.clear();
		behavior.applyOnConnect = root.get("applyOnConnect", false);
		for (ApplicationContext node : root.getArray("links", new ApplicationContext[0])) {
			GangSettings settings = new GangSettings();
			settings.name = node.getString("name", "Link");
			settings.enabled = node.get("enabled", false);
			ConfigList channels = node.getArray("channels");
			if (channels != null) {
				for (int channel : channels.toIntArray()) {
					settings.channels.add(channel);
				}
			}
			ConfigList scope = node.getArray("scope");
			if (scope != null) {
				for (int code : scope.toIntArray()) {
					settings.scope.add(code);
				}
			}
			gangs.add(new ChannelGang(gangs.size(), processor, settings));
		}
	}
}
