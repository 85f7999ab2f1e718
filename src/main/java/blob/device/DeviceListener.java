package blob.device;

import blob.pan.PanResult;

/**
 * Told when a device's data has been loaded, with the result.
 */
public interface DeviceListener {
	void onDataLoaded(PanResult status);
}
