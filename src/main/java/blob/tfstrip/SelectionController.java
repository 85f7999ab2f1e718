/*
 * Per-strip control that keeps neighbouring strips paired as stereo halves. Its selector holds 0,
 * 128 or 1. When the selector changes, dataChanged finds the neighbour, sets that neighbour's
 * selector to the opposite half, and starts or stops a TrackLinker that links the two strips, with
 * excludeItem as its filter. Link and unlink work runs on the device's message queue, and that is
 * the only place editor and current are changed.
 */
package blob.tfstrip;

import blob.basicstrip.BasicStripControl;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.channel.Channel;
import blob.channel.ItemFilter;
import blob.mixer20.ChannelController;
import blob.binding.DerivedBinding;
import blob.link2.LinkRegistry;
import blob.link2.TrackLinker;
import blob.params.ParameterDef;
import blob.dw.ParamIds;
import blob.strip.StripNavigation;
import blob.util.ObservableRegistry;
import blob.util.Pair;

public class SelectionController extends BasicStripControl implements ChangeListener, ItemFilter
{
    /**
     * Active linker while paired. It is replaced on each link and is stopped and cleared on
     * deselect.
     */
    private TrackLinker editor;
    /**
     * Partner strip of the current pair, or null when unpaired.
     */
    private Channel current;
    /**
     * Switches getNavigation between pair-based and ordinary neighbour navigation.
     */
    private final boolean linked;
    private final ObservableRegistry.Lookup<SelectionController, Channel> itemMap;

    public SelectionController(final Channel channel, final ChannelController<?> controller, final boolean linked, final ObservableRegistry.Lookup<SelectionController, Channel> naviHelper) {
        super(channel, controller);
        this.linked = linked;
        this.itemMap = naviHelper;
    }

    @Override public final Pair<Channel, Channel> getNavigation()
    {
        // Linked mode pairs this strip with the next one. At the position equal to the input count
        // there is no next strip, so the pair becomes the previous strip and this one; with 40
        // inputs, position 40 gives (strips[39], this).
        if (this.linked) {
            Channel st2 = null;
            final int pos = this.channel.position.index;
            if (pos != this.controller.model.inputs.length) {
                st2 = this.controller.strips[pos + 1];
            }
            if (st2 == null) {
                st2 = this.channel;
                return new Pair<Channel, Channel>(this.controller.strips[this.channel.position.index - 1], st2);
            }
            return new Pair<Channel, Channel>(this.channel, st2);
        } else {
            return StripNavigation.neighbours(this.channel, this.controller);
        }
    }

    public final void link(final Channel base)
    {
        // The whole switch runs on the queue, so any old linker is stopped before the new one is
        // built and started.
        this.controller.deviceConfig.getMsgQueue().execute(() -> {
            this.current = base;
            setLinked(this.channel, true, base);
            if (this.editor != null) {
                this.editor.stopLinking();
            }
            this.editor = new TrackLinker(this.controller, this.channel, base, new LinkRegistry(), this);
            this.editor.setAllowRelink();
            this.editor.setLinkFlags(true, true);
            this.editor.startLinking(true);
        });
    }

    private void deselect() {
        this.controller.deviceConfig.getMsgQueue().execute(() -> {
            // Has no effect when no linker is active, so repeated deselects change nothing.
            if (this.editor == null) {
                return;
            }
            this.editor.stopLinking();
            this.editor = null;
            setLinked(this.channel, false, this.current);
            this.current = null;
        });
    }

    @Override
    public boolean excludeItem(String param, ParameterDef def) {
        final int id = def.getType();
        // True marks items the linker leaves out: parameter types 14, 16 and 10, input-source and
        // send-target keys, and the preamp gain key.
        return id == 14 || id == 16 || id == 10 || param.endsWith(ParamIds.Inputs.SOURCE.key) || param.endsWith(ParamIds.Sends.TARGET.key) || param.equals("preamp." + ParamIds.Preamp.GAIN.key);
    }

    private static void setIfDifferent(final ValueModel<Integer> selector, final int val)
    {
        // Skipping an equal value stops the two strips' listeners from firing each other again
        // once both already agree.
        if (selector.getValue() != val) {
            selector.update(val, null);
        }
    }

    private Channel findAdjacent(final int val) {
        // 1 looks left (index - 1) and 128 looks right (index + 1). Any other value, or a step
        // past either end of strips, gives null.
        if (val == 1) {
            final int dst = this.channel.position.index - 1;
            if (dst < 0) {
                return null;
            }
            return this.controller.strips[dst];
        } else if (val == 128) {
            final int dst = this.channel.position.index + 1;
            if (dst >= this.controller.strips.length) {
                return null;
            }
            return this.controller.strips[dst];
        }
        return null;
    }

    // 128: this strip is the left half of a pair, 1: the right half, 0: unlinked
    @Override
    public void dataChanged(final Object val, final Object source)
    {
        final Integer mode = (Integer)val;
        // Becoming the right half: any link this strip holds is dropped and the left neighbour is
        // recorded as partner. Setting the neighbour to 128 makes its own dataChanged link back to
        // this strip.
        if (mode == 1) {
            this.deselect();
            // deselect is only queued on the executor, so the new partner is queued there too and
            // is set only after the queued deselect has run.
            final Channel adj = this.findAdjacent(mode);
            this.controller.deviceConfig.getMsgQueue().execute(() -> this.current = adj);
            setIfDifferent(this.itemMap.get(adj).selector, 128);
            return;
        }
        if (mode == 128) {
            // Becoming the left half links to the right neighbour here, then marks it as the right
            // half. With no right neighbour, nothing happens.
            final Channel st = this.findAdjacent(mode);
            if (st == null) {
                return;
            }
            this.link(st);
            setIfDifferent(this.itemMap.get(st).selector, 1);
            return;
        }
        if (mode == 0) {
            // The partner is read before deselect is queued, because the queued deselect clears
            // current. The partner's selector is then reset to 0 with the same source, so it
            // unpairs too.
            final Channel st2 = this.current;
            this.deselect();
            if (st2 != null) {
                final SelectionController sel = this.itemMap.get(st2);
                if (sel.selector.getValue() != 0) {
                    sel.selector.update(0, source);
                }
            }
        }
    }

    /**
     * Shows the selector as a boolean, true for any nonzero value. Writing true stores this
     * adapter's value (128 or 1, chosen by the factory) and writing false stores 0.
     */
    static final class BoolIntAdapter extends DerivedBinding
    {
        private final int value;

        public BoolIntAdapter(final ValueModel<Integer> target, final int value) {
            super(target);
            this.value = value;
        }

        @Override public final Object toView(final Object source) {
            return (int)source != 0;
        }

        @Override public final Object toModel(final Object source) {
            final boolean src = (boolean)source;
            if (src) {
                return this.value;
            }
            return 0;
        }
    }
}
