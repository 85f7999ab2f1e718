/*
 * A parameter set that adds no members to ParameterSet.
 */
package blob.processor;

import blob.model.ParameterSet;

public final class EmptyParams extends ParameterSet {

}
