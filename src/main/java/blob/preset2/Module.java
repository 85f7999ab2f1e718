/*
 * Base class of the section modules, copying a channel's parameter tree into the preset context
 * and writing it back. store walks the tree with PresetCollector and puts the result under
 * presetKeys[0]. process2 clears errors and warnings, runs processChannel, and throws
 * RestoreException if either list is non-empty. applyPreset drives the write path: it checks the
 * stored data, merges mixer values when allowed, listens through the shared ChangeTracker, and
 * walks and applies until no value change cuts a pass short. Subclasses adapt it by overriding
 * createWalker, processChannel or store.
 */
package blob.preset2;

import blob.channel.Channel;
import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.config.ConfigList;
import blob.effect.Bypassable;
import blob.mixer19.NullStage;
import blob.mixer19.Stage;
import blob.mixer.MixerFamily;
import blob.mixer.MixerModel;
import blob.dw.ParamIds;
import blob.preset.ChangeTracker;
import blob.section.RestoreException;
import blob.preset.PresetModule;
import blob.params.ParameterDef;
import blob.async.TaskQueue;
import blob.tree4.ControlBase;
import blob.tree4.ParameterNode;
import blob.tree4.ParamLookup;
import blob.tree4.RootNode;
import blob.tree4.ValueListener;
import blob.model2.ValueModel;
import blob.walk.FilteredWalker;
import blob.walk.ItemCollector;
import blob.walk.ItemCollector.CollectedItem;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;
import lombok.SneakyThrows;

public abstract class Module extends PresetModule implements Processor, ValueListener {
    /**
     * Cleared at the start of each process2 and checked afterwards to decide whether to throw.
     */
    public final List<String> errors = new ArrayList<>(), warnings = new ArrayList<>();
    protected final String[] presetKeys;
    protected final String presetName;
    /**
     * Set by onValueChanged while a preset is applied. applySorted ends the current pass when it
     * sees it, and applyPreset then walks again.
     */
    protected boolean stopped;

    protected Module(
            final PresetModule parent, final String presetKey, final String presetName) {
        this(parent, new String[] { presetKey }, presetName);
    }

    public Module(
            final PresetModule parent, final String[] presetKeys, final String presetName) {
        super(parent);
        this.presetKeys = presetKeys;
        this.presetName = presetName;
    }

    @Override
    public final ApplicationContext getData() {
        return data;
    }

    @Override
    @SneakyThrows
    public void process2(final Channel channel) {
		errors.clear();
        warnings.clear();
		processChannel(channel);
        // Warnings alone also throw, so callers see them through RestoreException.
        if (!(errors.isEmpty() && warnings.isEmpty())) throw new RestoreException(errors, warnings);
    }

	protected void processChannel(final Channel channel) throws ApiException, TimeoutException {
		applyPreset(channel, buildPreset(), presetName, new NullStage());
	}

    /**
     * Returns the preset data stored under {@link #presetKeys}; with several
     * keys their contexts are merged, or null is returned if none has content.
     */
    protected final ApplicationContext buildPreset() {
        // With several keys the loop runs from the last key to the first, so the earliest key's
        // context is merged last. With keys {a, b}, b is added first and a after it.
        if (presetKeys.length == 1) {
            return data.getContext(presetKeys[0]);
        } else {
            final ApplicationContext out = new ApplicationContext();
            for (int i = presetKeys.length - 1; i >= 0; --i) {
                final ApplicationContext c = data.getContext(presetKeys[i]);
                if (c != null) {
                    out.putAll(c);
                }
            }
            // An empty merge gives null, so several empty or missing keys are treated like one
            // missing key.
            if (out.size() == 0) {
                return null;
            } else {
                return out;
            }
        }
    }

    @Override
    public void store(final Channel channel) {
        // When the collector finds nothing, the previous entry stays in place.
        final ApplicationContext out = new PresetCollector().collect(channel, presetName);
        if (out == null) return;
        data.put(presetKeys[0], out);
    }

    /** write every param in {@code specs} to the device, reading each from {@code preset}. */
    protected final void applyParams(final List<ParamSpec> specs, final ApplicationContext preset) {
        for (final ParamSpec s : specs) {
            // Each spec becomes a one-off collected item named by the spec, so applyParam is
            // reused without walking the tree.
            final ParamLookup p = new ParamLookup(new ParameterDef(), s.type);
            applyParam(new CollectedItem<ParameterNode>(p, s.name), preset, s.factory);
        }
    }

