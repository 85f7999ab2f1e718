/*
 * Lays out a vertical column of square TickLamps under a short text label, one lamp per boolean
 * state that a channel's bindings expose. bindChannel takes the state array from the subclass's
 * getStates and pairs each entry with a second model from getState. It registers the lamp as
 * listener on both models and redoes the layout when the lamp count changed. MainFader pairs main
 * states with mute-group mutes, while DetailFader pairs detail states with the negated on-binding
 * of strips starting at a configured offset. FaderPair splits its bounds between the visible
 * faders, and each TickLamp picks its fill and border color from its two flags.
 */
package blob.meter;

import blob.channel.Channel;
import blob.color.ColorPacking;
import blob.control.NegationConverter;
import blob.mixer20.ChannelController;
import blob.fontcache.TextRenderer;
import blob.layout6.Group;
import blob.dw.ChannelParams;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.effect.Effect;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.css.CssStyles;
import blob.act.TextLabel;
import blob.clrouting.Dimens;
import blob.widget.ActorPool;
import blob.widget.Widget;

import java.util.List;

/**
 * A column of tick lamps showing the mute state of a channel's groups.
 */
public abstract class Fader extends Effect
{
    ActorPool<TickLamp> ticks;
    private final TextLabel label;

    private int count;
    private float darkColor;
    private float bgColor;
    private float brightColor;

    public Fader(ScreenManager Q, String name)
    {
        super(Q);
        // The factory reads the color fields when a lamp is created in bindChannel, by which time
        // the constructor has parsed them.
        this.ticks = new ActorPool<>(() ->
        {
            TickLamp t = new TickLamp(context, brightColor, darkColor, bgColor);
            addChild(t);
            return t;
        });

        CssStyles.StyleDecl style = scratch.styles.find("fader");
        this.brightColor = ColorPacking.parsePackedFloat(style.get("tick-bright-color"));
        this.darkColor = ColorPacking.parsePackedFloat(style.get("tick-dark-color"));
        // The lamp background color comes from the "red enabled" style block, not from "fader".
        style = scratch.styles.find("red enabled");
        this.bgColor = ColorPacking.parsePackedFloat(style.get("background-color"));

        label = new TextLabel(Q, name, 0, 1);
        label.setSizeIndex(TextRenderer.microSize);
        // Label height is the text size plus Dimens.base padding above and below.
        float height = label.lastSize+ Dimens.base*2;
        label.setHeight(height);

        addChild(label);

        position.y = -1f;
        position.x = 10*Dimens.base;
    }

    public void bindChannel(Channel strip, ChannelController c)
    {
        // A strip without bindings, or with an empty state array, disables the fader and leaves
        // its lamps as they were.
        if(strip.bindings == null)
        {
            setEnabled(false);
            return;
        }
        ValueModel<Boolean>[] states = getStates(strip.bindings);
        if(states.length == 0) { setEnabled(false); return; }
        this.count = states.length;

        // Checked before freeFrom so that a change in lamp count triggers a new layout.
        boolean layout = ticks.items.size() != states.length;

        List<TickLamp> ticks = this.ticks.freeFrom(states.length);
        for(int i = 0; i < states.length; i++)
        {
            TickLamp tick = ticks.get(i);
            ValueModel<Boolean> state1 = states[i];
            ValueModel<Boolean> state2 = getState(c, i);
            tick.first = state1;
            tick.second = state2;
            // register for data updates
            state1.addListener(tick);
            state2.addListener(tick);

            // Colors are set from the current values at once, not only on the next change.
            tick.updateColor();
        }
        // group changed, lay out again
        if(layout) { onBoundsChanged(); }
        setEnabled(true);
    }

    protected abstract ValueModel<Boolean>[] getStates(ChannelParams k);
    protected abstract ValueModel<Boolean> getState(ChannelController c, int index);

    @Override
    public void onBoundsChanged()
    {
        float b = Dimens.base;
        float separation = Dimens.base*3f;
        // count/4 group gaps are reserved in the height; 8 lamps reserve 2.
        int rows = this.count/4;
        float x = boundsX;
        float top = boundsY;
        label.layout(x, top, boundsWidth, label.getSize().y);

        // Lamp side is the height left after the label, the group gaps and one base gap per lamp,
        // split evenly: height 200, label 20, 8 lamps and base 2 give (200-20-12-16)/8 = 19.
        float h = boundsHeight-label.boundsHeight-rows*separation-count*b;
        h /= count;
        float width = h;
        // Lamps never get wider than the fader; if they fit, they are centred horizontally.
        if(boundsWidth < width) {
            width = boundsWidth;
        }else{
            x += boundsWidth*0.5f-width*0.5f;
        }
        float y = top+label.boundsHeight;
        List<TickLamp> ticks = this.ticks.items;
        for(int i = 0; i < this.count; i++)
        {
            // A gap goes before lamps 4, 8 and so on.
            if(i != 0 && i%4 == 0) {
                y += separation;
            }

            TickLamp exp = ticks.get(i);
            exp.layout(x, y, width, width);
            y += width+b;
        }
    }

