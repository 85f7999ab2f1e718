package blob.mixer.rack;

import blob.button.Button;
import blob.catalog.ItemGroup;
import blob.chstrip.ChStripController;
import blob.chstrip.ChStripRegistry;
import blob.chstrip.ChStripRegistry.ChStripItemDef;
import blob.clrouting.Dimens;
import blob.context.Context;
import blob.effect.Effect;
import blob.host.HostConnection;
import blob.mix.MixService;
import blob.mixer20.ChannelController;
import blob.settings7.MixerSettings;
import blob.stage.ScreenManager;
import blob.strip8.StripItem;
import blob.ui3.ListSelector;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.List;

/**
 * Preview of a channel strip layout on the first channel; a change of the layout's items rebuilds
 * the controls and the preview.
 */
public final class StripList extends Effect {
    private ChStripController controller;
    private ChannelController<?> channels;
    private MixerSettings theme;
    private Slider strip;
    private boolean rebuildPending;

    public StripList(ScreenManager context) {
        super(context);
        position.x = Dimens.stripSize;
    }

    public final void bind(ChStripController controller, ChannelController<?> channels, MixerSettings theme) {
        this.controller = controller;
        this.channels = channels;
        this.theme = theme;
        rebuild();
    }

    /**
     * Rebuilds once on the next frame, however often it is called before.
     */
    public final void scheduleRebuild() {
        if (rebuildPending) return;
        rebuildPending = true;
        Gdx.app.postRunnable(() -> {
            rebuildPending = false;
            controller.rebuild();
            rebuild();
        });
    }

    /**
     * Appends an item of the given id to the layout and rebuilds.
     */
    public final void addItem(String id) {
        controller.itemSet.items.add(new StripItem(id));
        scheduleRebuild();
    }

    private void rebuild() {
        if (strip != null) {
            removeChild(strip);
            strip.release();
        }
        MixService app = new Context(context).mixService;
        strip = new Slider(context, controller, theme, channels.config, channels, new HostConnection(app, app.engine, context));
        strip.setData(channels.getActiveStrip(0), channels, -1);
        addChild(strip);
        onBoundsChanged();
    }

    @Override
    public final void onBoundsChanged() {
        if (strip != null) {
            strip.layout(boundsX, boundsY, Math.min(boundsWidth, Dimens.stripSize), boundsHeight);
        }
    }

    /**
     * Offers the known item types, grouped by category; the picked one is added to the list.
     */
    public static final class AddItemButton extends Button {
        private final StripList list;

        public AddItemButton(ScreenManager context, StripList list) {
            super(context, "Add item");
            this.list = list;
        }

        @Override
        public final void onClick(int index) {
            List<ItemGroup<ChStripItemDef>> groups = new ArrayList<>();
            for (ChStripItemDef def : ChStripRegistry.getItemDefs()) {
                ItemGroup<ChStripItemDef> group = null;
                for (ItemGroup<ChStripItemDef> g : groups) if (g.name.equals(def.category)) group = g;
                if (group == null) groups.add(group = new ItemGroup<>(def.category));
                group.items.add(def);
            }
            new ListSelector<>(context, groups, (group, def) -> {
                list.addItem(def.id);
                return true;
            }).show();
        }
    }
}
