/*
 * Builds a row of meterbridges in one of two modes chosen by the mixer settings. In route mode
 * there is one bridge per route target with a visible track: a click selects that track and a long
 * click opens its layer menu. Otherwise there is one bridge per paged track, and a click toggles
 * that track's selection. attach must run before use: it listens to the selection, rebuilds every
 * bridge's strips and applies the current selection, and dispose removes the listener. Visible
 * bridges share the width equally.
 */
package blob.meterbridge;

import blob.ui2.AppActions;
import blob.routing5.ChannelList;
import blob.model2.ChangeListener;
import blob.mixer20.ChannelController;
import blob.mixer20.RouteTarget;
import blob.clrouting.ClickHandler;
import blob.core.ValueHolder;
import blob.stage.ScreenManager;
import blob.settings7.MixerSettings;
import blob.layout.Slot;
import blob.model.ModelProvider;
import blob.tracks.Track;
import blob.tracks.TrackPaging;
import blob.tracks.TrackSelection;
import blob.context.Context;
import blob.effect.Effect;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of meterbridges, one per route target or one per track.
 */
public final class TrackBank extends Effect implements ChangeListener {
    
    private final List<Meterbridge> channels = new ArrayList<>(10);
    private final ModelProvider tracks;
    
    public TrackBank(ScreenManager screenManager, ChannelController<?> controller, ModelProvider trackProvider) {
        super(screenManager);
        MixerSettings s = new Context(screenManager).mixService.device.userAppSettings;
        this.tracks = trackProvider;
        
        if(s.showRoutes()) {
            // The shared selection is updated with the clicked index, and this bank is passed as
            // the second argument.
            ClickHandler<Track> trackSelector = (tm, track) -> trackProvider.selection().update(tm, TrackBank.this);
            ValueHolder<Track> editFx = (tm, track) -> AppActions.showLayerMenu(screenManager, tm);
            
            List<RouteTarget> types = trackProvider.getTargets();
            // m counts every target that has a track, hidden ones included, so a bridge keeps its
            // target's position. Targets without a track are skipped without counting.
            int m = 0;
            for(RouteTarget cb : types) {
                if(cb.track == null) continue;
                if(!cb.track.state().visible) { m++; continue; }
                
                int tracks = s.meterbridgeSize();
                // A configured size of 200 is replaced by the track's own strip count, which
                // becomes the bridge's minimum number of strip slots.
                if(tracks == 200) tracks = cb.track.stripCount();
                
                Meterbridge bridge = new Meterbridge(screenManager, m, cb.track, s.showLevels(), tracks, false);
                bridge.clickListener = trackSelector;
                bridge.longClickListener = editFx;
                addChild(bridge);
                channels.add(bridge);
                m++;
            }
        } else {
            ClickHandler<Track> trackSelector = (tm, track) -> {
				Track currentTrack;
                // Clicking the bridge of the track that is already current hides the track view
                // instead of selecting it again.
                if((currentTrack = trackProvider.currentTrack()).hasIndex() && currentTrack.index() == tm) {
                    // if already is the selected track, treat like deselect
                    trackProvider.showTrack(false);
                    return;
                }
                // selects the track
                TrackSelection builder = trackProvider.editSelection();
                builder.index = tm;
                builder.clear();
                for(Slot slot : track.slots()) {
                    builder.add(slot);
                }
                
                trackProvider.showTrack(true);
            };
            
            TrackPaging ui = new TrackPaging();

            int tracks = s.meterbridgeSize();
            // Here 200 falls back to 8, which serves both as the page size passed below and as
            // each bridge's minimum strip slots.
            if(tracks == 200) tracks = 8;

            ChannelList cb = controller.model.channelList;
            // Bridges are made for the tracks returned for the computed page of the channel list,
            // numbered from 0 in that order.
            List<Track> tracks2 = trackProvider.tracks(ui.page(cb, tracks), cb);
            int m=0;
            for(Track cb2 : tracks2) {
                Meterbridge bridge = new Meterbridge(screenManager, m, cb2, s.showLevels(), tracks, true);
                bridge.clickListener = trackSelector;
                addChild(bridge);
                channels.add(bridge);
                m++;
            }
        }
        
    }
    
    public final void attach(ChannelController<?> controller) {
        tracks.selection().addListener(this);
        
        for(Meterbridge bridge : channels) {
            bridge.rebuild(controller);
        }
        
        // The selection is applied after the rebuild, so the new strips take their colors from the
        // right style class.
        applySelection();
    }
    
    @Override
    public final void dispose() {
        super.dispose();
        // Removes the listener that attach registered.
        tracks.selection().removeListener(this);
    }
    
    private void applySelection() {
        Track selectedTrack = tracks.currentTrack();
        for(Meterbridge channel : channels) {
            channel.onSelectionChanged(selectedTrack);
        }
    }
    
    @Override
    public final void onBoundsChanged() {
        
        int numChannels = 0;
        for(Meterbridge bridge : channels) {
            if(bridge.isVisible()) {
                numChannels++;
            }
        }
        
        final float height = boundsHeight;
        // Example: 1000 units wide with 4 visible bridges gives channelWidth 250, padding 10 and
        // width 240. The first bridge starts 10 in, and each next one starts 250 further.
        final float channelWidth = boundsWidth / numChannels;
        final float padding = channelWidth * 0.04f;
        final float width = channelWidth - padding;
        
        float xp = boundsX + padding;
        
        final float yp = boundsY;
        
        for(Meterbridge bridge : channels) {
            if(!bridge.isVisible()) continue;
            
            bridge.layout(xp, yp, width, height);
            xp += width + padding;
        }
        
    }

    @Override
    public final void dataChanged(Object value, Object source) {
        // The value is not used: the selection is reread from the provider and pushed to every
        // bridge.
        Integer tm = (Integer) value;
        applySelection();
    }
}
