/*
 * Keeps the parameters of two channels linked through a shared LinkRegistry. startLinking listens
 * to both parameter trees, makes a PendingLink for each eligible key of the main track and links
 * the tap slots of strips that feed both tracks. A value change reverts the pending links under
 * its key and builds them again. stopLinking reverts every pending link and unlinks every registry
 * group, and changes that arrive while updating is set are reposted to the message queue.
 */
package blob.link2;

import blob.params.ParameterDef;
import blob.group.LinkGroup;
import blob.mixer20.ChannelController;
import blob.dw.ParamIds;
import blob.channel.Channel;
import blob.channel.ItemFilter;
import blob.taps.TapSlot;
import blob.surroundpan.StereoLinker;
import blob.tree4.ParameterNode;
import blob.tree4.ValueListener;
import blob.walk.TreeWalker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TrackLinker implements ValueListener {

	//region model
	public final LinkOptions options = new LinkOptions();
	public boolean autoLink;

	private final Channel mainTrack;
	private final Channel linkedTrack;
	private final ChannelController<?> trackList;
	/**
	 * Holds PendingLink and StereoLinker tasks; route links are not kept here and are released
	 * only through the registry's groups.
	 */
	private final List<LinkTask> pendingLinks = new ArrayList<>();
	private final LinkRegistry registry;
	private final ItemFilter excluder;

	/**
	 * Guards active and updating; stopLinking takes it before this, while onValueChanged releases
	 * it before taking this.
	 */
	private final Object lock = new Object();
	private boolean active;
	/**
	 * True while links are built or released; value changes seen then are reposted instead of
	 * handled.
	 */
	private boolean updating;
	//endregion

	//region construction
	public TrackLinker(ChannelController<?> trackList, Channel mainTrack, Channel linkedTrack, LinkRegistry registry, ItemFilter excluder) {
		this.active = false;
		this.trackList = trackList;
		this.mainTrack = mainTrack;
		this.linkedTrack = linkedTrack;
		this.registry = registry;
		// The registry reads this linker's options, so the setters below apply to groups it
		// creates afterwards.
		this.registry.options = options;
		this.excluder = excluder;
	}
	//endregion

	//region interface
	public final TrackLinker setLinkMode(int mode) {
		// With mode 1 the registry builds a float group for a Float anchor and passes false as the
		// first configure flag.
		options.linkMode = mode;
		return this;
	}

	public final TrackLinker setLinkFlags(boolean split, boolean inverse) {
		this.options.linkSplit = split;
		this.options.linkInverse = inverse;
		return this;
	}

	public final TrackLinker setLinkOnly(boolean enabled) {
		this.options.linkEnabled = enabled;
		return this;
	}

	public final TrackLinker setAllowRelink() {
		this.options.allowRelink = true;
		return this;
	}

	//endregion

	//region implementation
	public final void stopLinking() {
		synchronized (lock) {
			if (!active) {
				return;
			}
			//defer value changes during release process
			updating = true;
			mainTrack.paramTree.removeListener(this, "*");
			linkedTrack.paramTree.removeListener(this, "*");

			synchronized (this) {
				for (LinkTask link : pendingLinks) {
					link.revert();
				}
				pendingLinks.clear();
				for (LinkGroup group : registry.activeLinks.values()) {
					group.unlink();
				}
				registry.activeLinks.clear();

			}
			active = false;
			updating = false;
		}
	}

	public final void startLinking(boolean linking) {
		synchronized (this) {
			if (active) {
				return;
			}
			updating = true;
			active = true;
			options.linking = linking;

			mainTrack.paramTree.addListener(this, "*");
			linkedTrack.paramTree.addListener(this, "*");

			linkMatchingParams("");

			ParameterDef attrib = new ParameterDef();
			attrib.kind = 17;
			// Route linking is skipped when the excluder rejects a kind-17 item with an empty
			// name.
			if (!excluder.excludeItem("", attrib)) {
				linkTrackRoutes();
			}
			updating = false;
		}
	}

	private void linkMatchingParams(String key) {
		synchronized (this) {
			TreeWalker walker = new TreeWalker.MapWalker();
			walker.excluder = ((key1, attributes) -> attributes.isHidden());

			// The walker drops hidden items; the visitor also skips disabled items, flag bit 4,
			// the link switch, kind 17, excluded names and names outside the key.
			walker.walk(mainTrack.paramTree.getAttributes(), (TreeWalker.Visitor<ParameterDef>) (attributes, name, level) -> {
				//region validate
				if (!attributes.isEnabled() || ((attributes.flags & 4) != 0)) {
					return true;
				}

				if (name.equals("link." + ParamIds.link.name) || attributes.getType() == 17 ||
						excluder.excludeItem(name, attributes)) {
					return true;
				}

				if (!key.isEmpty() && !name.startsWith(key)) {
					return true;
				}
				//endregion

				// create link
				PendingLink autoLink = new PendingLink(name, trackList, registry);
				// Only successful links are kept; a missing key or a differing range leaves
				// nothing to revert.
				if (autoLink.linkValue(mainTrack, linkedTrack)) {
					pendingLinks.add(autoLink);
				}
				return true;
			});

			if (autoLink) {
				linkSurroundPan(mainTrack, linkedTrack, key);
			}
		}
	}

	private void linkTrackRoutes() {
		//link the slots of every strip that target both tracks
		int id1 = mainTrack.info.id;
		int id2 = linkedTrack.info.id;
		for (Channel track : trackList.strips) {
			TapSlot slot2 = null;
			TapSlot slot1 = null;
			for (TapSlot slot : track.taps.slots) {
				if (slot.targetId == id1) {
					slot2 = slot;
				}
				if (slot.targetId == id2) {
					slot1 = slot;
				}

				if ((slot1 != null) && (slot2 != null)) {
					break;
				}
			}

			if ((slot1 != null) && (slot2 != null)) {
				//create links for the slot values
				registry.createLink(slot2.level, slot1.level);
				registry.createLink(slot2.pan, slot1.pan);
				registry.createLink(slot2.mute, slot1.mute);
				registry.createLink(slot2.enabled, slot1.enabled);
			}
		}
	}

	private void linkSurroundPan(Channel sourceTrack, Channel targetTrack, String key) {
		ParameterNode sourcePan = sourceTrack.paramTree.getChild("surroundPan");
		ParameterNode targetPan = targetTrack.paramTree.getChild("surroundPan");

		// Only a key that reverted the old pan link makes a new one.
		if (sourcePan != null && targetPan != null && sourcePan.getPath().startsWith(key)) {
			// With the empty key from startLinking any path matches, so the pan link is added
			// whenever both tracks have one.
			pendingLinks.add(new StereoLinker(sourcePan, targetPan));
		}
	}
	//endregion

	//region callbacks
	@Override
	public final void onValueChanged(ParameterNode node, String key, Object value) {
		//region validate
		synchronized (lock) {
			if (!active) {
				return;
			}
			if (updating) {
				// Reposts the same call to the device message queue so it runs again later, when
				// updating may have been cleared.
				trackList.deviceConfig.getMsgQueue().post(() -> onValueChanged(node, key, value));
				return;
			}
		}
		//endregion

		synchronized (this) {
			//revert pending links below the changed key
			for (Iterator<LinkTask> it = pendingLinks.iterator(); it.hasNext(); ) {
				LinkTask task;
				// Prefix match: key "eq" reverts tasks keyed "eq.gain" and also "eqx", and an
				// empty key reverts all of them.
				if ((task = it.next()).getKey().startsWith(key)) {
					task.revert();
					it.remove();
				}
			}
		}
		//add new entries to registry
		linkMatchingParams(key);
	}
	//endregion
}
