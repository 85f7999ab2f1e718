package blob.unit;

import blob.api.ApiException;
import blob.block.BlockIndex;
import blob.device.DeviceTable;
import blob.graph.PortNode;
import blob.em.NodeEntry;
import blob.io.MeterValue;
import blob.mixer20.ChannelController;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.options.Option;
import blob.param.ParamFactory;

/**
 * One slot of a console's FX rack: its meters, the effect type it runs, the source that feeds it
 * and the source setting a page edits; a change of type builds the block of that type.
 */
public abstract class UnitBase<C extends ChannelController<?>> extends PortNode implements ChangeListener<Integer> {
    public final C channel;
    public final int slot;
    public final MeterValue[] meters;
    public ValueModel<Float> levelModel;
    public ValueModel<Integer> control;
    public final ValueModel<Integer> primarySetting = ParamFactory.create(0);
    public final ValueModel<Integer> secondarySetting = ParamFactory.create(0);
    protected final ValueModel<Integer> paramSource = ParamFactory.create(0);
    public BlockIndex<?> block;

    protected UnitBase(final DeviceTable<?> table, final int index, final int slot,
            final MeterValue[] meters, final C channel) {
        super(table, index);
        this.slot = slot;
        this.meters = meters;
        this.channel = channel;
    }

    /**
     * The block of the effect type, or a default block for a type the slot does not know.
     */
    public abstract BlockIndex<?> createNode(int type);

    public abstract NodeEntry[] getModules();

    public abstract ValueModel<Integer> getParamSource();

    public abstract Option<String>[] getLabels();

    public abstract GroupList<? extends SignalNode> buildPanel(int typeCode);

    public abstract void configureSlot(int position, int targetType) throws ApiException;

    /**
     * The entries that offer the given effect types, in the given order.
     */
    protected final NodeEntry[] createEntries(final int[] types) {
        final NodeEntry[] entries = new NodeEntry[types.length];
        for (int i = 0; i < types.length; i++) {
            entries[i] = new NodeEntry(createNode(types[i]), types[i]);
        }
        return entries;
    }

    /**
     * The slot's effect type changed: its block is built anew.
     */
    @Override
    public void dataChanged(final Integer type, final Object source) {
        block = createNode(type);
        block.init();
    }
}
