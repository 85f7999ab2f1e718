package blob.effects6;

import blob.block.BlockIndex;
import blob.block.EmptyBlock;
import blob.bound.MappedParameter;
import blob.devices.DeviceBlock;
import blob.em.NodeEntry;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.tree4.ControlBase;

/**
 * One slot of the virtual fx rack: its name, its on switch and the effect block that its type
 * selects, and the band selected on its page.
 */
public abstract class BandBase extends DeviceBlock implements ChangeListener<Integer> {

	protected final int channelCount;
	public final ControlBase rootNode = new ControlBase();
	public ValueModel<Integer> enabled;
	public ValueModel<String> nameParam;
	public ValueModel<Integer> selectedParam;
	protected int slotCount;
	protected int fftMode;
	private BlockIndex<?> effect;

	protected BandBase(FxRack rack, int index, int channelCount) {
		super(rack, index);
		this.channelCount = channelCount;
	}

	public final int getChannelCount() {
		return channelCount;
	}

	/**
	 * The number of parameter slots the slot's effects read from.
	 */
	protected void init(int slotCount) {
		this.slotCount = slotCount;
	}

	protected void setFftMode(int fftMode) {
		this.fftMode = fftMode;
	}

	public void setSelection(int band) {
		selectedParam.update(Integer.valueOf(band), this);
	}

	/**
	 * Builds the block of the effect type and its parameters.
	 */
	public void setEffectType(Integer type) {
		effect = createEffect(type.intValue());
		effect.init();
	}

	public BlockIndex<?> createEffect(int type) {
		return new EmptyBlock<>(this);
	}

	public NodeEntry[] getEffectBlocks() {
		return getEntries();
	}

	public MappedParameter getBuffer(int index) {
		return null;
	}

	/**
	 * The effect's meters are its buffers, where it has them.
	 */
	@Override
	public MappedParameter getMeter(int index) {
		MappedParameter buffer = getBuffer(index);
		return buffer != null ? buffer : super.getMeter(index);
	}

	@Override
	public void dataChanged(Integer type, Object source) {
		setEffectType(type);
	}
}
