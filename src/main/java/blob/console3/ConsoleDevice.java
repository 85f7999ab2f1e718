/*
 * Supplies the console-specific parts that a ProcessorFactory builds on: the header menu, setup
 * tabs, processor factory entries, routing diagrams, layouts and per-channel actions. Both
 * constructors pass a new RtaFollowPlugin to the superclass and differ only in where page handlers
 * come from. createGateFilter and createCompressor pick a FactoryEntry from the option's id and
 * the mode, and pass any case they do not handle to the superclass. Each entry builds its node
 * only when create is called, using the ScreenManager given at that point.
 */
package blob.console3;

import blob.devices.DeviceBlock;
import blob.buslink.BusLinkModule;
import blob.channel2.MultiItemWidget;
import blob.mixer20.ChannelController;
import blob.copypaste.ChannelOperation;
import blob.layout6.LayoutProvider;
import blob.copypaste.ProcessorFactory;
import blob.aca.DiagramBase;
import blob.dynamics.CompressorNode;
import blob.dynamics.GateNode;
import blob.effects2.Compressor;
import blob.effects2.Equalizer;
import blob.effects2.Gate;
import blob.effects2.Limiter;
import blob.aft.FxLibraryView;
import blob.fxnodes.BusNode;
import blob.effects9.OutputNode;
import blob.app.LauncherScreen;
import blob.layout4.ItemListPanel;
import blob.ll.UserPresetStore;

import blob.ll.PresetStore;
import blob.tabs.Tab;
import blob.mixer2.ChannelLinkModule;
import blob.mixerconfig.MixerPageFactory;
import blob.sqmixer.BusRoutingPage;
import blob.mixerpages.MixerListPanel;
import blob.mixmenu.MainMenu;
import blob.factory.FactoryEntry;
import blob.node.NodeBase;
import blob.options.Option;
import blob.services.ScreenServices;
import blob.effect.ParamControl;
import blob.rta.RtaFollowPlugin;
import blob.stage.ScreenManager;
import blob.vintage.SixteenTrackNode;
import blob.vintage.SixteenVuNode;

public class ConsoleDevice extends ProcessorFactory {
    /**
     * The launcher is wrapped in a MixerPageFactory, so page ids 13 and 101 resolve to this
     * console's channel menu and MixerConfigScreen, and every other id goes to the default
     * ScreenServices handling.
     */
    public ConsoleDevice(LauncherScreen launcher) {
        super(new MixerPageFactory(launcher), new RtaFollowPlugin());
    }

    /**
     * Uses the given ScreenServices as it is, so page lookup follows whatever handler mapping the
     * caller supplies.
     */
    public ConsoleDevice(ScreenServices services) {
        super(services, new RtaFollowPlugin());
    }

    @Override
    public MainMenu createHeader(ScreenManager screenManager) {
        return new ConsoleMenu(screenManager);
    }

    @Override
    public Tab[] emptyItems() {
        // The "Mixer Config" tab carries 101, the same number that MixerPageFactory maps to
        // MixerConfigScreen and that the screen passes to its own superclass.
        return new Tab[]{
                new Tab(75, "General", "consoleSetup"),
                new Tab(101, "Mixer Config", "mixCfg"),
                new Tab(61, "Sig Gen", "osc")
        };
    }

    @Override
    public FactoryEntry<NodeBase<ParamControl>> createGateFilter(Option<String> option, int mode) {
        FactoryEntry result;
        if (mode == 0) {
            result = new FactoryEntry<NodeBase<ParamControl>>("gate", (byte) 0) {
                @Override
                public final NodeBase<ParamControl> create(ScreenManager screenManager) {
                    return new GateNode(screenManager, option);
                }
            };
        } else {
            result = super.createGateFilter(option, mode);
        }

        return result;
    }

