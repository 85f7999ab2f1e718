package blob.settings;

import blob.ef.FloatParam;
import blob.math.MathUtil;
import blob.meter.Graph;
import blob.meter2.ColorScheme;
import blob.style.ColorValue;

/**
 * The graph, colour scheme and value styles that a processor's views and parameters are drawn
 * and scaled with; the frequency, gain and offset styles are taken once from the scale styles.
 */
public abstract class Settings
{
    protected final Graph graph;
    public final ColorValue frequencyStyle;
    public final ColorValue gainStyle;
    public final ColorValue offsetStyle;

    protected Settings(Graph graph)
    {
        this.graph = graph;
        this.frequencyStyle = getLogStyle();
        this.gainStyle = getLinearStyle();
        this.offsetStyle = getLinearStyle();
    }

    public Graph getGraph()
    {
        return graph;
    }

    public abstract ColorScheme getColorScheme();

    public abstract MathUtil getMathUtil();

    public abstract ColorValue getSubBandCountStyle();

    public abstract ColorValue getFrequencyResolutionStyle();

    public abstract ColorValue getPointModeStyle();

    public abstract ColorValue getBandStyle();

    public abstract ColorValue getBrickwallStyle();

    public abstract ColorScheme getScrambleTarget();

    public abstract ColorValue getLower1ThresholdStyle();

    public abstract ColorValue getUpper1ThresholdStyle();

    public abstract ColorValue getPreThresholdStyle();

    public abstract ColorValue getPostThresholdStyle();

    public abstract ColorValue getLower1RatioStyle();

    public abstract FloatParam getLower1Downward();

    public abstract ColorValue getLower2ThresholdStyle();

    public abstract ColorValue getUpper2ThresholdStyle();

    public abstract ColorValue getAttackStyle();

    public abstract ColorValue getReleaseStyle();

    public abstract ColorValue getCutoffStyle();

    public abstract ColorValue getLower2RatioStyle();

    public abstract ColorValue getCrossFadeStyle();

    public abstract ColorValue getEnvelopeOffsetStyle();

    public abstract ColorValue getEnvelopeGradientStyle();

    public abstract ColorValue getLinearStyle();

    public abstract ColorValue getLogStyle();

    public abstract ColorValue getStepStyle();

    public abstract ColorValue getExtraStyle();
}
