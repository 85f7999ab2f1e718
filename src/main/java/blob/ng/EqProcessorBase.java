package blob.ng;

import blob.channel.ChannelUnit;
import blob.effect.BypassableControl;
import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An effect of a strip editor: its name and its float parameters, which a subclass lists in
 * parameters().
 */
public abstract class EqProcessorBase extends BypassableControl {
    public ValueModel<String> name;

    public ValueModel<String> getTitle() {
        return name;
    }

    /**
     * The float parameters, in the order the strip shows them; unset ones are null.
     */
    protected abstract ValueModel<Float>[] parameters();

    @Override
    public List<ValueModel<Float>> getParameters() {
        List<ValueModel<Float>> list = new ArrayList<>(Arrays.asList(parameters()));
        list.removeIf(p -> p == null);
        return list;
    }

    @Override
    public ChannelUnit[] getOutputs() {
        return new ChannelUnit[0];
    }

    @Override
    public float[] getLevelValues() {
        List<ValueModel<Float>> list = getParameters();
        float[] values = new float[list.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = list.get(i).getValue();
        }
        return values;
    }

    @Override
    public void applyValues(Object owner) {
        for (ValueModel<Float> parameter : getParameters()) {
            parameter.update(parameter.getValue(), owner);
        }
    }
}
