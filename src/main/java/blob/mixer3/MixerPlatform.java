/*
 * Supplies the console-specific pieces that ProcessorFactory asks for: header menu, channel
 * widget, mode list, setup tabs, diagrams, strips, item list and layout factory. Its two large
 * methods map a numeric option id, plus a slot number, to a FactoryEntry that carries an icon
 * name. That entry's create method builds a new view on every call. createGateFilter forwards to
 * createCompressor, so gate and compressor lookups share one id table. Ids outside the tables fall
 * back to the superclass or yield null. The ducker entries, including DuckerEntry, call back into
 * createDataDiagram on this instance.
 */
package blob.mixer3;

import blob.diagram.CurveDiagram;
import blob.aca.DiagramBase;
import blob.aca.DiagramWrapper;
import blob.tabs.Tab;
import blob.util.ListUtil;
import blob.mixer4.GraphicEqView;
import blob.mixer4.DelayStripView;
import blob.mixer4.ChannelStripView;
import blob.mixer4.AuxStripView;
import blob.mixer4.TrackStripView;
import blob.mixer4.MeterStripView;
import blob.mixer4.CompressorStripView;
import blob.strip.DynamicsPanel;
import blob.strip.GatePanel;
import blob.strip.ExpanderPanel;
import blob.strip.LevelPanel;
import blob.strip.CompressorPanel;
import blob.strip.TransientPanel;
import blob.strip.ReverbMixView;
import blob.strip.SimpleMixView;
import blob.strip.GateStrip;
import blob.strip.BandFilterStrip;
import blob.strip.LevelStrip;
import blob.strip.ChannelPanel;
import blob.strip.TonePanel;
import blob.strip.DelayPanel;
import blob.strip.StepSelectorPanel;
import blob.strip.FilterPanel;
import blob.strip.CompressorModulePanel;
import blob.strip.DetectorPanel;
import blob.strip.OneKnobPanel;
import blob.strip.LimiterPanel;
import blob.strip.MeterStrip;
import blob.strip.CompressorStrip;
import blob.strip.ExpanderStrip;
import blob.strip.ClipperStrip;
import blob.strip.SidechainStrip;
import blob.strip.ShelfStrip;
import blob.strip.ExciterStrip;
import blob.strip.AutoRiderPanel;
import blob.channel2.MultiItemWidget;
import blob.factory.FactoryEntry;
import blob.node.NodeBase;
import blob.eq4.FilterBar;
import blob.node.GateProcessor;
import blob.mixer20.ChannelController;
import blob.effect.BypassableControl;
import blob.effect.ParamControl;
import blob.copypaste.ChannelOperation;
import blob.copypaste.ProcessorFactory;
import blob.filter.FilterCurveView;
import blob.filter.FilterScaleView;
import blob.node.DynamicProcessor;
import blob.app.LauncherScreen;
import blob.layout4.ItemListPanel;
import blob.meter.MeterLayout;
import blob.modes.ModeDescriptor;
import blob.mixmenu.MainMenu;
import blob.options.Option;
import blob.mixerpages.PageFactory;
import blob.host.HostConnection;
import blob.stage.ScreenManager;
import blob.metering.MeterView;
import blob.send.SendSetupView;
import blob.settings7.MixerSettings;
import blob.mixer.Strip;
import blob.views.ChannelWidget;
import blob.views.CompressorProcessor;
import blob.views.DynamicProcessorImpl;
import blob.views.FilterBarImpl;
import blob.views.GateEffect;
import blob.views.GateProcessorImpl;
import blob.views.ItemListPanelImpl;

import java.util.List;

/**
 * No fields are declared here, so each create method depends only on its arguments and on the
 * superclass.
 */
public final class MixerPlatform extends ProcessorFactory
{

    /**
     * The launcher screen is used only to build the PageFactory passed up to ProcessorFactory, and
     * resources goes straight to the superclass.
     */
    public MixerPlatform(LauncherScreen screen, MeterLayout resources)
    {
        super(new PageFactory(screen), resources);
    }


    /**
     * MenuSetup adds the Sources, Channels and Outputs matrix buttons and the extra automix
     * buttons, each with its own screen jump.
     */
    @Override
    public MainMenu createHeader(ScreenManager screens)
    {
        return new MenuSetup(screens);
    }


    /**
     * One new ChannelWidget per call.
     */
    @Override
    public MultiItemWidget createProcessor(ScreenManager screens)
    {
        return new ChannelWidget(screens);
    }


