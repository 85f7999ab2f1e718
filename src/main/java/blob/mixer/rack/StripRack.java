package blob.mixer.rack;

import blob.channel.Channel;
import blob.chstrip.ChStripController;
import blob.clrouting.Dimens;
import blob.context.Context;
import blob.effect.Effect;
import blob.host.HostConnection;
import blob.mix.MixService;
import blob.mixer.DeviceInfo;
import blob.mixer20.ChannelController;
import blob.model.ModelProvider;
import blob.model2.ChangeListener;
import blob.routes.RouteEntry;
import blob.selection2.SelectionGroup;
import blob.stage.ScreenManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of channel strips side by side, all built from one strip layout; it shows the channels
 * of the layer that its layer group has selected (the controller's strips where there is no such
 * layer), from the device info's channel offset on, as many as are visible or as fit its width;
 * the strip of the selected channel is highlighted where the user settings ask for it.
 */
public final class StripRack extends Effect {
    private final DeviceInfo info;
    private final ChStripController controller;
    private final List<Slider> strips = new ArrayList<>();
    private SelectionGroup selection;
    private float stripWidth = Dimens.stripSize;
    private final ChangeListener<Integer> layerListener = (value, source) -> {
        refreshStrips();
        onBoundsChanged();
    };

    public StripRack(ScreenManager context, DeviceInfo info, ChStripController controller) {
        super(context);
        this.info = info;
        this.controller = controller;
        info.engine.getRoute(info.layerGroup).addListener(layerListener);
    }

    /**
     * A rack of the session's default strip layout, its strips the given width; where it follows
     * the selection, the strips are built again each time the engine's selection changes.
     */
    public StripRack(ScreenManager context, ModelProvider engine, float stripWidth, boolean followSelection) {
        this(context, new DeviceInfo(engine, new Context(context).model.preferences.mixerSettings),
                new Context(context).model.defaultStrip);
        this.stripWidth = stripWidth;
        if (followSelection) engine.getSelection().addListener((value, source) -> refreshStrips());
    }

    private int stripCount() {
        if (info.visibleChannels > 0) return info.visibleChannels;
        return Math.max(1, (int) (boundsWidth / stripWidth));
    }

    public final void refresh() {
        refreshStrips();
    }

    /**
     * Builds the strips again and binds each to its channel.
     */
    public final void refreshStrips() {
        for (Slider strip : strips) {
            removeChild(strip);
            strip.release();
        }
        strips.clear();
        if (selection != null) selection.dispose();

        MixService app = new Context(context).mixService;
        ChannelController<?> channels = app.player;
        HostConnection connection = new HostConnection(app, app.engine, context);
        int count = stripCount();
        selection = new SelectionGroup(app.channelState.channelSelect);
        selection.active = info.settings.isHlSelCh();
        for (int i = 0; i < count; i++) {
            Slider strip = new Slider(context, controller, info.settings, app.project.settings, channels, connection);
            int id = info.channels.offset + i;
            strip.setData(channelAt(channels, id), channels, -1);
            strips.add(strip);
            addChild(strip);
            selection.addItem(strip);
        }
        selection.syncFromSource();
    }

    /**
     * The entry at the id of the layer that the layer group has selected, the layer offset on;
     * the controller's strip at the id where there is no such layer.
     */
    private Channel channelAt(ChannelController<?> channels, int id) {
        int layer = info.engine.getRoute(info.layerGroup).getValue() + info.layers.offset;
        if (layer < 0 || layer >= info.engine.channels.size()) return channels.getActiveStrip(id);
        List<RouteEntry> entries = info.engine.channels.get(layer).getEntries();
        return id < entries.size() ? entries.get(id).channel : null;
    }

    @Override
    public void dispose() {
        info.engine.getRoute(info.layerGroup).removeListener(layerListener);
        if (selection != null) selection.dispose();
        super.dispose();
    }

    @Override
    public final void onBoundsChanged() {
        if (strips.size() != stripCount()) refreshStrips();
        float width = boundsWidth / strips.size();
        for (int i = 0; i < strips.size(); i++) {
            strips.get(i).layout(boundsX + i * width, boundsY, width, boundsHeight);
        }
        if (selection != null) selection.syncFromSource();
    }
}
