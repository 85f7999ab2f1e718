package blob.editor;

import blob.bound.MappedParameter;
import blob.chart.Chart;
import blob.stage.ScreenManager;
import blob.style.HeaderStyle;

/**
 * The header bar of an effect view, drawn in the style that is set; it keeps the effect's
 * parameter that it stands for.
 */
public final class EffectHeader extends Chart {
    private HeaderStyle headerStyle = HeaderStyle.STANDARD;
    private boolean framed;
    private MappedParameter parameters;

    public EffectHeader(ScreenManager context) {
        super(context, "header");
    }

    /**
     * A framed header is drawn from the "header framed" style, an open one from "header".
     */
    public void setStyle(HeaderStyle style, boolean framed) {
        this.headerStyle = style;
        this.framed = framed;
        setStyleClass(framed ? "header framed" : "header");
    }

    public HeaderStyle getStyle() {
        return headerStyle;
    }

    public void setParameters(MappedParameter parameters) {
        this.parameters = parameters;
    }

    public MappedParameter getParameters() {
        return parameters;
    }
}
