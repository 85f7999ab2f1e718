package blob.binder;

import blob.handler2.HandlerRegistry;
import blob.param.ParamBuilder;

/**
 * Makes the value models of a mixer's parameters, bound to the addresses of its registry.
 */
public class MixerParamBuilder extends ParamBuilder {

    public MixerParamBuilder(HandlerRegistry registry) {
        super(registry);
    }
}
