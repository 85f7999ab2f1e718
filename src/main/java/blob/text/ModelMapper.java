/*
 * Connects a model family to its message codec and session type, and turns a model name into an
 * index.
 */
package blob.text;

import blob.anim.ModelFamily;
import blob.anim.Session;
import blob.config.ApplicationContext;
import blob.osc2.MessageCodec;

public final class ModelMapper extends ModelFamily {
    public ModelMapper(final ApplicationContext context) {
        super(context, new MessageCodec());
    }

    @Override
    public final Session<?,?> createSession() {
        return new ModelSession(context);
    }

    @Override
    public final int lookupModel(final String model) {
        final int modelIndex;
        switch (model) {
            case "CQ-20": {
                modelIndex = 0;
                break;
            }
            case "CQ-18": {
                modelIndex = 1;
                break;
            }
            case "CQ-12": {
                modelIndex = 2;
                break;
            }
            default: {
                modelIndex = -1;
                break;
            }
        }
        final int return_;
        switch (modelIndex) {
            case 0: {
                return_ = 0;
                break;
            }
            case 1: {
                return_ = 1;
                break;
            }
            case 2: {
                return_ = 2;
                break;
            }
            default: {
                return_ = -1;
                break;
            }
        }
        return return_;
    }
}
