/*
 * Shows one track as a styled title chart with the track's display name and a row of fader strips.
 * There is one strip per present channel in the track's slots, and two, wrapped in a StereoPair,
 * per stereo channel. rebuild creates the strips and hands the widget swap to a main-thread task,
 * and onBoundsChanged divides the width among them with an extra gap after every eighth.
 * onSelectionChanged switches the title's style class and rereads strip colors. Touch input goes
 * through a gesture view, and clicks and long clicks reach the listeners with the bridge's index
 * and track.
 */
package blob.meterbridge;

import blob.model2.ValueModel;
import blob.channel.Channel;
import blob.chart.BarHighlight;
import blob.chart.Chart;
import blob.chart.Highlight;
import blob.chart.Highlights;
import blob.color.ColorPacking;
import blob.layout6.Group;
import blob.mixer20.ChannelController;
import blob.clrouting.Attachable;
import blob.clrouting.ClickHandler;
import blob.clrouting.Dimens;
import blob.core.GestureListener;
import blob.core.ValueHolder;
import blob.fontcache.TextRenderer;
import blob.keys.ParamKeys;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.layout.Slot;
import blob.util.Strings;
import blob.css.CssStyles;
import blob.aqo.MainThreadTask;
import blob.act.TextLabel;
import blob.touch.GestureView;
import blob.tracks.Track;
import blob.effect.Effect;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Meterbridge of one track: a name label above a row of fader strips, stereo channels as pairs.
 */
public final class Meterbridge extends Effect implements Attachable, GestureListener {
    
    /**
     * Every FaderStrip of the current build, both halves of stereo pairs included, so colors reach
     * all of them.
     */
    private final List<FaderStrip> strips = new ArrayList<>();
    /**
     * Top-level children of the row, each a mono strip or a StereoPair, so a stereo channel counts
     * once here.
     */
    private List<Widget> stripList = new ArrayList<>();
    private final Chart title;
    /**
     * Entries per group for layout: a group gap follows every eighth entry of stripList.
     */
    final int groupSize = 8;
    private final boolean showLevel;
    private final int index;
    private final Track selectedTrack;
    /**
     * Lower bound on the number of width slots, so a track with few channels keeps narrow strips
     * instead of filling the row.
     */
    private final int minimumStrips;
    ClickHandler<Track> clickListener;
    ValueHolder<Track> longClickListener;
    /**
     * Highlight painted after the children; NONE when idle.
     */
    private Highlight hoverState = Highlights.NONE;
    private final GestureView touchHandler = new GestureView(this, this, this);
    private final TextLabel meter;
    private final boolean indexMode;
    
    public Meterbridge(ScreenManager screenManager, int index, Track track, boolean showLevel, int minimumStrips, boolean indexMode) {
        super(screenManager);
        
        this.index = index;
        this.selectedTrack = track;
        this.showLevel = showLevel;
        this.minimumStrips = minimumStrips;
        
        title = new Chart(screenManager, "meterbridge");
        this.indexMode = indexMode;
        
        // This label is laid out in a band meterHeight tall ahead of the strips in
        // onBoundsChanged.
        meter = new TextLabel(screenManager, Strings.displayName(track.name()), 0, 1);
        meter.setSizeIndex(TextRenderer.minorSize);
        
        addChild(title);
        addChild(meter);
    }
    
    private void refreshColors() {
        CssStyles.StyleDecl style = title.style;
        for(FaderStrip fader : strips) {
            // Colors are read from the title's current style, so this must run again after each
            // change of style class.
            fader.fadeColor = ColorPacking.parsePackedFloat(style.get("fader-color"));
            fader.muteColor = ColorPacking.parsePackedFloat(style.get("mute-overlay-color"));
        }
    }

    public final void onSelectionChanged(Track track) {
        
        // In index mode the bridge matches by position. A track without an index maps to -1, which
        // no bridge index built by TrackBank takes, since those start at 0.
        if(indexMode) {
            int selectedTrackIndex = -1;
            if(track.hasIndex()) selectedTrackIndex = track.index();
            setActive(this.index == selectedTrackIndex);
            return;
        }

        // single-track selection model
        // highlight the associated selected channel
        setActive(selectedTrack == track);
    }
    
    private void setActive(boolean enabled) {
        if(enabled) {
            title.setStyleClass("meterbridge enabled");
            refreshColors();
        }
        else {
            title.setStyleClass("meterbridge");
            refreshColors();
        }
    }
    
    public final void rebuild(ChannelController<?> controller) {
        // Strips are built into local lists first. If nothing is built, the previous strips stay
        // in place and the bridge is just disabled.
        List<Widget> list = new ArrayList<>();
        List<FaderStrip> built = new ArrayList<>();
        
        for(Slot slot : selectedTrack.slots()) {
            Channel channel;
            
            // Empty slots and absent channels give no strip.
            if((channel = slot.channel) == null) continue;
            if(!channel.isPresent()) continue;
            
            FaderStrip left = new FaderStrip(context, controller);

            left.setSource(channel.leftSource());

            // Both halves of a stereo channel share this one ACTIVE property as mute source, and
            // the same mix level as level source.
            ValueModel trackActive = channel.property(ParamKeys.ACTIVE);
            left.setMuteSource(trackActive);

            if(showLevel) left.setLevelSource(channel.mix.level);

            built.add(left);

            if(!channel.stereo) {
                list.add(left);
                continue;
            }

            FaderStrip right = new FaderStrip(context, controller);

            right.setSource(channel.rightSource());

            right.setMuteSource(trackActive);

            if(showLevel) right.setLevelSource(channel.mix.level);

            built.add(right);

            Meterbridge.StereoPair pair = new Meterbridge.StereoPair(context, left, right);
            list.add(pair);
        }
        
        if(list.isEmpty()) {
            setEnabled(false);
            return;
        }
        
        // The strip list is replaced here, so that refreshColors below colors the new strips
        // whether the widget swap ran at once or was posted.
        strips.clear();
        strips.addAll(built);
        
        new MainThreadTask(() -> {
            
            // replace the previous strips
            for(Widget old : stripList) dismiss(old);
            
            for(Widget strip : list) {
                addChild(strip);
            }
            
            stripList = list;
            
        }).runOrPost();
        
        refreshColors();
        setEnabled(true);
    }
    
