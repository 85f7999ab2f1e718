/*
 * Describes one meter subscription: its path, id, output form and item list. Any type-10 item
 * marks it raw. setSampleRate clamps the rate to 30..1000, so 5 becomes 30.
 */
package blob.subscription2;

import java.util.ArrayList;
import java.util.List;

public final class MeterSubscription
{
	public String path;

	public int id;

	public boolean binary;

	public List<MeterItem> items = new ArrayList<>();

	int sampleRate;

	public final boolean hasRawItem()
	{
		for(MeterItem item: items)
		{
			if(item.type == 10) return true;
		}
		return false;
	}

	public final void setSampleRate(int sampleRate)
	{
		sampleRate = Math.min(1000, sampleRate);
		sampleRate = Math.max(30, sampleRate);

		this.sampleRate = sampleRate;
	}
}
