package blob.channel;

import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A send matrix: an on switch and one send for each slot of its layout.
 */
public class Matrix
{
	/**
	 * The number of sends of a matrix that has no layout of its own.
	 */
	public static final int defaultLayout = 8;

	public final ValueModel<?>[] sends;
	private ValueModel<Boolean> enabled;
	private List<ValueModel<?>> sendList = new ArrayList<>();
	private Object owner;

	public Matrix(int layout)
	{
		sends = new ValueModel<?>[layout];
	}

	public ValueModel<Boolean> getEnabled()
	{
		return enabled;
	}

	public void setEnabled(ValueModel<Boolean> enabled)
	{
		this.enabled = enabled;
	}

	/**
	 * Takes the send models in slot order.
	 */
	public void setSends(List<ValueModel<?>> list)
	{
		sendList = list;
		for (int i = 0; i < sends.length && i < list.size(); i++)
		{
			sends[i] = list.get(i);
		}
	}

	public void attach(Object owner)
	{
		this.owner = owner;
	}
}