    @Override
    public final void onBoundsChanged() {

        title.layout(boundsX, boundsY, boundsWidth, boundsHeight);
        
        final float padding = Dimens.spacing, groupPadding = Dimens.groupSpacing;
        final float border = title.style.getFloat("border-width");

        // The strip area excludes the title border on both sides.
        final float stripsWidth = boundsWidth - border * 2;
        
        // The name band takes 70% of the standard meter height but never more than 3/7 of the
        // bridge height, so a 140-unit bridge caps it at 60.
        final float meterHeight =
                Math.min(Dimens.meterHeight * 0.7f,
                        boundsHeight * (3/7f));
        
        final float stripsHeight = boundsHeight - meterHeight - border * 2;
        
        final List<Widget> strips = stripList;
        
        final int stripLength = strips.size();

        // Example: 10 entries give groups = ceil(10 / 8) = 2 and totalPadding = 7 * padding + 2 *
        // groupPadding. With minimumStrips 16 the width is then divided by 16, not 10.
        final int groups = (int) Math.ceil(stripLength / (float) groupSize);
        
        final int stripCount = Math.max(minimumStrips, stripLength);
        
        final float totalPadding =
                (stripLength - 1 - groups) * padding +
                groups * groupPadding;
        
        // Dividing by stripCount rather than the entry count leaves empty room at the end when
        // minimumStrips is larger.
        final float width = (stripsWidth - totalPadding) / stripCount;
        
        float xp = boundsX + border;
        final float yp = boundsY + border;
        
        meter.layout(xp, yp, stripsWidth, meterHeight);

        final float stripsY = yp + meterHeight;
        
        int i=0;
        for(int s=0; s<stripLength; s++) {

            Widget strip = strips.get(i++);
            
            strip.layout(xp, stripsY, width, stripsHeight);
            // Each entry is followed by one padding. After entry indices 7, 15 and so on, an extra
            // groupPadding opens the next group.
            xp += width + padding;

            // extra gap after every full group
            if(s != 0 && ((s + 1) % groupSize) == 0) xp += groupPadding;
        }
    }
    
    /**
     * Left and right strips of a stereo channel, side by side.
     */
    static final class StereoPair extends Effect {
        
        final FaderStrip left, right;
        
        public StereoPair(ScreenManager screenManager, FaderStrip left, FaderStrip right) {
            super(screenManager);
            this.left = left;
            this.right = right;
            
            addChild(left);
            addChild(right);
        }
        
        @Override
        public final void onBoundsChanged() {
            
            // Rebuilt on every bounds change, with both strips given the same weight of 1.0.
            Group group = new Group(1);
            group.add(left, 1.0f);
            group.add(right, 1.0f);
            
            group.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
        }
    }
    
    @Override
    public final void draw(SpriteRenderer batch, float alpha) {
        super.draw(batch, alpha);
        // Painted after the children, so the highlight sits on top of the strips.
        hoverState.paint(batch, whiteRegion);
    }

    @Override
    public final boolean touchDown(int x, int y, int pointer, int button) { return containsPoint(x, y) && onPress(x, y, pointer); }
    
    @Override
    public final boolean touchUp(int x, int y, int pointer, int button) { onRelease(x, y, pointer); return true; }
    
    @Override
    public final boolean touchDragged(int x, int y, int pointer) { onDrag(x, y); return true; }
    
    @Override
    public final boolean isInteractive() {
        // Each call cancels any gesture in progress and clears the highlight.
        touchHandler.cancel();
        hoverState = Highlights.NONE;
        return true;
    }
    
    @Override
    public final boolean onPress(float x, float y, int hold) {
        touchHandler.press();
        // The bar, two spacing units tall at boundsY across the full width, appears only when a
        // long-click listener is set.
        if(longClickListener != null) {
            BarHighlight bar = new BarHighlight();
            bar.setBounds(boundsX, boundsY, boundsWidth, Dimens.spacing * 2);
            hoverState = bar;
        }
        return true;
    }
    
    @Override
    public final void onDrag(float x, float y) {
        // Leaving the hit area only clears the highlight; the gesture view is not cancelled here.
        if(!touchHandler.hitTest(x, y)) {
            hoverState = Highlights.NONE;
        }
    }

    @Override
    public final void onRelease(float x, float y, int hold) {
        touchHandler.release();
        hoverState = Highlights.NONE;
    }

    @Override
    public final void onClick(int hold) {
        // Passes this bridge's index and track. In TrackBank's page mode the index is compared
        // against the current track's index.
        if(clickListener != null) clickListener.onClick(index, selectedTrack);
    }
    
    @Override
    public final void onLongClick(int hold) {
        if(longClickListener != null) longClickListener.onLongClick(index, selectedTrack);
    }
}
