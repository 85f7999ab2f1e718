/*
 * Callbacks for when discovered channels appear, disappear or have their details updated.
 */
package blob.cg;

public interface ChannelListener
{
	void onAdded(ChannelInfo info);

	void onRemoved(ChannelInfo info);

	void onChanged(ChannelInfo info);
}
