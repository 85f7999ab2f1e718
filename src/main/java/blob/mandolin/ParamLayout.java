/*
 * Turns a position, set with setType and then setIndex, into /cfg/ and /name/ path strings and
 * integer parameter offsets. setIndex stores offset, the start of the current strip's block,
 * computed by sizeAt through baseOffset, which adds up the rule widths of earlier groups. The
 * index methods add section(key) results from the rule table to that offset. Path methods count
 * registry keys and strip totals through typeOffset and cfgBase instead. setType must come first,
 * because setIndex and every section call read type.
 */
package blob.mandolin;

import blob.rule.Rule;
import blob.rule.RuleTable;
import blob.channel.Channel;
import blob.mb.ConfigRuleList;
import blob.device.BaseDevice;

import java.util.Iterator;

// computes /cfg/ and /name/ paths and parameter offsets for the current channel type and index
public class ParamLayout extends LayoutBase {

    /**
     * Changed only by setIndex, so after setType it keeps the old value until setIndex runs again.
     */
    public int offset;
    /**
     * Stored as passed to setIndex, even for id 6, where offset is taken for strip 0.
     */
    protected int index;

    public ParamLayout(BaseDevice config, RuleTable lookup, ConfigRuleList registry) {
        super(config, lookup, registry);
    }

    public final String cfgPathAt(int n) {
        // registry.indexOfKey(2) plus n; e.g. 5 with n = 3 gives "/cfg/8".
        int i = this.registry.indexOfKey(2);
        return new StringBuilder("/cfg/").append(i + n).toString();
    }

    /**
     * This and the three following methods give indexOfKey(3) plus 0 to 3; cfgPathNext4 instead
     * uses indexOfKey(4) plus 1.
     */
    public final String cfgPath() {
        return new StringBuilder("/cfg/").append(this.registry.indexOfKey(3)).toString();
    }

    public final String cfgPathNext() {
        return new StringBuilder("/cfg/").append(this.registry.indexOfKey(3) + 1).toString();
    }

    public final String cfgPathNext2() {
        return new StringBuilder("/cfg/").append(this.registry.indexOfKey(3) + 2).toString();
    }

    public final String cfgPathNext3() {
        return new StringBuilder("/cfg/").append(this.registry.indexOfKey(3) + 3).toString();
    }

    public final String cfgPathNext4() {
        return new StringBuilder("/cfg/").append(this.registry.indexOfKey(4) + 1).toString();
    }

    /**
     * Each id starts at the start of the group named in its case plus that group's strip count,
     * with id 0 at registry indexOfKey(5); ids without a case, including 6, give -1.
     */
    protected int typeOffset(Channel channel) {
        switch (channel.channelId) {
            case 0: {
                return this.registry.indexOfKey(5);
            }
            case 1: {
                return this.typeOffset(this.preset.primary) + this.preset.primary.length;
            }
            case 2: {
                return this.typeOffset(this.preset.secondary) + this.preset.secondary.length;
            }
            case 3: {
                return this.typeOffset(this.preset.middle) + this.preset.middle.length;
            }
            case 4: {
                return this.typeOffset(this.preset.quaternary) + this.preset.quaternary.length;
            }
            case 5: {
                return this.typeOffset(this.preset.tertiary) + this.preset.tertiary.length;
            }
            case 7: {
                return this.typeOffset(this.preset.last) + this.preset.last.length;
            }
            case 8: {
                return this.typeOffset(this.preset.trailing) + this.preset.trailing.length;
            }
        }
        return -1;
    }

    /**
     * Uses cfgBase, not typeOffset, so /name/ and /cfg/ numbers for the same strip come from
     * different bases.
     */
    public final String namePath() {
        return new StringBuilder("/name/").append(this.cfgBase(this.type) + this.index).toString();
    }

    public final String namePathAt(int n) {
        Channel channel = this.preset.last;
        // Numbers past the end of the last group: cfgBase(last) + last.length + n.
        return new StringBuilder("/name/").append(this.cfgBase(channel) + channel.length + n).toString();
    }

    public final String currentCfgPath() {
        Channel channel = this.type;
        int n = this.index;
        return new StringBuilder("/cfg/").append(this.typeOffset(channel) + n).toString();
    }

    /**
     * Counts from 1 for id 0, and every other case starts where the named group ends; e.g. with
     * primary at id 0 holding 16 strips, id 1 starts at 1 + 16 = 17. Id 7 also skips 12 numbers
     * after the last group, and unknown ids give -1.
     */
    private int cfgBase(Channel channel) {
        switch (channel.channelId) {
            case 0: {
                return 1;
            }
            case 1: {
                return this.cfgBase(this.preset.primary) + this.preset.primary.length;
            }
            case 2: {
                return this.cfgBase(this.preset.secondary) + this.preset.secondary.length;
            }
            case 3: {
                return this.cfgBase(this.preset.middle) + this.preset.middle.length;
            }
            case 4: {
                return this.cfgBase(this.preset.extra) + this.preset.extra.length;
            }
            case 5: {
                return this.cfgBase(this.preset.tertiary) + this.preset.tertiary.length;
            }
            case 6: {
                return this.cfgBase(this.preset.quaternary) + this.preset.quaternary.length;
            }
            case 7: {
                return this.cfgBase(this.preset.last) + this.preset.last.length + 6 + 6;
            }
            case 8: {
                return this.cfgBase(this.preset.trailing) + this.preset.trailing.length;
            }
        }
        return -1;
    }

