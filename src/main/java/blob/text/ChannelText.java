/*
 * Builds slash-separated address strings for one channel element from the NodeBuilder's element
 * kind and index. Almost every getter passes the index through baseCode(), which turns it into a
 * per-kind number, and then through PathText.triple or pair with a fixed leading code. Kind 8
 * switches several getters to a second set of codes and to bank 1 in the #chName and #chCol keys.
 * In the range methods and getFlag, kinds 6 and 4 pick one code family and kind 3 another. Getters
 * with no address here return null or an empty string.
 */
package blob.text;

import blob.handler2.LabelSource;
import blob.channel.Channel;
import blob.tree3.NodeBuilder;

public final class ChannelText extends PathText implements LabelSource {
    /**
     * Read on every call, so each string reflects the element and index it holds at that moment.
     */
    protected final NodeBuilder<?> context;

    public ChannelText(final NodeBuilder<?> c) { context = c; }

    /**
     * The path "code/baseCode/n" of element n of a channel.
     */
    public static String textFor(final int code, final int baseCode, final int n) {
        return triple(code, baseCode, n);
    }

    /**
     * The path "code/baseCode/0" of a channel's first element.
     */
    public static String textFor(final int code, final int baseCode) {
        return triple(code, baseCode, 0);
    }

    @Override
    public final String getPrefix() {
        final String return_;
        // Kind 8 uses bank 1 and all other kinds use bank 0; for example, kind 8 at index 3 gives
        // "#chName/1/3".
        if (context.element.kind == 8) {
            return_ = "#chName/1/" + baseCode();
        } else {
            return_ = "#chName/0/" + baseCode();
        }
        return return_;
    }

    @Override
    public final String getSuffix() {
        final String return_;
        if (context.element.kind == 8) {
            return_ = "#chCol/1/" + baseCode();
        } else {
            return_ = "#chCol/0/" + baseCode();
        }
        return return_;
    }

    @Override
    public final String getFooter() {
        return pair(2575, baseCode());
    }

    @Override
    public final String getBody() {
        return triple(5900, baseCode(), 0);
    }

    @Override
    public final String getTail() {
        final String return_;
        if (context.element.kind == 8) {
            return_ = triple(1564, baseCode(), 0);
        } else {
            return_ = triple(1548, baseCode(), 0);
        }
        return return_;
    }

    @Override
    public final String getHead() {
        // Here and in getRoot the last part is 16 rather than 0.
        return triple(1549, baseCode(), 16);
    }


    @Override
    public final String getSeparator() {
        final String return_;
        // Kind 100 is tested first and uses the raw context index, because baseCode() returns 0
        // for that kind.
        if (context.element.kind == 100) {
            return_ = triple(5924, context.index, 0);
        } else if (context.element.kind == 8) {
            return_ = triple(1566, baseCode(), 0);
        } else {
            return_ = triple(1550, baseCode(), 16);
        }
        return return_;
    }


    @Override
    public final String getRoot() {
        return triple(1552, baseCode(), 16);
    }

    public final String extraText() {
        // Skips baseCode(): the middle part is always 0 and the last part is 8 plus the raw index,
        // so index 2 gives "1568/0/10".
        return triple(1568, 0, 8 + context.index);
    }

    @Override
    public final String formatSpan(Channel t, int offset, int flags) {
        // The offset is shifted by 18 for a kind 2 target and by 8 for a kind 4 target; any other
        // target kind gets null. For example, a kind 4 target at offset 1 gives "1549/<base>/9".
        // formatRange and formatBlock use the same shifts.
        if (t.kind == 2) {
            return triple(1549, baseCode(), offset + 18);
        } else if (t.kind == 4) {
            return triple(1549, baseCode(), offset + 8);
        }
        return null;
    }

    @Override
    public final String formatRange(Channel t, int offset, int flags) {
        if (t.kind == 2) {
            return triple(1550, baseCode(), offset + 18);
        } else if (t.kind == 4) {
            return triple(1550, baseCode(), offset + 8);
        }
        return null;
    }

    @Override
    public final String formatPoint(Channel t, int flags) {
        // Only kind 4 targets get a point, and here the flags value, not an offset, is shifted by
        // 8.
        if (t.kind == 4) {
            return triple(1552, baseCode(), flags + 8);
        }
        return null;
    }

    @Override
    public final String formatBlock(Channel t, int offset, int flags) {
        if (t.kind == 2) {
            return triple(1551, baseCode(), offset + 18);
        } else if (t.kind == 4) {
            return triple(1551, baseCode(), offset + 8);
        }
        return null;
    }

    @Override
    public final String getQuery() {
        return triple(2576, baseCode(), 0);
    }

    @Override
    public final String getAnchor() {
        return triple(7693, baseCode(), 0);
    }


    @Override
    public final String getMarker() {
        return null;
    }