    @Override
    public FactoryEntry<NodeBase<ParamControl>> createCompressor(Option<String> option, int mode) {
        int type;
        // The option id is read once into type and then compared in turn. Ids 4, 5, 6, 8, 9, 10,
        // 11 and 21 give a fixed node type whatever the mode: for example, id 8 gives an
        // "ah_fx_76limit_sm" entry that builds a Limiter. Id 7 and every unlisted id also depend
        // on mode.
        if ((type = option.id) == 6) {
            return new FactoryEntry<>("ah_fx_opto_sm") {
                @Override
                public final NodeBase<ParamControl> create(ScreenManager screenManager) {
                    return new Equalizer(screenManager);
                }
            };
        } else if (type == 4) {
            return new FactoryEntry<>("ah_fx_16t_sm") {
                @Override
                public final NodeBase<ParamControl> create(ScreenManager screenManager) {
                    return new SixteenTrackNode(screenManager);
                }
            };
        } else if (type == 5) {
            return new FactoryEntry<>("ah_fx_16vu_sm") {
                @Override
                public final NodeBase<ParamControl> create(ScreenManager screenManager) {
                    return new SixteenVuNode(screenManager);
                }
            };
        } else if (type == 8) {
            return new FactoryEntry<>("ah_fx_76limit_sm") {
                @Override
                public final NodeBase<ParamControl> create(ScreenManager screenManager) {
                    return new Limiter(screenManager);
                }
            };
        } else if (type == 7) {
            if (mode != 0) {
                // For id 7, a non-zero mode is sent to the superclass's createCompFilter under the
                // name "ducker", not to createCompressor.
                return super.createCompFilter(mode, "ducker", option);
            } else {
                // With mode 0, id 7 builds the same CompressorNode as the default case; only the
                // entry name differs, "ducker" instead of "comp".
                byte marker = 0;

                return new FactoryEntry<NodeBase<ParamControl>>("ducker", marker) {
                    @Override
                    public final NodeBase<ParamControl> create(ScreenManager screenManager) {
                        return new CompressorNode(screenManager, option);
                    }
                };
            }
        } else if (type == 9) {
            return new FactoryEntry<>("ah_fx_mighty_sm") {
                @Override
                public final NodeBase<ParamControl> create(ScreenManager screenManager) {
                    return new Compressor(screenManager);
                }
            };
        } else if (type == 10) {
            return new FactoryEntry<>("ah_fx_optotronik_sm") {
                @Override
                public final NodeBase<ParamControl> create(ScreenManager screenManager) {
                    return new OutputNode(screenManager);
                }
            };
        } else if (type == 11) {
            return new FactoryEntry<>("ah_fx_bus_sm") {
                @Override
                public final NodeBase<ParamControl> create(ScreenManager screenManager) {
                    return new BusNode(screenManager);
                }
            };
        } else if (type == 21) {
            return new FactoryEntry<>("ah_fx_ah_comp_stortion_sm") {
                @Override
                public final NodeBase<ParamControl> create(ScreenManager screenManager) {
                    return new Gate(screenManager);
                }
            };
        } else if (mode != 0) {
            // Reached by any id not listed above. For example, id 3 with mode 1 gives the
            // superclass entry, while id 3 with mode 0 falls to the "comp" entry below.
            return super.createCompressor(option, mode);
        } else {
            byte marker = 0;

            return new FactoryEntry<NodeBase<ParamControl>>("comp", marker) {
                @Override
                public final NodeBase<ParamControl> create(ScreenManager screenManager) {
                    return new CompressorNode(screenManager, option);
                }
            };
        }
    }

    @Override
    public MultiItemWidget createProcessor(ScreenManager screenManager) {
        return new BusRoutingPage(screenManager);
    }

    @Override
    public DiagramBase createGateDiagram(ScreenManager screenManager, boolean compact, int index) {
        // The gate diagram is a ChannelLinkModule and the data diagram a BusLinkModule; each
        // receives only the compact flag.
        return new ChannelLinkModule(screenManager, compact);
    }

    @Override
    public DiagramBase createDataDiagram(ScreenManager screenManager, boolean compact, int index) {
        return new BusLinkModule(screenManager, compact);
    }

    @Override
    public ChannelOperation createOutputProcessor() {
        // Per-channel output actions go through SlotHandler, which opens a preset panel on the
        // chosen strip.
        return new SlotHandler();
    }

    @Override
    public blob.copypaste.LayoutFactory createLayoutFactory() {
        // The return type is written out in full because the simple name LayoutFactory in this
        // package means the subclass that is returned here.
        return new LayoutFactory();
    }

    @Override
    public boolean isAvailable(ScreenManager screenManager, DeviceBlock block, ChannelController<?> controller) {
        // Both preset stores are looked up by class from controller.lock. The method opens an
        // FxLibraryView for the block's index and returns true on every call.
        PresetStore store = controller.lock.get(PresetStore.class);
        UserPresetStore library = controller.lock.get(UserPresetStore.class);
        (new FxLibraryView(screenManager, block.getIndex(), store, library)).show();
        return true;
    }

    @Override
    public ItemListPanel createItemListPanel(ScreenManager screenManager) {
        return new MixerListPanel(screenManager);
    }
}
