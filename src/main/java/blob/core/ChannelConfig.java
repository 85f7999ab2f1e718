package blob.core;

/**
 * What a channel strip is configured with: the path of its parameters and whether it is stereo.
 */
public class ChannelConfig
{
	public String path;
	public boolean stereo;
}