    protected boolean applyPreset(
            final Channel channel, final ApplicationContext preset, String pn,
            final Stage processor) throws ApiException, TimeoutException {
		// Returns false without writing anything when there is no preset or the stage is
		// unavailable. It returns true only when mixer values were merged.
		if (preset == null) return false;
        if (!processor.isAvailable()) return false;

        // A preset without a generic context, or data without consoleMeta, is reported as an
        // ApiException rather than skipped.
        ApplicationContext c = preset.getContext("generic");
        if (c == null)
            throw new ApiException("Preset data corrupt");
        ApplicationContext cm = data.getContext("consoleMeta");
        if (cm == null)
            throw new ApiException("Console meta data missing in preset");
		// Gives -1 when consoleMeta has no id. pm is used only in the same-series branch below, so
		// a null model just skips that branch.
		final int presetId = cm.getInt("id", -1);
        final MixerModel pm = MixerFamily.createBrands().byId(presetId);
        final MixerModel cl = controller.getContext().model;
        // The stage is configured with the current model id, the preset's id and the generic
        // values before anything is written.
        processor.configure(cl.getModelId(), presetId, c);

        final FilteredWalker<ParameterNode> walker = createWalker(pn);
		// Mode 2 is for applying; PresetCollector walks with modes 0 and 1 when storing.
		walker.mode = 2;
        walker.remapEnabled = true;

        // With no channel, the controller's own connection is the root, both here and in collect.
        final ControlBase root = channel == null ? controller.connection : channel.connection;
		final boolean mixer = processor.canApplyMixer(controller, presetId);

        final ApplicationContext mi = preset.getContext("mixer");
        // When the stage allows mixer data for this preset, mixer values are put over generic ones
        // in a new context. Otherwise, if the preset's series equals the console's, only the
        // shared list from the mixer context is added to a copy of generic.
        if (mixer && mi != null) {
            final ApplicationContext mix = new ApplicationContext();
            mix.putAll(c);
            mix.putAll(mi);
            c = mix;
        } else if (mi != null && pm != null && pm.getSeries().id == cl.getSeries().id) {
            final ConfigList li = mi.getList(ParamIds.SHARED.key);
            if (li != null)
                (c = c.copy()).put(ParamIds.SHARED.key, li);
        }

        final TaskQueue q = controller.deviceConfig.getMsgQueue();
        // listen for value changes on the root while the preset is applied
        final ChangeTracker tracker = changeTracker;
        // One tracker serves one root, and attaching it to a different root while it is attached
        // throws. The tracker adds itself to the root once with the "*" filter. This module joins
        // its listener list under the tracker's lock.
        if (tracker.root != null && tracker.root != root && tracker.attached)
            throw new RuntimeException();
        tracker.root = root;
        synchronized (tracker) {
            tracker.listeners.add(this);
        }
        if (!tracker.attached) {
            tracker.root.addListener(tracker, "*");
            tracker.attached = true;
        }
        try {
            // awaitIdle gets 15000L; an interrupt while waiting is turned into a TimeoutException.
            q.awaitIdle(15000L);
        } catch (final InterruptedException e) {
            throw new TimeoutException("Queue did not empty within time");
        }
        try {
            // The stage writes its own values first; the walk below writes the remaining
            // parameters.
            processor.process(mixer, controller, presetId, c, preset);

            // walk the nodes again while values change during the apply,
            // at most 10 times
            for (int i = 0; ; ++i) {
                stopped = false;
                final ItemCollector c2 = new ItemCollector();
                walker.walk(root, c2);
                applySorted(c2.items, c);
                if (!stopped || i >= 9)
                    break;
            }
        } finally {
            // Runs even when applying throws, so the module does not stay registered with the
            // tracker.
            changeTracker.removeListener(this);
        }
        return mixer && mi != null;
    }

    protected final void applySorted(
            final List<CollectedItem<ParameterNode>> items, final ApplicationContext data) {
        // Items are applied in ascending order of their node attributes' order value.
        Collections.sort(items, (o1, o2) -> o1.node.getAttributes().getOrder() - o2.node.getAttributes().getOrder());
        for (final CollectedItem<ParameterNode> item : items) {
            applyParam(item, data);
            // a value changed meanwhile; the caller walks the nodes again
            if (stopped) {
                break;
            }
        }
    }

    @Override
    public final void onValueChanged(final ParameterNode node, final String id, final Object value) {
        // Any change reported while this module is registered marks the current pass as cut short.
        stopped = true;
    }

	/**
	 * Collects the preset values of the receiver's channel in an application
	 * context
	 */
    final class PresetCollector {
        /**
         * Returns null when there is no typed processor or nothing was collected. Otherwise it
         * tags the generic context, which collect always adds to non-null output, with the
         * processing type.
         */
        final ApplicationContext collectTyped(
				final Channel channel, final Bypassable type, final String pn) {
			if (type == null) return null;
			final ApplicationContext c = collect(channel, pn);
			if (c == null) return null;
			c.getContext("generic").put("processingType", type.getProcessingType());
			return c;
		}

		/**
		 * An id matching any pattern in full (matches, not find) is left out of both collected
		 * contexts.
		 */
		private final List<Pattern> excludePatterns = new ArrayList<>();

        public final void addExclude(final String regex) {
            excludePatterns.add(Pattern.compile(regex));
        }

        final ApplicationContext collect(final Channel channel, final String pn) {
			final ControlBase root = channel == null ? controller.connection : channel.connection;
            // key-context for base application
            final ApplicationContext generic = new ApplicationContext();
            final FilteredWalker<ParameterNode> walker = createWalker(pn);
            // Both passes share one walker: mode 0 fills generic, and mode 1 with remapping fills
            // mixer.
            walker.mode = 0;
            walker.walk(root, (n, id, pm) -> {
                addParam(generic, n, id);
                return true;
            });
            // key-context for mixer
            final ApplicationContext mixer = new ApplicationContext();
            walker.mode = 1;
            walker.remapEnabled = true;
            walker.walk(root, (n, id, pm) -> {
                addParam(mixer, n, id);
                return true;
            });

            final ApplicationContext out = new ApplicationContext();
            // mixer is kept only when non-empty. generic is always kept, even when empty, unless
            // both are empty, which yields null.
            if (mixer.size() > 0)
                out.put("mixer", mixer);
            if (generic.size() == 0 && mixer.size() == 0)
                return null;

            out.put("generic", generic);
			return out;
		}

		final void addParam(final ApplicationContext app, final ParameterNode node, final String id) {
            for (final Pattern pattern : excludePatterns)
                if (pattern.matcher(id).matches())
                    return;
            final ValueModel type = node.getValueProperty();
            try {
                // A parameter whose value cannot be stored is skipped, so one failure does not end
                // the whole collection.
                storeParam(app, id, type, node.getAttributes().flags);
            } catch (final ApiException h) {
                return;
            }
        }
    }
}
