package blob.gangs;

import blob.channel.Channel;
import blob.channel.ItemFilter;
import blob.link2.LinkRegistry;
import blob.link2.TrackLinker;
import blob.mixer18.ParamNode;
import blob.mixer20.ChannelController;
import blob.params.ParameterDef;

import java.util.ArrayList;
import java.util.List;

/**
 * One channel link: while linked, the first of its strips is linked to each other strip for the
 * parameters in its scope.
 */
public final class ChannelGang implements ItemFilter {
	public static final int STATUS_OFF = 0;
	public static final int STATUS_LINKED = 1;
	public static final int STATUS_WAITING = 2;

	public final int id;
	public final GangSettings settings;
	private final ChannelController<?> processor;
	private final List<TrackLinker> linkers = new ArrayList<>();
	private ParamNode[] tree;

	public ChannelGang(int id, ChannelController<?> processor, GangSettings settings) {
		this.id = id;
		this.processor = processor;
		this.settings = settings;
	}

	public synchronized boolean isLinked() {
		return !linkers.isEmpty();
	}

	/**
	 * Linked, or enabled but not linked yet, or off.
	 */
	public int getStatus() {
		if (isLinked()) {
			return STATUS_LINKED;
		}
		return settings.enabled ? STATUS_WAITING : STATUS_OFF;
	}

	public synchronized void link() {
		if (!linkers.isEmpty() || settings.channels.size() < 2) {
			return;
		}
		tree = ParamNode.buildTree();
		Channel main = processor.strips[settings.channels.get(0)];
		for (int i = 1; i < settings.channels.size(); i++) {
			Channel other = processor.strips[settings.channels.get(i)];
			TrackLinker linker = new TrackLinker(processor, main, other, new LinkRegistry(), this);
			linker.startLinking(true);
			linkers.add(linker);
		}
	}

	public synchronized void release() {
		for (TrackLinker linker : linkers) {
			linker.stopLinking();
		}
		linkers.clear();
	}

	/**
	 * Takes the edited settings; a linked gang is linked again with them.
	 */
	public synchronized void apply(GangSettings edited) {
		boolean wasLinked = isLinked();
		release();
		settings.copyFrom(edited);
		if (wasLinked && settings.enabled) {
			link();
		}
	}

	/**
	 * Leaves out every parameter whose type is under no node of the scope.
	 */
	@Override
	public boolean excludeItem(String path, ParameterDef def) {
		for (int code : settings.scope) {
			for (ParamNode root : tree) {
				ParamNode node = root.findByCode(code);
				if (node != null && node.findByCode(def.getType()) != null) {
					return false;
				}
			}
		}
		return true;
	}
}
