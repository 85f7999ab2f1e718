/*
 * Exposes one character position of a text model as a boolean flag, where '+' means on and any
 * other character means off. Changes to the source are parsed into the flag, and writing the flag
 * rewrites that character in the source text. Calls that carry this object as their context are
 * the binding's own echoes and are not processed again, which stops the loop between the two
 * directions.
 */
package blob.control;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.param.ParamFactory;

public final class CharFlagBinding extends ParamFactory<Boolean> implements ChangeListener<String> {

    private final int index;
    private final ValueModel<String> source;

    public CharFlagBinding(ValueModel<String> source, int index) {
        super(false);
        this.source = source;
        this.index = index;
        // The initial state is read with a null context, so parseFlag does not skip it.
        parseFlag(source.getValue(), null);
    }

    private void applyFlag(Boolean flag, Object ctx) {
        super.update(flag, ctx);
        // Writes made by this object only store the flag locally; writes from elsewhere also go on
        // into the source text.
        if(ctx==this) return;

        StringBuilder builder = new StringBuilder(source.getValue() == null ? "" : source.getValue());
        // Missing or too-short text is first filled with '-', which parseFlag reads as off.
        while(builder.length()<=index) builder.append('-');
        // Example: with text "+", index 2 and flag true, the text is padded to "+--" and becomes
        // "+-+".
        if(flag) builder.setCharAt(index, '+');
        else builder.setCharAt(index, '-');
        // The source is updated with this object as the context, so the dataChanged call that
        // follows is ignored by parseFlag.
        source.update(builder.toString(), this);
    }

    private void parseFlag(String text, Object ctx) {
        if(ctx==this) return;
        if((text==null) || (index>=text.length())) {
            applyFlag(false, this); // reset state
            return;
        }
        // Example: text "-+-" with index 1 gives true.
        char marker = text.charAt(index);
        applyFlag(marker == '+', this);
    }

    @Override
    public final void addListener(ChangeListener<Boolean> l) {
        super.addListener(l);
        // The source is subscribed only when the first listener arrives and unsubscribed when the
        // last one leaves.
        if(listeners.size()==1) source.addListener(this);
    }

    @Override
    public final void removeListener(ChangeListener<Boolean> l) {
        super.removeListener(l);
        if(listeners.size()==0) source.removeListener(this);
    }

    @Override
    public final void dispose() {
        super.dispose();
        source.removeListener(this);
    }

    @Override
    public final void update(Boolean value, Object ctx) {
        applyFlag(value, ctx);
    }

    @Override
    public final void dataChanged(String v, Object ctx) {
        parseFlag(v, ctx);
    }
}
