/*
 * Builds one meter widget per mono channel and two per stereo channel for a run of channels at a
 * given offset in a bank. refresh binds the widgets to channel sources, and buildLayout lays them
 * out as a row in which each stereo pair is packed into its own tightly spaced list. Subclasses
 * choose the widget type and how left and right sources are attached. MonoStrip binds parameter
 * meters and can make a meter scale from its first strip; GroupHeader combines a name label
 * carrying the channel range with a strip run and a chart.
 */
package blob.meterbridge;

import blob.routing5.ChannelBase;
import blob.channel.Channel;
import blob.chart.Chart;
import blob.layout6.Extractor;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.PairLayout;
import blob.layout6.SpacedLayout;
import blob.mixer20.ChannelController;
import blob.clrouting.Dimens;
import blob.frame.Frame;
import blob.scene2.LayoutNode;
import blob.meter.MeterScale;
import blob.meter2.ParameterMeter;
import blob.stage.ScreenManager;
import blob.act.TextLabel;
import blob.effect.Effect;
import blob.widget.Widget;

import java.lang.reflect.Array;

/**
 * Meter strips for a run of channels of a bank; a stereo channel gets two strips side by side.
 */
public abstract class MeterStrip<T extends Widget> extends Effect {
    
    /**
     * Absolute index of the run's first channel in the controller's strip array: the bank start
     * plus the offset.
     */
    private final int firstIndex;
    final T[] strips;
    /**
     * One flag per channel of the run, in order. buildLayout walks it alongside the strips to know
     * when to take two strips.
     */
    private final boolean[] stereoFlags;
    private final boolean mono;
    
    public MeterStrip(ScreenManager screenManager, ChannelBase channels, int start, int length, ChannelController<?> controller) {
        this(screenManager, channels, start, length, controller, (byte) 0);
    }
    
    private MeterStrip(ScreenManager screenManager, ChannelBase channels, int start, int length, ChannelController<?> controller, byte dummy) {
        super(screenManager);
        mono = false;
        
        firstIndex = channels.start + start;
        
        // count # stereo pairs
        int stereos = 0;
        stereoFlags = new boolean[length];
        for(int c=0; c<length; c++) {
            if(controller.strips[channels.start + start + c].stereo) {
                stereoFlags[c] = true;
                stereos++;
            }
        }

        // Example: four channels with the second and fourth stereo give 4 + 2 = 6 strips.
        length = length + stereos;

        final float width = Dimens.stripWidth * 0.67f;
        
        // Array.newInstance is needed because a generic T[] cannot be created directly. stripClass
        // supplies the runtime class.
        strips = (T[]) Array.newInstance(stripClass(), length);
        
        for(int w=0; w<strips.length; w++) {
            // Each created strip is cast to ParameterMeter, so createStrip must return one. Every
            // strip gets two thirds of the standard strip width.
            ParameterMeter strip = (ParameterMeter) createStrip(controller);
            strip.setWidth(width);
            addChild(strip);
            strips[w] = (T) strip;
        }
    }
    
    /**
     * Called from the superclass constructor, so an implementation must not rely on fields of its
     * own subclass being initialized yet.
     */
    protected abstract T createStrip(ChannelController<?> controller);
    
    protected abstract Class<T> stripClass();
    
    protected abstract void setLeft(T left, Channel channel);
    
    protected abstract void setRight(T right, Channel channel);

    /**
     * Walks the channels from firstIndex, using one strip for a mono channel and two for a stereo
     * one, until every strip is used. The strip count was sized from the stereo flags seen by the
     * constructor, so the walk assumes those flags still match.
     */
    public final void refresh(ChannelController<?> controller) {
        
        int c = firstIndex;
        
        boolean group = true;
        int w=0;
        for(; w<strips.length; ) {
            Channel channel = controller.strips[c];
            
            // An absent channel has its strip disabled, or both strips when stereo, which keeps
            // the strip index in step with the channel index.
            if(!channel.isPresent()) {
                strips[w++].setEnabled(false);
                if(channel.stereo) strips[w++].setEnabled(false);
                c++;
                continue;
            }
            
            // One present channel is enough to keep the whole run enabled.
            group = false;
            
            T r = strips[w++];
            setLeft(r, channel);
            
            if(!mono && channel.stereo) {
                setRight(strips[w++], channel);
            }
            
            // increment left-channel index
            c++;
        }
        
        // no channel present: disable the whole strip
        if(group) setEnabled(false);
    }
    
