/*
 * Saves and restores an FX block as a preset section. applyFxModel builds a new config holding the
 * model type and name, schema version 2, and the index values under positional "val-N" keys. It
 * also adds nested "fxValues" and "fxCfg" sections keyed by walker name. restoreFxState first
 * selects the stored FX model and polls until the device reports it. Then it writes back the
 * "val-N" values and the "fxCfg" block settings. Errors are collected along the way and thrown
 * together as a RestoreException.
 */
package blob.fx2;

import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.mixer20.ChannelController;
import blob.block.BlockIndex;
import blob.devices.DeviceBlock;
import blob.device.DeviceTable;
import blob.preset.PresetModule;
import blob.section.PresetSection;
import blob.section.RestoreException;
import blob.preset.ChangeTracker;
import blob.tree4.ParameterNode;
import blob.tree4.ContainerNode;
import blob.model2.ValueModel;
import blob.walk.ItemCollector;
import blob.walk.NodeSearch;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeoutException;

/** Preset section that stores the FX model of a block together with its values. */
public final class FxSection extends PresetSection {
    public FxSection(ChannelController<?> channels) {
        super(channels, new ChangeTracker());
    }

    @Override public String getName() {
        return "fx";
    }

    @Override public ApplicationContext getConfig() {
        return config;
    }

    public void applyFxModel(DeviceBlock block, BlockIndex<?> index) {
        var fxType = block.fxModel.getValue().intValue();
        var name = index.getName();

        // Replaces the section's previous config with a new one instead of adding to it.
        config = new ApplicationContext();
        config.put("fxType", fxType);
        config.put("fxName", name);
        config.put("schemaVersion", 2);

        // Values are keyed by visit order: the i-th node that NodeSearch.forEach reaches is stored
        // as "val-i", so the third node becomes "val-2". Restore must visit nodes in the same
        // order for the keys to line up.
        var i = 0;
        var properties = new ArrayList<ValueModel<?>>();
        NodeSearch.forEach(index, (node, position) -> properties.add(node.getValueProperty()));
        for(var property : properties) {
            var key = "val-" + i;
            writeValue(config, key, property, 0);
            i++;
        }

        // Unlike the "val-N" entries, fxValues and fxCfg are keyed by the full name the walker
        // reports.
        var fxValues = new ApplicationContext();
        writeFxValues(fxValues, index);
        config.put("fxValues", fxValues);

        var fxCfg = new ApplicationContext();
        writeFxValues(fxCfg, block);
        config.put("fxCfg", fxCfg);
    }

