package blob.effect;

import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.bound.MappedParameter;
import blob.params.Route;
import blob.params.SourceParam;
import blob.tree4.ControlBase;
import blob.tree4.ParamLookup;
import blob.tree4.TypedKey;

public abstract class ParamControl extends ParamLookup implements Bypassable {
    public final MappedParameter parameters;
    public MappedParameter linkedParameters;
    private SourceParam sourceParam;

    public abstract ValueModel<Float> getVolume();
    public abstract ValueModel<Float> getPan();
    public abstract ValueModel<Float> getDrive();
    public abstract ValueModel<Float> getTone();
    public abstract ValueModel<Float> getMix();
    public abstract ValueModel<Float> getFeedback();
    public abstract ValueModel<Float> getDelay();
    public abstract ValueModel<Float> getRate();
    public abstract ValueModel<Float> getDepth();
    public abstract ValueModel<Integer> getMode();
    public abstract Route getRoute();

    /**
     * The no-argument constructor creates its own parameter set and starts it at 0.
     */
    public ParamControl() {
        this.parameters = new MappedParameter();
        this.parameters.setValue(0f);
    }


    /**
     * The given parameter set is used as passed, with no initial value applied.
     */
    public ParamControl(MappedParameter parameters) {
        this.parameters = parameters;
    }

    /**
     * The signal source the control's processor is fed from; null where it has no choice of
     * source.
     */
    public SourceParam getSourceParam() {
        return sourceParam;
    }

    /**
     * The level of the control, such as the slope of a shelving filter; null where it has none.
     */
    public ValueModel<Float> getLevel() {
        return null;
    }

    /**
     * The title of the control; its key unless a control names itself.
     */
    public String getTitle() {
        return getName();
    }

    /**
     * The key of the control: the id of its node.
     */
    public String getKey() {
        return getName();
    }

    /**
     * The value of the control under the key, or null where it has none.
     */
    public <T> ValueModel<T> getValue(TypedKey<T> key) {
        return find(key);
    }

    //region utils
    /**
     * Re-applies the values of the parameter models.
     * Each model gets the value computed by its descriptor.
     */
    public void applyValues(Object owner) {
        applyParam(getDelay(), owner);
        applyParam(getDepth(), owner);
        applyParam(getRate(), owner);
        applyParam(getMix(), owner);
        applyParam(getVolume(), owner);
        applyParam(getDrive(), owner);
        applyParam(getTone(), owner);
    }

    /**
     * A missing model or a model without a descriptor is skipped silently, so absent parameters
     * need no special handling.
     */
    protected static void applyParam(ValueModel<Float> slider, Object owner) {
        if (slider == null) return;
        ColorValue descriptor;
        if ((descriptor = slider.getStyle()) == null) return;
        // The descriptor maps its current position back to a value, and the model is then updated
        // with the owner as the source of the change.
        float actualValue = descriptor.denormalize(descriptor.normalize(slider.getValue()));
        slider.update(actualValue, owner);
    }
    // endregion

}
