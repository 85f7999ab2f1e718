package blob.settings;

import blob.effect.ParamControl;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.params.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the settings of a strip module: its title, its input, output and selector values, its
 * bypass and its meter. Every value is also kept under its name, so it can be found by id; the
 * float values are the module's parameters. As a control, its drive is the input and its volume
 * the output.
 */
public abstract class ModuleSettings extends ParamControl {
    public final ValueModel<Float> meter;
    private final String title;
    private final ValueModel<Float> input;
    private final ValueModel<Float> output;
    private final ValueModel<Float> selector;
    private final ValueModel<Boolean> bypass;
    private final List<ValueModel<Float>> floatParams = new ArrayList<>();

    protected ModuleSettings(String id, String title) {
        attributes().id = id;
        this.title = title;
        bypass = value("bypass", false);
        input = value("input", 0f);
        output = value("output", 0f);
        selector = value("selector", 0f);
        meter = value("meter", 0f);
    }

    /**
     * Creates a value with the given start, kept under the name.
     */
    @SuppressWarnings("unchecked")
    protected final <T> ValueModel<T> value(String name, T initial) {
        ValueModel<T> model = ParamFactory.create(initial);
        addParam(name, model);
        if (initial instanceof Float && !"meter".equals(name)) {
            floatParams.add((ValueModel<Float>) model);
        }
        return model;
    }

    public String getTitle() {
        return title;
    }

    public ValueModel<Float> getInput() {
        return input;
    }

    public ValueModel<Float> getOutput() {
        return output;
    }

    public ValueModel<Float> getSelector() {
        return selector;
    }

    @Override
    public ValueModel<Boolean> getBypass() {
        return bypass;
    }

    @Override
    public List<ValueModel<Float>> getParameters() {
        return new ArrayList<>(floatParams);
    }

    @Override
    public ValueModel<Float> getVolume() {
        return output;
    }

    @Override
    public ValueModel<Float> getDrive() {
        return input;
    }

    @Override
    public ValueModel<Float> getTone() {
        return selector;
    }

    @Override
    public ValueModel<Float> getPan() {
        return null;
    }

    @Override
    public ValueModel<Float> getMix() {
        return null;
    }

    @Override
    public ValueModel<Float> getFeedback() {
        return null;
    }

    @Override
    public ValueModel<Float> getDelay() {
        return null;
    }

    @Override
    public ValueModel<Float> getRate() {
        return null;
    }

    @Override
    public ValueModel<Float> getDepth() {
        return null;
    }

    @Override
    public ValueModel<Integer> getMode() {
        return null;
    }

    @Override
    public Route getRoute() {
        return null;
    }

    /**
     * A module works on one channel.
     */
    @Override
    public int getChannelCount() {
        return 1;
    }

    @Override
    public boolean isModeSupported(int mode) {
        return false;
    }

    @Override
    public void onModeChanged(int mode) {
    }
}