    /**
     * Ten mode descriptors in a fixed order. The two INSERT entries differ only by index: index 0
     * sits before the gate descriptor and index 1 after the dynamic descriptor.
     */
    @Override
    public List<ModeDescriptor> createEffects()
    {
        return ListUtil.toList(ModeDescriptor.overview(),
                ModeDescriptor.config(),
                ModeDescriptor.assignment(),
                ModeDescriptor.indexed(0, "INSERT"),
                ModeDescriptor.gate(),
                ModeDescriptor.equalTo(),
                ModeDescriptor.dynamic(),
                ModeDescriptor.indexed(1, "INSERT"),
                ModeDescriptor.sends(),
                ModeDescriptor.main());
    }


    /**
     * Four setup tabs, each with an id, a label and an icon key. Id 75 is the same screen id that
     * MenuSetup opens for its Mixer Setup button.
     */
    @Override
    public Tab[] emptyItems()
    {
        return new Tab[]
                {
                        new Tab(75, "General",

                                "consoleSetup"),
                        new Tab(65, "Monitor",

                                "monitor"),
                        new Tab(73, "Talkback",

                                "tb"),
                        new Tab(61, "Sig Gen",

                                "osc")
                };
    }


    /**
     * shelf is passed straight to FilterCurveView. Example: group_id 21 turns on ducker mode,
     * while any other id, such as 20, leaves a plain curve diagram.
     */
    @Override
    public DiagramBase createDataDiagram(ScreenManager screens, boolean shelf, int group_id)
    {
        CurveDiagram diag = new FilterCurveView(screens, shelf);
        // 21 is the ducker type
        if(group_id == 21)
            diag.enableDuckerMode();

        return diag;
    }


    /**
     * shelf goes to FilterScaleView and group_id is not read, so every group gets the same kind of
     * scale view.
     */
    @Override
    public DiagramBase createGateDiagram(ScreenManager screens, boolean shelf, int group_id)
    {
        return new FilterScaleView(screens, shelf);
    }


    @Override
    public FilterBar createFilterBar(ScreenManager screens)
    {
        return new FilterBarImpl(screens);
    }


    /**
     * Every argument is passed through as given to a new SendSetupView.
     */
    @Override
    public Strip createStrip(ScreenManager screens, ChannelController<?> page,
            MixerSettings settings, HostConnection routing, MeterView.MeterOptions options)
    {
        return new SendSetupView(screens, page, settings, routing, options);
    }

    
    /**
     * This platform supplies no output processor and returns null.
     */
    @Override
    public ChannelOperation createOutputProcessor()
    {
        return null;
    }


    @Override
    public ItemListPanel createItemListPanel(ScreenManager screens)
    {
        return new ItemListPanelImpl(screens);
    }



    /**
     * The factory gets this platform so it can call createEqualizer when it builds effect-block
     * content.
     */
    @Override
    public blob.copypaste.LayoutFactory createLayoutFactory()
    {
        return new blob.mixer3.LayoutFactory(this);
    }


    /**
     * For mode ids 1 through 7 the entry is chosen by mode.id alone, and slot is only handed on to
     * the superclass for other ids. Example: mode id 7 gives an entry whose create builds a
     * GraphicEqView, while mode id 9 goes to super.createEqualizer with the same mode and slot.
     * LayoutFactory calls this with the effect id as the mode id and slot 0.
     */
    @Override
    public FactoryEntry<NodeBase<BypassableControl>> createEqualizer(Option<String> mode, int slot)
    {
        switch(mode.id)
        {
            case 4:
                // The entry stores only the icon name; the view is built when create is called,
                // and each call builds a new one.
                return new FactoryEntry<>("wing_fx_fort110_sm")
                {

                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new TrackStripView(screens);
                    }
                };

            case 7:
                return new FactoryEntry<>("wing_fx_pia_sm")
                {

                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new GraphicEqView(screens);
                    }
                };

