/*
 * Mirrors the X/Y surround pans of two parameter groups through a fixed rotation: a change on the
 * left sets right to (1 − leftY, leftX), and a change on the right sets left to (rightY, 1 −
 * rightX). The two maps undo each other, so a left position of (0.2, 0.7) becomes (0.3, 0.2) on
 * the right and maps back to (0.2, 0.7). Listeners are added in the constructor and removed by
 * revert; writes name the linker as source, so they are not mirrored again.
 */
package blob.surroundpan;

import blob.math.FloatUtil;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.link2.LinkTask;
import blob.tree4.ParameterNode;

/**
 * Keeps the X/Y surround pans of two parameter groups mirrored.
 */
public final class StereoLinker implements LinkTask {

    final class LeftListener implements ChangeListener {
        @Override
        public final void dataChanged(Object value, Object source) {

            if (source == StereoLinker.this
                    || source == null) {
                // ignore echo or initial
                return;
            }

            var x = (float) (leftX.getValue());
            var y = (float) (leftY.getValue());
            syncValue(rightX, 1 - y);
            syncValue(rightY, x);
        }
    }

    final class RightListener implements ChangeListener {

        @Override
        public final void dataChanged(Object value, Object source) {
            if (source == StereoLinker.this
                    || source == null
            ) {
                // ignore echo or initial
                return;
            }
            var x = rightX.getValue();
            var y = rightY.getValue();
            syncValue(leftX, y);
            syncValue(leftY, 1 - x);
        }
    }

    final ValueModel<Float> leftX;

    final ValueModel<Float> leftY;

    final ValueModel<Float> rightX;

    final ValueModel<Float> rightY;
    private final LeftListener leftListener = new LeftListener();
    private final RightListener rightListener = new RightListener();
    private final ParameterNode parameters;

    public StereoLinker(ParameterNode leftGroup, ParameterNode rightGroup) {
        this.parameters = leftGroup;
        leftX = leftGroup.getProperty(SurroundPanner.panX);
        leftY = leftGroup.getProperty(SurroundPanner.panY);
        rightX = rightGroup.getProperty(SurroundPanner.panX);
        rightY = rightGroup.getProperty(SurroundPanner.panY);
        leftX.addListener(leftListener);
        leftY.addListener(leftListener);
        rightX.addListener(rightListener);
        rightY.addListener(rightListener);
    }

    /**
     * Keyed by the left group's path only.
     */
    @Override
    public final String getKey() {
        return parameters.getPath();
    }

    @Override
    public final void revert() {
        leftX.removeListener(leftListener);
        leftY.removeListener(leftListener);
        rightX.removeListener(rightListener);
        rightY.removeListener(rightListener);
    }

    /**
     * Skips writes that are already approximately equal, so a mirrored value that has settled
     * raises no further events.
     */
    final void syncValue(ValueModel<Float> x, float y) {
        if (FloatUtil.approxEquals(x.getValue(), y)) {
            return;
        }
        x.update(y, this);
    }
}