    public final int primaryIndex() {
        // For id 6 the two swap: primary is section(2) + 1 and secondary section(2) + 0; other ids
        // have primary + 0 and secondary + 1.
        int n = this.type.channelId == 6 ? 1 : 0;
        return this.offset + this.section(2) + n;
    }

    public final int secondaryIndex() {
        int n = this.type.channelId == 6 ? 0 : 1;
        return this.offset + this.section(2) + n;
    }

    public final int bankIndex(int n) {
        // The shift applies after the subtraction, so banks run backward 4 apart from section(9) +
        // 2: n = 3 gives + 2 and n = 0 gives + 14.
        return this.offset + this.section(9) + 2 + (3 - n << 2);
    }

    public final int groupIndex(int n) {
        // Groups of three start at section(10); n = 2 gives section(10) + 6.
        return this.offset + this.section(10) + (n * 3);
    }

    public final int trailingIndex(int n) {
        return this.groupBase(n) + 2;
    }

    public final int middleIndex(int n) {
        return this.groupBase(n) + 1;
    }

    public final int groupBase(int n) {
        // Id 6 keeps offset at strip 0 (see setIndex), so later strips are reached here by 18 per
        // index, e.g. index 2 adds 36.
        int n2 = this.offset + this.section(25) + (n * 3);
        if (this.type.channelId == 6 && this.index > 0) {
            n2 += 18 * this.index;
        }
        return n2;
    }

    public final int pairIndex(int n) {
        // Pairs follow one group of three per trailing strip, two values each; 6 trailing strips
        // and n = 1 give groupIndex(6) + 2.
        return this.groupIndex(this.preset.trailing.length) + (n << 1);
    }

    public final int modeIndex(int n) {
        // Moves the layout to the last middle strip: type, index and offset stay changed, so
        // callers must set their own position again. The result adds section(11), the width of the
        // rule found for primary under 12, and 31 per n.
        this.setType(this.preset.middle);
        this.setIndex(this.preset.middle.length - 1);
        return this.offset + this.section(11) + this.lookup.findRule(this.preset.primary, 12).width + (n * 31);
    }

    /**
     * Sum of the widths of all rules the table holds for the group, i.e. the size of one strip's
     * block.
     */
    private int slotBytes(Channel channel) {
        int n = 0;
        Iterator iterator = this.lookup.findEntries(channel).iterator();
        while (iterator.hasNext()) {
            n += ((Rule) iterator.next()).width;
        }
        return n;
    }

    public final void setType(Channel channel) {
        // Type is assigned before the check, so after the exception it still holds the unsupported
        // group.
        this.type = channel;
        if (this.lookup.findEntries(channel) == null) {
            throw new RuntimeException(new StringBuilder("Type not impl: ").append(channel.label).toString());
        }
    }

    public final void setIndex(int n) {
        this.index = n;
        // For id 6 any positive index uses strip 0's offset; groupBase adds the per-strip step
        // instead.
        if (this.type.channelId == 6 && n > 0) {
            n = 0;
        }
        this.offset = this.sizeAt(n);
    }

    /**
     * Hook for subclasses; WideLayout adds 40 to every result.
     */
    public int sizeAt(int n) {
        return this.baseOffset(this.type, n);
    }

    public final int tailOffset() {
        // With auxiliary strips, the tail is the end of the auxiliary group plus 40; otherwise it
        // is the end of the last group.
        if (this.preset.auxiliary.length > 0) {
            return this.baseOffset(this.preset.auxiliary, this.preset.auxiliary.length) + 40;
        }
        return this.baseOffset(this.preset.last, this.preset.last.length);
    }

    public final int endOffset() {
        int n = this.tailOffset();
        // Adds one per trailing strip plus 4: tail 500 with 6 trailing strips gives 510, and
        // totalLength adds 32 for 542.
        int n2 = n += this.preset.trailing.length + 2;
        return n2 + 2;
    }

    public final int totalLength() {
        int n = this.endOffset();
        return n + 32;
    }

    /**
     * Offset of strip n: each group starts where the group named in its case ends,
     * baseOffset(prev, prev.length), and steps by slotBytes of its own group, with id 0 starting
     * at 1; 16 primary strips of 10 end at 161. Id 3 also reserves 31 per middle strip, and
     * unknown ids give Integer.MIN_VALUE.
     */
    private int baseOffset(Channel channel, int n) {
        switch (channel.channelId) {
            case 0: {
                return 1 + (n * this.slotBytes(channel));
            }
            case 1: {
                return this.baseOffset(this.preset.primary, this.preset.primary.length) + (n * this.slotBytes(channel));
            }
            case 2: {
                return this.baseOffset(this.preset.secondary, this.preset.secondary.length) + (n * this.slotBytes(channel));
            }
            case 3: {
                return this.baseOffset(this.preset.middle, this.preset.middle.length) + 31 * this.preset.middle.length + (n * this.slotBytes(channel));
            }
            case 4: {
                return this.baseOffset(this.preset.extra, this.preset.extra.length) + (n * this.slotBytes(channel));
            }
            case 5: {
                return this.baseOffset(this.preset.tertiary, this.preset.tertiary.length) + (n * this.slotBytes(channel));
            }
            case 6: {
                return this.baseOffset(this.preset.quaternary, this.preset.quaternary.length) + (n * this.slotBytes(channel));
            }
            case 7: {
                return this.baseOffset(this.preset.last, this.preset.last.length) + (n * this.slotBytes(channel));
            }
            case 8: {
                return this.baseOffset(this.preset.trailing, this.preset.trailing.length) + (n * this.slotBytes(channel));
            }
        }
        return Integer.MIN_VALUE;
    }

    public final RuleTable getLookup() { return this.lookup; }
}
