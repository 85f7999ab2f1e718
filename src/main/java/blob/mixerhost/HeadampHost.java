package blob.mixerhost;

import blob.host.HostInfo;

/**
 * The host of a device whose channels are bound to headamps.
 */
public class HeadampHost extends HostInfo
{
}
