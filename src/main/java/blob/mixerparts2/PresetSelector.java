/*
 * Builds four preset slots for a strip, all sharing one enabled flag, each with an int preset
 * property that it links and listens to. On a change with a non-null source, a slot finds the
 * catalog entry bound to it and looks up the entry at the new preset number in its own tree. It
 * then walks every unlocked link in its catalog groups. A link whose address matches that entry's
 * address gets the source under the bound entry's number. Otherwise the source is assigned through
 * the catalog, but only if the folder entry at the link's key is bound to this slot.
 */
package blob.mixerparts2;

import blob.mixer20.ChannelController;
import blob.input.InputEvent;
import blob.mixer24.MixerFactory;
import blob.model2.ValueModel;
import blob.model2.ChangeListener;
import blob.parts.ParamBuilder;
import blob.parts.PresetSlot;
import blob.preset.BindOp;
import blob.preset.EntryKey;
import blob.preset.PresetDirectory;
import blob.preset.PresetEntry;
import blob.preset.PresetGroup;
import blob.preset.PresetLink;
import blob.preset.PresetTree;
import blob.presets.PresetCatalog;
import blob.util.Pair;

import java.util.List;

public final class PresetSelector extends ParamBuilder<PresetSlot[], MixerFactory> {
    public PresetSelector(MixerFactory r) {
        super(r);
    }

    public final PresetSlot[] build() {
        // Four slots, indexed 0 to 3, each with its own preset key.
        PresetSlot[] mInts = new PresetSlot[4];
        // One flag shared by all four slots.
        ValueModel empty = flag(owner.paths.presetEnabledKey(), false);

        for (int i = 0; i < mInts.length; i++) {
            PresetSelectorItem slot = new PresetSelectorItem(this.context);
            slot.bindEnabled(empty);
            ValueModel preset = params.intProperty(owner.paths.presetKey(i), 0);
            registry.register(preset);
            slot.addLink(new PresetLink(preset, null, ""));
            // The slot hears every change of its own preset number through dataChanged.
            preset.addListener(slot);
            mInts[i] = slot;
        }
        return mInts;
    }

    static final class PresetSelectorItem extends PresetSlot implements ChangeListener {
        public PresetSelectorItem(ChannelController<?> channel) {
            super(channel);
        }

        @Override
        public final void onSelect(InputEvent event) {
            // Opens the catalog on this slot's id, with the slot as the receiver.
            host.catalog().open(this.slotId, this);
        }

        @Override
        public final PresetTree<PresetEntry> buildTree() {
            // Holds a single group "None", numbered 0, with one fixed entry 0 "None"; dataChanged
            // calls this on every change, and each call also hands the groups to the catalog.
            PresetTree groups = new PresetTree<>();
            PresetGroup entity = new PresetGroup<>("None", 0);
            List entries = entity.entries;
            PresetEntry unit = new PresetEntry(0, "None");
            unit.fixed = true;
            entries.add(unit);
            groups.add(entity);
            ((PresetCatalog) host.catalog()).addEntries(groups);
            return groups;
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            Integer preset = (Integer) value;
            // A null source is ignored.
            if (source == null) return;
            final PresetDirectory cat = host.catalog();

            // the entry bound to this slot
            PresetEntry group = null;
            // Only groups(1) are searched, and the labelled break stops at the first entry bound
            // to this slot.
            lookup:
            for (Object entity : host.catalog().groups(1)) {
                for (Object item : ((PresetGroup) entity).entries) {
                    PresetEntry unit = (PresetEntry) item;
                    if (unit.binding != null) {
                        if (unit.binding.slot == this) {
                            group = unit;
                            break lookup;
                        }
                    }
                }
            }
            // Without a bound entry the change does nothing.
            if (group != null) {
                // The entry is located using the new preset number.
                Pair ls = buildTree().entryAt(preset.intValue());
                // A null result ends the update.
                if (ls != null) {
                    // With a null address, only the key-based path below can assign.
                    PresetEntry.Address pc = ((PresetEntry) ls.second).address;
                    for (PresetGroup entity : cat.groupsFor(this)) {
                        PresetTree folder = cat.treeFor(entity.key);
                        for (Object param : entity.entries) {
                            PresetLink family = (PresetLink) param;
                            // Locked links are skipped entirely.
                            if (!family.locked) {
                                boolean assigned = false;
                                if (pc != null) {
                                    if (family.address != null) {
                                        // A link at the same group and index as the entry gets the
                                        // source under the bound entry's number.
                                        if (family.address.group == pc.group && family.address.index == pc.index) {
                                            family.target().put(group.number, source);
                                            assigned = true;
                                        }
                                    }
                                }
                                // The fallback runs only when the address match did not already
                                // assign.
                                if (!assigned) {
                                    EntryKey arg = BindOp.keyOf(family);
                                    Pair largest = folder.find(arg.section, arg.position);
                                    if (largest != null) {
                                        // Assigns only when the folder entry found at the link's
                                        // section and position is bound to this slot.
                                        if (((PresetEntry) largest.second).binding != null) {
                                            if (((PresetEntry) largest.second).binding.slot == this) {
                                                cat.assign(family, source);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
