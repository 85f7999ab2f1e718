package blob.device;

import blob.fx.FxSlot;

/**
 * A device whose effects read its parameter slots in order; each slot may carry the processor that
 * serves it, of type T.
 */
public class ParamDevice<T>
{
	public final FxSlot[] params;
	private final Slot[] slots;

	public ParamDevice(FxSlot[] params)
	{
		this.params = params;
		this.slots = new Slot[params.length];
		for (int i = 0; i < slots.length; i++)
		{
			slots[i] = new Slot();
		}
	}

	public Slot slot(int index)
	{
		return slots[index];
	}

	/**
	 * What one parameter slot carries; null while it carries nothing.
	 */
	public static final class Slot
	{
		public Object value;
	}
}
