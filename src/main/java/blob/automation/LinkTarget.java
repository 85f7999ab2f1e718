package blob.automation;

import blob.model2.ValueModel;

/**
 * The two ends that a link ties together: the values of the first and of the second linked
 * channel.
 */
public interface LinkTarget {

    ValueModel<Integer> primary();

    ValueModel<Integer> secondary();
}
