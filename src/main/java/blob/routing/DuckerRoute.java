package blob.routing;

import blob.model2.ValueModel;
import blob.processing.ProcessingChain;

/**
 * The signal chain of an FX bus that can duck: the chain's level, switch and taps, and whether
 * its ducker is on.
 */
public class DuckerRoute extends ProcessingChain {
	public ValueModel<Boolean> enabled;
}