            case 3:
                return new FactoryEntry<>("wing_fx_even84e_sm")
                {

                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new ChannelStripView(screens);
                    }
                };

            case 2:
                return new FactoryEntry<>("wing_fx_even88e_sm")
                {

                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new AuxStripView(screens);
                    }
                };

            case 6:
                return new FactoryEntry<>("wing_fx_mach_eq_sm")
                {

                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new MeterStripView(screens);
                    }
                };

            case 1:
                return new FactoryEntry<>("wing_fx_soul_eq_sm")
                {

                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new DelayStripView(screens);
                    }
                };

            case 5:
                return new FactoryEntry<>("wing_fx_pulsar_sm")
                {
                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new CompressorStripView(screens);
                    }
                };

            default:
                return super.createEqualizer(mode, slot);
        }
    }


    /**
     * Gate requests use the same table as compressor requests, so a key id resolves the same way
     * whichever of the two methods is called.
     */
    @Override
    public FactoryEntry<NodeBase<ParamControl>> createGateFilter(Option<String> key,
            int slot)
    {
        return createCompressor(key, slot);
    }


    /**
     * Picks an entry by key.id. For ids 0, 1, 20, 21, 27 and 33 the slot also decides the result.
     * Entries for CompressorProcessor, GateEffect and the ducker diagrams capture key for use when
     * create runs. Unlisted ids return null instead of deferring to the superclass.
     */
    @Override
    public FactoryEntry<NodeBase<ParamControl>> createCompressor(final Option<String> key,
            int slot)
    {
        switch(key.id)
        {
            case 0:
            case 1:
                // For ids 0 and 1, only slot 0 gets the local CompressorProcessor; any nonzero
                // slot uses the superclass table.
                if(slot != 0)
                    return super.createCompressor(key, slot);

                return new FactoryEntry<>("comp")
                {
                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new CompressorProcessor(screens, key);
                    }
                };



            case 6:
                return new FactoryEntry<>("wing_fx_soul_9k_sm")
                {
                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new LevelPanel(screens);
                    }
                };

            case 23:
                return new FactoryEntry<>("wing_fx_soul_9kg_sm")
                {
                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new CompressorPanel(screens);
                    }
                };

            case 7:
                return new FactoryEntry<>("wing_fx_soul_g_sm")
                {
                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new TransientPanel(screens);
                    }
                };

            case 4:
                return new FactoryEntry<>("wing_fx_drawd241_sm")
                {
                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new GateStrip(screens);
                    }
                };

            case 24:
                return new FactoryEntry<>("wing_fx_draw241g_sm")
                {
                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new ClipperStrip(screens);
                    }
                };


            case 25:
                return new FactoryEntry<>("wing_fx_bdx902_sm")
                {
                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new ExpanderStrip(screens);
                    }
                };


            case 3:
                return new FactoryEntry<>("wing_fx_bdx560_sm")
                {
                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new CompressorStrip(screens);
                    }
                };

            case 2:
                return new FactoryEntry<>("wing_fx_bdx160_sm")
                {
                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new MeterStrip(screens);
                    }
                };

            case 10:
                return new FactoryEntry<>("wing_fx_la_amp_sm")
                {
                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new FilterPanel(screens);
                    }
                };

            case 12:
                return new FactoryEntry<>("wing_fx_eternal_sm")
                {
                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new LevelStrip(screens);
                    }
                };

            case 8:
                return new FactoryEntry<>("wing_fx_red_c_sm")
                {
                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new ExpanderPanel(screens);
                    }
                };

            case 32:
                return new FactoryEntry<>("wing_fx_pse_sm")
                {
                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new GatePanel(screens);
                    }
                };


            case 13:
                return new FactoryEntry<>("wing_fx_dist_sm")
                {
                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new DetectorPanel(screens);
                    }
                };


            case 20:
                // A nonzero slot goes to super.createGateFilter directly. Calling
                // this.createGateFilter here would route back into createCompressor and reach this
                // case again without end.
                if(slot != 0)
                    return super.createGateFilter(key, slot);

                return new FactoryEntry<>("gate")
                {
                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new GateEffect(screens, key);
                    }
                };


            // Three ducker variants, chosen by slot. Example: key id 21 with slot 1 builds an
            // active DiagramWrapper around a ducker-mode diagram. Slot 2 gives DuckerEntry, which
            // builds the same diagram but wraps it passively. Any other slot, including 0, gives a
            // GateEffect entry with no sidechain flag.
            case 21:
                if(slot == 1)
                {
                    FactoryEntry<NodeBase<ParamControl>> entry = new FactoryEntry<>("ducker", (byte) 0)
                    {
                        @Override
                        public NodeBase create(ScreenManager screens)
                        {
                            // key.id is always 21 in this case, so createDataDiagram returns a
                            // diagram in ducker mode.
                            DiagramBase diag = createDataDiagram(screens, false, key.id);
                            return new DiagramWrapper(screens, diag);
                        }
                    };
                    // The flag is set on the entry after construction, so among id 21 entries,
                    // only slots 1 and 2 report sidechain as true.
                    entry.sidechain = true;
                    return entry;
                }
                else if(slot == 2)
                {
                    // DuckerEntry keeps this platform so that its create can call
                    // createDataDiagram later with the same key.
                    DuckerEntry entry = new DuckerEntry(this, "ducker", key);
                    entry.sidechain = true;
                    return entry;
                }
                else
                {
                    // The fallback uses the same two-argument constructor as slot 1, but builds a
                    // GateEffect with the key, as id 20 does for slot 0.
                    return new FactoryEntry<>("ducker", (byte) 0)
                    {
                        @Override
                        public NodeBase create(ScreenManager screens)
                        {
                            return new GateEffect(screens, key);
                        }
                    };
                }



            case 27:
            case 33:
                // Any nonzero slot returns a SidechainStrip entry flagged as sidechain. Slot 0
                // returns a BandFilterStrip entry without the flag. Both use the same icon name.
                if(slot != 0)
                {
                    FactoryEntry<NodeBase<ParamControl>> entry = new FactoryEntry<>("wing_fx_deq_sm")
                    {
                        @Override
                        public NodeBase create(ScreenManager screens)
                        {
                            return new SidechainStrip(screens);
                        }
                    };
                    entry.sidechain = true;
                    return entry;
                }
                else
                    return new FactoryEntry<>("wing_fx_deq_sm")
                    {
                        @Override
                        public NodeBase create(ScreenManager screens)
                        {
                            return new BandFilterStrip(screens);
                        }
                    };

            case 35:
                return new FactoryEntry<>("wing_fx_limcmp_sm")
                {
                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new CompressorModulePanel(screens);
                    }
                };

            case 17:
                return new FactoryEntry<>("wing_fx_l100_sm")
                {
                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new DelayPanel(screens);
                    }
                };


            case 18:
                return new FactoryEntry<>("wing_fx_aux_combo_sm")
                {
                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new DynamicsPanel(screens);
                    }
                };



            case 5:
                return new FactoryEntry<>("wing_fx_even_comp_sm")
                {
                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new ChannelPanel(screens);
                    }
                };


            case 22:
                return new FactoryEntry<>("wing_fx_even88g_sm")
                {
                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new ExciterStrip(screens);
                    }
                };

            case 34:
                return new FactoryEntry<>("wing_fx_even88c_sm")
                {
                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new ShelfStrip(screens);
                    }
                };

            case 16:
                return new FactoryEntry<>("wing_fx_2250_sm")
                {
                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new LimiterPanel(screens);
                    }
                };

            case 9:
                return new FactoryEntry<>("wing_fx_76la_sm")
                {
                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new StepSelectorPanel(screens);
                    }
                };

            case 11:
                return new FactoryEntry<>("wing_fx_fair_sm")
                {
                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new TonePanel(screens);
                    }
                };

            case 28:
                return new FactoryEntry<>("wing_fx_soul_warm_sm")
                {
                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new ReverbMixView(screens);
                    }
                };


            case 15:
                return new FactoryEntry<>("wing_fx_ride_sm")
                {
                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new AutoRiderPanel(screens);
                    }
                };

            case 14:
                return new FactoryEntry<>("wing_fx_xm32_wave_designer_sm")
                {
                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new SimpleMixView(screens);
                    }
                };

            case 36:
                // This entry is built with a null icon name, unlike every other entry in this
                // table.
                return new FactoryEntry<NodeBase<ParamControl>>(null)
                {
                    @Override
                    public NodeBase create(ScreenManager screens)
                    {
                        return new OneKnobPanel(screens);
                    }
                };


            // Ids not listed, for example 19, 26 or 29, yield null, so callers must handle a
            // missing entry.
            default:
                return null;
        }
    }


    /**
     * Gate and dynamic processors come from the implementations in the views package, one new
     * instance per call.
     */
    @Override
    public GateProcessor createGateProcessor(ScreenManager screens)
    {
        return new GateProcessorImpl(screens);
    }


    @Override
    public DynamicProcessor createDynamicProcessor(ScreenManager screens)
    {
        return new DynamicProcessorImpl(screens);
    }
}