    @Override
    public final LayoutNode buildLayout() {
        
        SpacedLayout strip = new ListLayout(4, Dimens.groupSpacing);
        strip.sizeMode = 1;
        strip.addChild(new Frame(context, 0f));
        
        // pack pairs together
        for(int w=0, c=0; w<strips.length; ) {
            // c advances once per channel while w advances once or twice, so flags and strips stay
            // aligned. Stereo strips go into a nested list with the narrower spacing.
            if(stereoFlags[c++]) {
                SpacedLayout pair = new ListLayout(0, Dimens.spacing);
                
                if(mono) {
                    T left = strips[w++];
                    pair.addChild(left);
                    pair.addChild(new Frame(context, left));
                }
                else {
                    pair.addChild(strips[w++]);
                    pair.addChild(strips[w++]);
                }
                
                strip.addChild(pair.getLayout());
                continue;
            }
            T gw;
            // Mono strips are added only when visible, while stereo pairs are added regardless.
            if((gw = strips[w++]).isVisible()) {
                strip.addChild(gw);
            }
        }
        
        strip.addChild(new Frame(context, 0f));
        
        strip.getLayout();
        return strip;
    }
    
    /**
     * Monophonic strip
     */
    public static final class MonoStrip extends MeterStrip<ParameterMeter> {
        
        public MonoStrip(ScreenManager screenManager, ChannelBase channels, int start, int length, ChannelController controller) {
            super(screenManager, channels, start, length, controller);
        }
        
        public final MeterScale createFader(ScreenManager screenManager) {
            // Uses strips[0] only, which refresh binds to the left source of the run's first
            // channel.
            return new MeterScale(screenManager, strips[0]);
        }
        
        @Override
        protected final Class<ParameterMeter> stripClass() {
            return ParameterMeter.class;
        }
        
        @Override
        protected final void setRight(ParameterMeter right, Channel channel) {
            right.setSource(channel.rightSource());
        }
        
        @Override
        protected final void setLeft(ParameterMeter left, Channel channel) {
            left.setSource(channel.leftSource());
        }

        @Override
        protected final ParameterMeter createStrip(ChannelController controller) {
            return new ParameterMeter(context, controller);
        }
    }
    
    public static final class GroupHeader extends Effect {
        
        private final TextLabel nameLabel;
        private final Chart meter = new Chart(context);
        final Widget owner;

        public GroupHeader(ScreenManager screenManager, ChannelBase channels, int start, int length, MonoStrip owner) {
            super(screenManager);

            this.owner = owner;
            
            String name = channels.name;
            // With channels.name "In", start 8 and length 8, the label reads "In 9-16". A
            // single-channel group keeps the bare name.
            if(length > 1) name += " " + (start + 1) + "-" + (start + length);
            
            nameLabel = new TextLabel(screenManager, name, 0, 0);
            nameLabel.setWidth(Dimens.labelSize * 0.3f);

            addChild(meter);
            addChild(nameLabel);
            // The header takes the strip run as its own child, which is how ChannelBank reaches
            // the strips.
            addChild(owner);
        }

        @Override
        public final LayoutNode buildLayout() {
            
            SpacedLayout header = new ListBuilder(0, Dimens.groupSpacing);
            header.sizeMode = 1;
            
            header.addChild(nameLabel);
            // The label comes first, followed by a pair made of the owner's extracted layout and
            // the chart.
            header.addChild(new PairLayout(
                    new Extractor(owner).getLayout(),
                    meter).getLayout());
            
            header.getLayout();
            return header;
        }
    }
    
}
