/*
 * Builds a string with String.format from a pattern and the current values of several input
 * models, and stores it as its own value. While it has listeners, it subscribes to every input and
 * reformats on each input change. Without listeners, it recomputes the text on every read. The
 * subscriptions are made when the first listener arrives and dropped when the last one leaves or
 * on dispose.
 */
package blob.control;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.param.Refreshable;
import blob.validate.Validator;

/**
 * Format values received from input slots
 */
public class FormatBinding extends ParamFactory<String> implements ChangeListener, Refreshable {

    /** Text pattern for 'format' invocation */
    private final String pattern;

    /** Source values that compute formatted text*/
    private final ValueModel[] args;

    public FormatBinding(String pattern, ValueModel<?>... input) {
        super("");
        this.pattern = pattern;
        this.args = input;
        // The initial text is computed at construction time, with no context.
        dataChanged(null, null);
    }

    private String evaluate() {
        // With no listeners the inputs are not watched, so the stored text may be out of date and
        // is rebuilt before it is returned.
        if(listeners.isEmpty()) formatTo(this); // update manually if detached
        return super.getValue();
    }

    @Override
    public final Validator[] getChildren() {
        // Validation children come from the first input only.
        return args[0].getChildren();
    }

    @Override
    public final void addListener(ChangeListener<String> l) {
        // The inputs are subscribed before the listener is added, so the isEmpty check still sees
        // the state from before this call.
        if(listeners.isEmpty())
            for(ValueModel a : args) a.addListener(this);
        super.addListener(l);
    }

    @Override
    public void dataChanged(Object v, Object ctx) {
        formatTo(ctx);
    }

    public void formatTo(Object context) {
        Object[] values = new Object[args.length];
        for (int i=0; i<values.length; i++)
            values[i] = args[i].getValue();
        // Example: pattern "%s-%d" with inputs "a" and 3 stores "a-3". The text is written with
        // the context of the input change that caused it.
        update(String.format(pattern, values), context);
    }

    @Override
    public final void dispose() {
        super.dispose();
        detachSources();
    }

    @Override
    public final void removeListener(ChangeListener l) {
        super.removeListener(l);
        if(listeners.isEmpty()) detachSources();
    }

    private void detachSources() {
        for(ValueModel a : args) a.removeListener(this);
    }

    @Override
    public final ParamFactory<String> toParamFactory() {
        return this;
    }

    @Override
    public final String getValue() {
        return evaluate();
    }

    @Override
    public final String currentValue() {
        return evaluate();
    }
}
