package blob.support;

import blob.device5.DriverHolder;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The MIDI ports that are present now; safe to iterate while ports come and go.
 */
public final class DeviceList<T extends DriverHolder<?>> extends CopyOnWriteArrayList<T>
{
}