    @SneakyThrows
    public void restoreFxState(DeviceTable<?> consoleFx, int num) {
        // Clears per-run state so that errors, warnings or a cancel from an earlier restore don't
        // carry over.
        cancelled = false;
        errors.clear();
        warnings.clear();
        processor.reset();

        var block = consoleFx.blocks[num];

        var consoleId = config.getSection("consoleMeta").get("id", -1);
        var currConsoleId = PresetSection.current().channels.getConsoleId();

        var fxName = config.get("fxName", (String) null);
        var fxType = config.get("fxType", -1);
        var schemaVersion = config.get("schemaVersion", 0);

        try {
            // The first entry whose name matches, ignoring case, is selected. If fxName is
            // missing, equalsIgnoreCase returns false for every entry and the ApiException
            // follows.
            if(consoleId != currConsoleId) {
                // if the console was changed, we need to find the FX model by name
                // and dynamically set the correct value
                var found = false;
                for(var entry : block.getEntries()) {
                    var entryName = (String) entry.getName();
                    if(entryName.equalsIgnoreCase(fxName)) {
                        setFxModel(block, entry.id);
                        found = true;
                        break;
                    }
                }
                if(!found) {
                    throw new ApiException("No FX model found: " + fxName);
                }
            }
            else {
                // On the same console, nothing is changed when the current model already equals
                // the stored type. If the block isn't selectable, finding the entry is enough: the
                // model is left alone and no error is raised.
                if(block.fxModel.getValue().intValue() != fxType) {
                    var changed = false;
                    for(var entry : block.getEntries()) {
                        if(entry.id == fxType) {
                            if(block.isSelectable()) {
                                setFxModel(block, entry.id);
                            }
                            changed = true;
                            break;
                        }
                    }
                    if(!changed) {
                        throw new ApiException("No FX model found: " + fxType);
                    }
                }
            }
        }
        catch(ApiException e) {
            // A model failure is fatal. Its message is recorded and the method throws immediately,
            // so no values are written.
            errors.add(e.getMessage());
            throw new RestoreException(errors, warnings);
        }

        // Nodes are collected in the same NodeSearch order applyFxModel used, so index i matches
        // key "val-i".
        var blockIndex = consoleFx.blockIndices.get(num);
        var properties = new ArrayList<ParameterNode>();
        NodeSearch.forEach(blockIndex, (node, position) -> properties.add(node));

        for(var i = 0; i < properties.size(); i++) {
            // A cancel returns without throwing, even if errors were already collected.
            if(cancelled) {
                return;
            }

            var property = properties.get(i);
            var key = "val-" + i;
            // A missing key, for example from a config saved with fewer nodes, is simply skipped.
            var configList = config.get(key);

            if(configList != null) {
                // The identity mapper applies to every schemaVersion other than 0. A config
                // without the schemaVersion key reads as 0 and gets the conversion.
                PresetModule.ValueMapper mapper = (raw, bytesHelper) -> raw;
                if(schemaVersion == 0) {
                    // schema version 0 converts each value through the context
                    mapper = (raw, bytesHelper) -> bytesHelper.format(bytesHelper.parse(raw));
                }
                try {
                    readValue(property, configList, mapper, key);
                }
                catch(ApiException e) {
                    // A failed value is recorded and the loop moves on to the next one.
                    errors.add(e.getMessage());
                }
            }
        }

        var fxCfg = config.getSection("fxCfg");
        if(fxCfg != null) {
            try {
                var walker = createWalker(null);
                var collector = new ItemCollector<ParameterNode>();
                walker.walk(block, collector);
                var items = collector.items;
                // apply the block settings sorted by their descriptor order
                Collections.sort(items, (first, second) -> first.node.getDescriptor().getOrder()
                        - second.node.getDescriptor().getOrder());
                for(var item : items) {
                    readItem(item, fxCfg);
                }
            }
            catch(ApiException e) {
                errors.add(e.getMessage());
            }
        }

        // Any collected errors are thrown together here, but only after every value and setting
        // has been tried.
        if(!errors.isEmpty()) {
            throw new RestoreException(errors, warnings);
        }
    }

    /**
     * Writes into the context passed in, which shadows the config field. A value that throws
     * ApiException is left out and the walk carries on.
     */
    private void writeFxValues(ApplicationContext config, ContainerNode block) {
        createWalker(null).walk(block, (prop, fullName, storage) -> {
            try {
                writeValue(config, fullName, prop.getValueProperty(), 0);
            }
            catch(ApiException ignored) {
            }
            return true;
        });
    }

    private void setFxModel(DeviceBlock block, int value) throws ApiException, TimeoutException {
        // A block that can't be selected is accepted only if it already holds the requested model.
        // Otherwise the change is refused.
        if(!block.isSelectable()) {
            if(block.fxModel.getValue() != value) {
                throw new ApiException("Can't change FX model");
            }
            return;
        }

        // Sends the new model and then polls, because the device may take time to report the
        // change.
        block.fxModel.update(value, this);

        awaitFxModel(block.fxModel, value);
    }

    /** Waits for the {@link DeviceBlock#fxModel} property to reach the desired value. */
    private static void awaitFxModel(ValueModel<Integer> fxModel, int value) throws TimeoutException {
        // Polls 110 times at 100 ms intervals, about 11 seconds, before timing out. An interrupt
        // does not end the wait early.
        for(var i = 0; i < 110; i++) {
            if(fxModel.getValue() == value) {
                return;
            }
            try {
                Thread.sleep(100);
            }
            catch(InterruptedException ignored) {
            }
        }
        throw new TimeoutException("FX model didn't change in time: " + fxModel.getValue() + "!=" + value);
    }
}
