package blob.dynamics;

import blob.data.DataGroup;
import blob.dw.ParamIds;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.sidechain.SidechainRoute;

/**
 * The dynamics strip of a channel: compressor, gate, expander and key filter settings, the
 * display mode that picks which of them the curve shows, the side-chain filter and the
 * side-chain route.
 */
public class SpoolStrip {
    public final ValueModel<Float> threshold = ParamFactory.create(Float.valueOf(0f));
    public final ValueModel<Float> ratio = ParamFactory.create(Float.valueOf(0f));
    public final ValueModel<Float> attack = ParamFactory.create(Float.valueOf(0f));
    public final ValueModel<Float> knee = ParamFactory.create(Float.valueOf(0f));
    public final ValueModel<Float> release = ParamFactory.create(Float.valueOf(0f));
    public final ValueModel<Float> gateThreshold = ParamFactory.create(Float.valueOf(0f));
    public final ValueModel<Float> gateRange = ParamFactory.create(Float.valueOf(0f));
    public final ValueModel<Float> gateHold = ParamFactory.create(Float.valueOf(0f));
    public final ValueModel<Float> expanderRatio = ParamFactory.create(Float.valueOf(0f));
    public final ValueModel<Float> makeupGain = ParamFactory.create(Float.valueOf(0f));
    public final ValueModel<Float> mix = ParamFactory.create(Float.valueOf(0f));
    public final ValueModel<Float> lookahead = ParamFactory.create(Float.valueOf(0f));
    public final ValueModel<Float> outputGain = ParamFactory.create(Float.valueOf(0f));
    public final ValueModel<Boolean> autoRelease = ParamFactory.create(Boolean.FALSE);
    public final ValueModel<Boolean> gateEnabled = ParamFactory.create(Boolean.FALSE);
    public final ValueModel<Boolean> keyListen = ParamFactory.create(Boolean.FALSE);
    public final ValueModel<Boolean> keyEnabled = ParamFactory.create(Boolean.FALSE);
    public final ValueModel<Boolean> sidechainEnabled = ParamFactory.create(Boolean.FALSE);
    public final ValueModel<Boolean> bypass = ParamFactory.create(Boolean.FALSE);
    public final ValueModel<Boolean> autoMakeup = ParamFactory.create(Boolean.FALSE);
    public final DataGroup filter = new DataGroup("filter");
    public final SidechainRoute sidechain = new SidechainRoute();
    private final ValueModel<Float> gateRelease = ParamFactory.create(Float.valueOf(0f));
    private final ValueModel<Float> expanderRange = ParamFactory.create(Float.valueOf(0f));
    private final ValueModel<Float> expanderAttack = ParamFactory.create(Float.valueOf(0f));
    private final ValueModel<Float> keyLow = ParamFactory.create(Float.valueOf(0f));
    private final ValueModel<Float> keyHigh = ParamFactory.create(Float.valueOf(0f));
    private final ValueModel<Float> curveStart = ParamFactory.create(Float.valueOf(0f));
    private final ValueModel<Float> curveEnd = ParamFactory.create(Float.valueOf(0f));
    private final ValueModel<Float> curveKnee = ParamFactory.create(Float.valueOf(0f));
    private final ValueModel<Float> curveLow = ParamFactory.create(Float.valueOf(0f));
    private final ValueModel<Float> curveHigh = ParamFactory.create(Float.valueOf(0f));
    private final ValueModel<Float> limit = ParamFactory.create(Float.valueOf(0f));
    private final ValueModel<Float> inputGain = ParamFactory.create(Float.valueOf(0f));
    private final ValueModel<Float> width = ParamFactory.create(Float.valueOf(0f));
    private final ValueModel<Float> depth = ParamFactory.create(Float.valueOf(0f));
    private final ValueModel<Integer> displayMode = ParamFactory.create(Integer.valueOf(0));
    private final ValueModel<Integer> detector = ParamFactory.create(Integer.valueOf(0));

    public SpoolStrip() {
        filter.setTypedAttribute(ParamIds.ENABLED, ParamFactory.create(Boolean.FALSE));
        filter.setTypedAttribute(ParamIds.Dynamics.Range.UPPER, ParamFactory.create(Float.valueOf(0f)));
        filter.setTypedAttribute(ParamIds.Dynamics.Range.LOWER, ParamFactory.create(Float.valueOf(0f)));
    }

    public final ValueModel<Float> getGateRelease() {
        return gateRelease;
    }

    public final ValueModel<Float> getExpanderRange() {
        return expanderRange;
    }

    public final ValueModel<Float> getExpanderAttack() {
        return expanderAttack;
    }

    public final ValueModel<Float> getKeyLow() {
        return keyLow;
    }

    public final ValueModel<Float> getKeyHigh() {
        return keyHigh;
    }

    public final ValueModel<Float> getCurveStart() {
        return curveStart;
    }

    public final ValueModel<Float> getCurveEnd() {
        return curveEnd;
    }

    public final ValueModel<Float> getCurveKnee() {
        return curveKnee;
    }

    public final ValueModel<Float> getCurveLow() {
        return curveLow;
    }

    public final ValueModel<Float> getCurveHigh() {
        return curveHigh;
    }

    public final ValueModel<Float> getLimit() {
        return limit;
    }

    public final ValueModel<Float> getInputGain() {
        return inputGain;
    }

    public final ValueModel<Float> getWidth() {
        return width;
    }

    public final ValueModel<Float> getDepth() {
        return depth;
    }

    public final ValueModel<Integer> getDisplayMode() {
        return displayMode;
    }

    public final ValueModel<Integer> getDetector() {
        return detector;
    }
}
