package blob.modules;

import blob.aca.DataDiagram;
import blob.effect.ParamControl;
import blob.effects.EffectContext;
import blob.stage.ScreenManager;

/**
 * A diagram of the processing of an effect: bound to the effect's control in the channel and
 * controller of its context, and drawn again on refresh.
 */
public abstract class ProcessingModule extends DataDiagram {

    public ProcessingModule(ScreenManager context, boolean touchDraw) {
        super(context, touchDraw);
    }

    public void bindProcessing(ParamControl param, EffectContext context) {
        onRouteChanged(param, context.channel, context.controller);
    }

    /**
     * Stops following the values of the control bound before.
     */
    protected void resetState() {
        if (valueSource != null) valueSource.removeListener(this);
        if (rangeSource != null) rangeSource.removeListener(this);
        if (labelSource != null) labelSource.removeListener(this);
        valueSource = null;
        rangeSource = null;
        labelSource = null;
    }

    /**
     * Lays the diagram out again from the bound values.
     */
    public void refresh() {
        updateLayout();
    }
}
