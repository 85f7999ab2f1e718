package blob.descriptors;

import blob.params.ParameterDef;

/**
 * What a route slot stands for, as its route binding describes it.
 */
public class ParamDescriptor extends ParameterDef {
}
