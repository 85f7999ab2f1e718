package blob.linking;

import blob.handler2.HandlerRegistry;
import blob.param.ParamBuilder;

/**
 * Makes the value models of a rack console's parameters, bound to the addresses of its registry.
 */
public class ConsoleConverters extends ParamBuilder {

    public ConsoleConverters(HandlerRegistry registry) {
        super(registry);
    }
}