    @Override
    public final String getFragment() {
        return triple(3085, baseCode(), 0);
    }

    @Override
    public final String getScheme() {
        return triple(3084, baseCode(), 0);
    }

    @Override
    public final String getHostName() {
        return "";
    }

    @Override
    public final String getLabel() {
        return triple(3340, baseCode(), 0);
    }

    @Override
    public final String getCaption() {
        return triple(3342, baseCode(), 0);
    }

    @Override
    public final String getTitle() {
        return triple(3343, baseCode(), 0);
    }

    @Override
    public final String getSubtitle() {
        return triple(3344, baseCode(), 0);
    }

    @Override
    public final String getDetail() {
        return triple(3345, baseCode(), 0);
    }

    @Override
    public final String getNote() {
        return triple(3346, baseCode(), 0);
    }

    @Override
    public final String getExtra() {
        return triple(4112, baseCode(), 0);
    }

    @Override
    public final String getAlias() {
        return triple(4113, baseCode(), 0);
    }

    @Override
    public final String getCode() {
        return triple(4114, baseCode(), 0);
    }

    @Override
    public final String getKind() {
        return triple(4115, baseCode(), 0);
    }

    @Override
    public final String getSummary() {
        return triple(4108, baseCode(), 0);
    }

    @Override
    public final String getType() {
        return triple(4109, baseCode(), 0);
    }

    @Override
    public final String getDescription() {
        return triple(4110, baseCode(), 0);
    }

    @Override
    public final String getComment() {
        return triple(4111, baseCode(), 0);
    }

    @Override
    public final String offsetRange(int index, int length) {
        final String return_;
        if ( isModern()) {
            return_ = triple(10252, baseCode(), index);
        } else if ( isLegacy()) {
            return_ = triple(8212, baseCode(), 3 * index);
        } else {
            return_ = triple(3852, baseCode(), index);
        }
        return return_;
    }

    @Override
    public final String clampRange(int index, int length) {
        final String return_;
        if ( isModern()) {
            return_ = triple(10253, baseCode(), index);
        } else if ( isLegacy()) {
            return_ = triple(8213, baseCode(), 3 * index);
        } else {
            return_ = triple(3853, baseCode(), index);
        }
        return return_;
    }

    @Override
    public final String spanRange(int index, int length) {
        final String return_;
        if ( isModern()) {
            return_ = triple(10254, baseCode(), index);
        } else if ( isLegacy()) {
            return_ = triple(8214, baseCode(), 3 * index);
        } else {
            return_ = triple(3854, baseCode(), index);
        }
        return return_;
    }

    @Override
    public final String pairRange(int index, int length) {
        final String return_;
        if ( isModern()) {
            return_ = triple(10255, baseCode(), index);
        } else if ( isLegacy()) {
            return_ = triple(8215, baseCode(), 3 * index);
        } else {
            return_ = triple(3855, baseCode(), index);
        }
        return return_;
    }

    @Override
    public final String indexAt(int index) {
        return null;
    }

    public final String stepText() {
        return triple(1036, baseCode(), 1);
    }

    @Override
    public final String getFlag() {
        final String return_;
        // Uses the same three-way split by kind as the range methods, with 0 as the last part.
        if ( isModern()) {
            return_ = triple(10262, baseCode(), 0);
        } else if ( isLegacy()) {
            return_ = triple(8216, baseCode(), 0);
        } else {
            return_ = triple(3856, baseCode(), 0);
        }
        return return_;
    }

    @Override
    public final String getOrigin() {
        // Has two parts only, with no trailing index.
        return pair(10263, baseCode());
    }

    @Override
    public final String stepAt(int index) {
        return triple(10256, baseCode(), index);
    }

    @Override
    public final String lengthAt(int index) {
        return triple(1565, baseCode(), index);
    }

    @Override
    public final String widthAt(int index) {
        return triple(1563, baseCode(), index);
    }

    @Override
    public final String getBase() {
        return "";
    }

    /**
     * Kind 1 doubles the index before adding 24, so index 3 gives 30. Kinds 0 and 8 use the index
     * as it is, and kinds 6, 4, 2 and 3 add 56, 48, 58 and 32. Any other kind, including 100,
     * gives 0.
     */
    public final int baseCode() {
        final int a = context.index;
        final int b;
        if (context.element.kind == 1) {
            b = a << 1;
        } else {
            b = a;
        }
        switch (context.element.kind) {
            case 0: return b;
            case 8: return b;
            case 6: return b + 56;
            case 4: return b + 48;
            case 1: return b + 24;
            case 2: return b + 58;
            case 3: return b + 32;
        }
        return 0;
    }

    private boolean isModern() {
        return context.element.kind == 6 || context.element.kind == 4;
    }

    private boolean isLegacy() {
        return context.element.kind == 3;
    }
}