    public final static class MainFader extends Fader
    {
        public MainFader(ScreenManager Q)
        {
            super(Q, "M");
        }

        @Override
        protected final ValueModel<Boolean>[] getStates(ChannelParams k)
        {
            return k.mainStates;
        }

        @Override
        protected final ValueModel<Boolean> getState(ChannelController c, int index)
        {
            return c.muteGroups[index].mute;
        }
    }

    public final static class DetailFader extends Fader
    {
        /* offset into the controller's strips */
        private int offset;

        public DetailFader(ScreenManager Q)
        {
            super(Q, "D");
        }

        @Override
        public final void bindChannel(Channel strip, ChannelController c)
        {
            // offset must be set before super.bindChannel, which calls getState.
            this.offset = c.model.config.stripOffset;
            super.bindChannel(strip, c);
        }

        @Override
        protected final ValueModel<Boolean>[] getStates(ChannelParams k)
        {
            return k.detailStates;
        }

        @Override
        protected final ValueModel<Boolean> getState(ChannelController c, int i)
        {
            // With offset 4, lamp 2 reads strips[6].
            Channel strip = c.strips[offset+i];
            // A new NegationConverter is made for each lamp on every bind.
            return new NegationConverter(strip.controls.onBinding);
        }
    }

    public static final class FaderPair extends Effect
    {
        public MainFader mainFader;
        public DetailFader detailFader;

        public FaderPair(ScreenManager Q)
        {
            super(Q);
            mainFader = new MainFader(context);
            detailFader = new DetailFader(context);

            addChild(mainFader);
            addChild(detailFader);
        }

        @Override
        public final void onBoundsChanged()
        {
            // Each visible fader gets weight 1, so two share the space equally and a single one
            // takes all of it; detail is added first.
            Group g = new Group(2);
            if(detailFader.isVisible()) { g.add(detailFader, 1); }
            if(mainFader.isVisible()) { g.add(mainFader, 1); }

            g.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
        }
    }

    /**
     * An on-off indicator that shows the first and second value models' state at once
     */
    final static class TickLamp extends TickBase implements ChangeListener
    {
        ValueModel<Boolean> first, second;
        private final float firstColor, offColor, fullColor;

        public TickLamp(ScreenManager Q, float firstColor, float offColor, float fullColor)
        {
            super(Q);
            this.firstColor = firstColor;
            this.offColor = offColor;
            this.fullColor = fullColor;
        }

        @Override
        public final void dispose()
        {
            // first and second are set together in bindChannel, so a null second means the lamp
            // was never bound.
            if(second == null) { return; }
            first.removeListener(this);
            second.removeListener(this);
        }

        public final void updateColor()
        {
            // Both flags give full color for fill and border; first only gives first color for
            // both; second only gives no fill with a full color border; neither gives no fill with
            // an off color border.
            if(first.getValue())
            {
                if(second.getValue()) {
                    fillColor = color = fullColor;
                } else {
                    fillColor = color = firstColor;
                }
            }
            else
            {
                fillColor = 0;
                if(second.getValue()) {
                    color = fullColor;
                } else {
                    color = offColor;
                }
            }
        }

        @Override
        public final void dataChanged(Object value, Object source)
        {
            Boolean state = (Boolean) value;
            updateColor();
        }
    }

    static class TickBase extends Widget
    {
        protected float color, fillColor;
        private float phase;

        public TickBase(ScreenManager Q)
        {
            super(Q);
        }

        @Override
        public void onBoundsChanged()
        {
            // The border phase passed to drawBorder is reset to Dimens.base on each layout.
            phase = Dimens.base;
        }

        @Override
        public final void draw(SpriteRenderer r, float parentAlpha)
        {
            // Fill first, then the border on top of it.
            r.setColor(fillColor);
            r.draw(whiteRegion, boundsX, boundsY, boundsWidth, boundsHeight);
            r.setColor(color);
            drawBorder(r, boundsX, boundsY, boundsWidth, boundsHeight, phase);
        }

        /**
         * Lamps take no touches.
         */
        @Override
        public final boolean touchDown(float parentX, float parentY, int pointer) { return false; }
        @Override
        public final void touchDragged(float gx, float gy) {}
        @Override
        public final void touchUp(float gx, float gy, int id) {}
        @Override
        public void dispose() {}
    }
}
