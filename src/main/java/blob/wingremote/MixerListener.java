/*
 * Callback that MixerDiscovery invokes once for each well-formed reply it parses.
 */
package blob.wingremote;

public interface MixerListener {

	void onMixerFound(MixerInfo info);
}
