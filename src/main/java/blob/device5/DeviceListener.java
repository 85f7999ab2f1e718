/*
 * Callbacks a MidiDevice fires on driver attach, detach and busy-state changes.
 */
package blob.device5;

public interface DeviceListener
{
	void onInputAttached();
	void onOutputAttached();
	void onInputDetached();
	void onOutputDetached();
	void onBusyStateChanged();
}
