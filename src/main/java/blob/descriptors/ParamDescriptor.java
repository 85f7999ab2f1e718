package blob.descriptors;

/**
 * What a route slot stands for, as its route binding describes it.
 */
public class ParamDescriptor {
}
