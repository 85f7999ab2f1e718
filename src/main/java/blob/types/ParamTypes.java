package blob.types;

import blob.style.ColorValue;

import java.util.HashMap;
import java.util.Map;

/**
 * The value types of a console's parameters, found by name; the ones that builders use most are
 * also kept as fields.
 */
public class ParamTypes {
    private final Map<String, ColorValue> types;
    public final ColorValue frequency;
    public final ColorValue width;
    public final ColorValue bandGain;
    public final ColorValue bandQ;
    public final ColorValue meterLevel;
    public final ColorValue sendLevel;
    public final ColorValue pan;
    public final ColorValue outputLevel;
    public final ColorValue preampGain;
    public final ColorValue attack;
    public final ColorValue release;
    public final ColorValue gain;
    public final ColorValue threshold;
    public final ColorValue ratio;
    public final ColorValue expAttack;
    public final ColorValue expHold;
    public final ColorValue expRelease;
    public final ColorValue expThreshold;
    public final ColorValue expRange;
    public final ColorValue bandFreq;
    public final ColorValue peakLevel;
    public final ColorValue outGain;
    public final ColorValue level;
    public final ColorValue gateThreshold;
    public final ColorValue gateDepth;
    public final ColorValue gateAttack;
    public final ColorValue gateHold;
    public final ColorValue gateRelease;
    public final ColorValue gateRange;
    public final ColorValue compThreshold;
    public final ColorValue compRatio;
    public final ColorValue compAttack;
    public final ColorValue compRelease;
    public final ColorValue compMakeup;
    public final ColorValue digitalGain;

    public ParamTypes(Map<String, ColorValue> types) {
        this.types = new HashMap<>(types);
        frequency = named("frequency");
        width = named("width");
        bandGain = named("bandGain");
        bandQ = named("bandQ");
        meterLevel = named("meterLevel");
        sendLevel = named("sendLevel");
        pan = named("pan");
        outputLevel = named("outputLevel");
        preampGain = named("preampGain");
        attack = named("attack");
        release = named("release");
        gain = named("gain");
        threshold = named("threshold");
        ratio = named("ratio");
        expAttack = named("expAttack");
        expHold = named("expHold");
        expRelease = named("expRelease");
        expThreshold = named("expThreshold");
        expRange = named("expRange");
        bandFreq = named("bandFreq");
        peakLevel = named("peakLevel");
        outGain = named("outGain");
        level = named("level");
        gateThreshold = named("gateThreshold");
        gateDepth = named("gateDepth");
        gateAttack = named("gateAttack");
        gateHold = named("gateHold");
        gateRelease = named("gateRelease");
        gateRange = named("gateRange");
        compThreshold = named("compThreshold");
        compRatio = named("compRatio");
        compAttack = named("compAttack");
        compRelease = named("compRelease");
        compMakeup = named("compMakeup");
        digitalGain = named("digitalGain");
    }

    public ColorValue named(String name) {
        return types.get(name);
    }

    public ColorValue sidechainType() {
        return named("sidechain");
    }

    public ColorValue convertIndex() {
        return named("index");
    }

    public ColorValue colorLabel() {
        return named("colorLabel");
    }
}
