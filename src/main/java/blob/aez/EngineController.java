/*
 * Processor factory that swaps in synth widgets, diagram, header and layout factory, and passes
 * the remaining cases to the base ProcessorFactory. Its services are a SynthEngine wrapped around
 * the launcher screen. Widget choices are deferred: each returned FactoryEntry builds its widget
 * only when create is called with a screen manager, so one entry can produce a fresh widget per
 * screen.
 */
package blob.aez;

import blob.app.LauncherScreen;
import blob.aca.DiagramBase;
import blob.aex.SynthEngine;
import blob.afa.SynthDiagram;
import blob.afb.CompactMeterWidget;
import blob.afb.CompactStripWidget;
import blob.afc.ChannelDetailWidget;
import blob.afc.ChannelListWidget;
import blob.afc.ChannelStripWidget;
import blob.afc.InputChannelWidget;
import blob.copypaste.ChannelOperation;
import blob.copypaste.LayoutFactory;
import blob.copypaste.ProcessorFactory;
import blob.mixmenu.MainMenu;
import blob.channel2.MultiItemWidget;
import blob.channel2.WidgetBase;
import blob.factory.FactoryEntry;
import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.options.Option;
import blob.effect.ParamControl;
import blob.meter.MeterLayout;

public class EngineController extends ProcessorFactory {

    public EngineController(LauncherScreen app0, MeterLayout meter) {
        // Wrapping app0 in a SynthEngine means command 13 resolves to a ChannelMenu for everything
        // this factory builds.
        super(new SynthEngine(app0), meter);
    }

    @Override
    public MainMenu createHeader(ScreenManager screen) {
        return new SectionLayout(screen);
    }

    @Override
    public final FactoryEntry<NodeBase<ParamControl>> createGateFilter(Option<String> channel, int i) {
        // Only index 0 gets the input-channel widget, bound to the given channel option; every
        // other index keeps the inherited gate filter.
        if (i != 0) {
            return super.createGateFilter(channel, i);
        }
        return new FactoryEntry<NodeBase<ParamControl>>(null) {
            @Override
            public final NodeBase create(ScreenManager screen) {
                return new InputChannelWidget(screen, channel);
            }
        };
    }

    @Override
    public FactoryEntry<NodeBase<ParamControl>> createCompressor(Option<String> file, int model) {
        // Option ids 4 and 5 are checked before the model, so they return compact widgets whatever
        // the model value is.
        if(file.id == 4) {
            return new FactoryEntry<NodeBase<ParamControl>>("ah_fx_16t_sm") {
                @Override
                public final NodeBase create(ScreenManager screen) {
                    return new CompactStripWidget(screen);
                }
            };
        }
        else if(file.id == 5) {
            return new FactoryEntry<NodeBase<ParamControl>>("ah_fx_16vu_sm") {
                @Override
                public final NodeBase create(ScreenManager screen) {
                    return new CompactMeterWidget(screen);
                }
            };
        }
        // For other ids, a nonzero model uses the base compressor and model 0 gets the default
        // channel strip.
        if (model != 0) {
            return super.createCompressor(file, model);
        }
        return createDefaultStripWidget(file);
    }

    /**
     * Example: an option with id 2 yields a strip with stereo set and its panel hidden, while id 0
     * or 1 yields a plain ChannelStripWidget.
     */
    protected final FactoryEntry<NodeBase<ParamControl>> createDefaultStripWidget(Option<String> file) {
        if(file.id > 1) {
            // more than one channel: flag the strip and hide its panel
            return new FactoryEntry<NodeBase<ParamControl>>(null) {
                @Override
                public final NodeBase create(ScreenManager screen) {
                    ChannelStripWidget stereoWidget = new ChannelStripWidget(screen, file);
                    stereoWidget.stereo = true;
                    stereoWidget.panel.setVisible(false);
                    return stereoWidget;
                }
            };
        }
        else {
            return new FactoryEntry<NodeBase<ParamControl>>(null) {
                @Override
                public final NodeBase create(ScreenManager screen) {
                    return new ChannelStripWidget(screen, file);
                }
            };
        }
    }

    @Override
    public final MultiItemWidget createProcessor(ScreenManager applicationScreenFX) {
        return new ChannelListWidget(applicationScreenFX);
    }

    @Override
    public final WidgetBase createMixPanel(ScreenManager applicationScreenFX) {
        return new ChannelDetailWidget(applicationScreenFX);
    }

    @Override
    public DiagramBase createDiagram(ScreenManager applicationScreenFX, boolean editable, int numChannels) {
        // numChannels is not passed on; the diagram depends only on the screen and the editable
        // flag.
        return new SynthDiagram(applicationScreenFX, editable);
    }

    @Override
    public final ChannelOperation createOutputProcessor() {
        // This factory supplies no output processor and returns null in its place.
        return null;
    }

    @Override
    public final LayoutFactory createLayoutFactory() {
        // Each call builds a new PanelLayoutFactory, which maps SynthBlockIndex blocks to
        // SynthBlockPanel.
        return new PanelLayoutFactory();
    }

}
