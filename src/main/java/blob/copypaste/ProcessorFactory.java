/*
 * Builds the mixer UI pieces a console needs: menu and meter tabs, filter, equalizer, dynamics and
 * compressor slot entries, diagrams, channel-view widgets, layouts and strips. Subclasses must
 * supply createProcessor and createOutputProcessor. Many defaults route through other factory
 * methods, so overriding one changes several results: createSource and createSplitDiagram call
 * createProcessor, and createDiagram and createSendDiagram call createDataDiagram. For a nonzero
 * cap, the gate and compressor entries call back into createGateDiagram or createDataDiagram
 * through GateFilterFactory and CompFilterFactory.
 */
package blob.copypaste;

import blob.host.HostConnection;
import blob.tabs.Tab;
import blob.aca.DataDiagram;
import blob.aca.DiagramBase;
import blob.diagrams.GateDiagram;
import blob.metering.MeterView;
import blob.mixer.Strip;
import blob.util.ListUtil;
import blob.util.MenuHost;
import blob.util.ObservableRegistry;
import blob.modes.ModeDescriptor;
import blob.channel2.ChannelLinkView;
import blob.channel2.MixPanel;
import blob.channel2.MultiItemWidget;
import blob.channel2.WidgetBase;
import blob.factory.FactoryEntry;
import blob.node.DynamicProcessor;
import blob.node.GateProcessor;
import blob.node.GateSlot;
import blob.node.DynamicSlot;
import blob.node.NodeBase;
import blob.node.RoutingProcessor;
import blob.eq4.FilterBar;
import blob.effects.InsertModule;
import blob.eq4.GeqNode;
import blob.eq4.GeqSlot;
import blob.eq4.PeqSlot;
import blob.layout.DefaultLayout;
import blob.layout4.ItemListPanel;
import blob.eq3.BandListPanel;
import blob.eq3.EqPanels;
import blob.eq3.GeqPanel;
import blob.eq3.PeqPanel;
import blob.services.ScreenServices;
import blob.stage.ScreenManager;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.config.ApplicationContext;
import blob.mixer20.ChannelController;
import blob.channel.EntryBank;
import blob.channel.Channel;
import blob.effect.BypassableControl;
import blob.effect.ParamControl;
import blob.devices.DeviceBlock;
import blob.rta.RtaFollowPlugin;
import blob.node2.AutomationView;
import blob.node2.Snapshot;
import blob.meter.MeterLayout;
import blob.settings7.MixerSettings;
import blob.mixmenu.MainMenu;
import blob.processors.CompProcessor;
import blob.processors.DefaultProcessor;
import blob.processors.GateProcessorImpl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Factory for creating main mixer UI processors, panels and menus.
 * Each implementation supplies its own processor and output operation.
 */
public abstract class ProcessorFactory {

   /**
    * SOURCE retention means the compiler discards this annotation, so it has no effect at runtime.
    */
   @Retention(RetentionPolicy.SOURCE)
   public @interface Marker {
   }

   /**
    * DefaultProcessorFactory passes an RtaFollowPlugin here.
    */
   public final MeterLayout resources;

   public final ScreenServices settings;

   public ProcessorFactory(ScreenServices settings, MeterLayout res) {
      this.settings = settings;
      resources = res;
   }

   public MainMenu createHeader(ScreenManager context) {
      return new MainMenu(context);
   }

   public List<ModeDescriptor> createEffects() {
      // The base list has ten descriptors in a fixed order. DefaultProcessorFactory replaces it
      // with an empty list.
      return ListUtil.toList(
         ModeDescriptor.overview(),
         ModeDescriptor.config(),
         ModeDescriptor.assignment(),
         ModeDescriptor.indexed(0, "INSERT"),
         ModeDescriptor.gate(),
         ModeDescriptor.equalTo(),
         ModeDescriptor.greaterEqual(),
         ModeDescriptor.dynamic(),
         ModeDescriptor.sends(),
         ModeDescriptor.main()
      );
   }

   public List<Tab> createMenuItems(AutomationView automation, ChannelController<?> session, ValueModel<Boolean> followRtaSwitch) {
      final Snapshot.Marker[] markers = automation.markers();
      final Snapshot.Segment[] segments = automation.segments();

      // The capacity is exact, because each marker and each segment adds one tab, with all markers
      // first and then all segments.
      final ArrayList<Tab> list = new ArrayList<>(markers.length+segments.length);

      // One owner instance is shared by every tab. followRtaSwitch is read each time the lambda
      // runs, not when the tab is built, so the flag follows the switch's current value.
      final MenuHost.MenuOwner<ApplicationContext> sharedOwner = c -> {
         c.setFlag("l", followRtaSwitch.getValue());
      };

      for (Snapshot.Marker marker : markers) {
         // Marker tabs use type 29 and carry the marker position under "srcId".
         Tab menuItem = new Tab(29, marker.label)
            .with("srcId", marker.position);
         menuItem.owner = sharedOwner;
         list.add(menuItem);
      }

      for (Snapshot.Segment m : segments) {
         // Segment tabs use type 64 and carry the segment offset under "mtxId".
         Tab menuItem = new Tab(64, m.label)
            .with("mtxId", m.offset);
         menuItem.owner = sharedOwner;
         list.add(menuItem);
      }

      return list;
   }

   public static List<Tab> createMeterItems(ChannelController<?> a1) {
      List<Tab> list = new ArrayList<>();

      // The "ct" values run 0, 1, 3, 2, 4 in list order, so the FX entry sits between Inputs and
      // Mixes even though its value is 3.
      list.add(new Tab(7, "Custom", "meteringCh").with("ct", 0));
      list.add(new Tab(7, "Inputs", "meteringCh").with("ct", 1));
      // With no effects and no RTA source, the list has five tabs: Custom, Inputs, Mixes, DCAs and
      // I/O. Both optional tabs raise it to seven.
      if (a1.model.effects.length > 0) {
         list.add(new Tab(7, "FX", "meteringCh").with("ct", 3));
      }
      list.add(new Tab(7, "Mixes", "meteringCh").with("ct", 2));
      list.add(new Tab(7, "DCAs", "meteringCh").with("ct", 4));
      list.add(new Tab(51, "I/O", "meteringIo"));
      if (a1.rtaSource != null) {
         list.add(new Tab(23, "RTA", "meteringRta"));
      }

      return list;
   }

   /**
    * Each call returns a new zero-length array.
    */
   public Tab[] emptyItems() {
      return new Tab[0];
   }

   public ChannelLinkView createChannelView(ScreenManager context) {
      return new ChannelLinkView(context);
   }

   public FactoryEntry<NodeBase<ParamControl>> createGateFilter(final Option<String> handle, int cap) {
      // The entry's label is always "gate", whatever the subclass.
      return createFilter(cap, "gate", handle);
   }

   /**
    * A cap of 0 gives a plain entry building a GateProcessorImpl for the option. Any other cap
    * gives an expanded GateFilterFactory whose diagram wrapper is passive only for cap 2. For
    * example, cap 1 gives an ordinary DiagramWrapper around a GateDiagram.
    */
   protected final FactoryEntry<NodeBase<ParamControl>> createFilter(final int cap, final String name, final Option<String> option) {
      if (cap == 0) {
         return new FactoryEntry<>(name, (byte) 0) {
            @Override
            public NodeBase<ParamControl> create(ScreenManager context) {
               return new GateProcessorImpl(context, option);
            }
         };
      }

      var e = new GateFilterFactory(this, name, option, cap);
      e.expanded = true;
      return e;
   }

   public FactoryEntry<NodeBase<BypassableControl>> createEqualizer(final Option<String> handle, int cap) {
      return createEqualizerByType(handle, cap, Channel::getParamSet);
   }

   /**
    * Cap 2 gives an expanded GainPanel entry and cap 1 an expanded ResponsePanel entry, both with
    * a null label. Every other value, including 0, negative values and 3, falls through to an
    * unexpanded "eq" entry building a PeqPanel. All three panels read channels through the given
    * lookup.
    */
   public FactoryEntry<NodeBase<BypassableControl>> createEqualizerByType(final Option<String> handle, int cap, final ObservableRegistry.Lookup<EntryBank, Channel> param) {
      if (cap == 2) {
         var e = new FactoryEntry<NodeBase<BypassableControl>>(null) {
            @Override
            public NodeBase<BypassableControl> create(ScreenManager context) {
               return new EqPanels.GainPanel(context, param);
            }
         };
         e.expanded = true;
         return e;
      }

      if (cap == 1) {
         var e = new FactoryEntry<NodeBase<BypassableControl>>(null) {
            @Override
            public NodeBase<BypassableControl> create(ScreenManager context) {
               return new EqPanels.ResponsePanel(context, param);
            }
         };
         e.expanded = true;
         return e;
      }

      return new FactoryEntry<>("eq") {
         @Override
         public NodeBase<BypassableControl> create(ScreenManager context) {
            return new PeqPanel(context, param);
         }
      };
   }

   public FactoryEntry<NodeBase<BypassableControl>> createDynamics(final Option<String> handle, int cap) {
      // Any nonzero cap gives an expanded entry building a BandListPanel, and 0 gives an
      // unexpanded GeqPanel entry. Both read Channel::getGeq.
      if (cap != 0) {
         var e = new FactoryEntry<NodeBase<BypassableControl>>(null) {
            @Override
            public NodeBase<BypassableControl> create(ScreenManager context) {
               return new BandListPanel(context, Channel::getGeq);
            }
         };
         e.expanded = true;
         return e;
      }

      return new FactoryEntry<>(null) {
         @Override
         public NodeBase<BypassableControl> create(ScreenManager context) {
            return new GeqPanel(context, Channel::getGeq);
         }
      };
   }

   public FactoryEntry<NodeBase<ParamControl>> createCompressor(final Option<String> handle, int cap) {
      return createCompFilter(cap, "comp", handle);
   }

   /**
    * This mirrors createFilter but builds CompProcessor or CompFilterFactory, and it is public and
    * final, so subclasses cannot change how caps are chosen.
    */
   public final FactoryEntry<NodeBase<ParamControl>> createCompFilter(final int cap, final String name, final Option<String> option) {
      if (cap == 0) {
         return new FactoryEntry<>(name, (byte) 0) {
            @Override
            public NodeBase<ParamControl> create(ScreenManager context) {
               return new CompProcessor(context, option);
            }
         };
      }

      var e = new CompFilterFactory(this, name, option, cap);
      e.expanded = true;
      return e;
   }

   /**
    * The node of a bus slot for the option; a console without nodes of its own there gives none.
    */
   public FactoryEntry<NodeBase<ParamControl>> createBusNodes(final Option<String> option, int cap) {
      // Returning null here means a console has no bus node unless a subclass overrides this.
      return null;
   }

   /**
    * The node of a channel slot for the option; a console without nodes of its own there gives
    * none.
    */
   public FactoryEntry<NodeBase<ParamControl>> createChannelNodes(final Option<String> option, int cap) {
      return null;
   }

   /**
    * These slot, node and routing helpers are static, so a subclass cannot override them per
    * console.
    */
   public static GateSlot createGateSlot(ScreenManager context, int slot) {
      return new GateSlot(context, slot);
   }

   public static DynamicSlot createDynamics(ScreenManager context, int slot) {
      return new DynamicSlot(context, slot);
   }

   public static PeqSlot createPeqSlot(ScreenManager context, int slot) {
      return new PeqSlot(context, slot);
   }

   public static GeqSlot createGeqSlot(ScreenManager context, int slot) {
      return new GeqSlot(context, slot);
   }

   public static RoutingProcessor createRoutingProcessor(ScreenManager c, int a) {
      return new RoutingProcessor(c, a);
   }

   public DiagramBase createGateDiagram(ScreenManager context, boolean isOutput, int mode) {
      // The default builds a GateDiagram whatever the mode.
      return new GateDiagram(context, isOutput);
   }

   /**
    * CompFilterFactory, createDiagram and createSendDiagram all reach this method, so one override
    * here changes all three.
    */
   public DiagramBase createDataDiagram(ScreenManager context, boolean isOutput, int mode) {
      return new DataDiagram(context, isOutput);
   }

   /**
    * The diagram of an overview slot; by default the data diagram for the mode.
    */
   public DiagramBase createDiagram(ScreenManager context, boolean isOutput, int mode) {
      return createDataDiagram(context, isOutput, mode);
   }

   /**
    * The diagram of a send on the overview; by default the data diagram for the mode.
    */
   public DiagramBase createSendDiagram(ScreenManager context, boolean isOutput, int mode) {
      return createDataDiagram(context, isOutput, mode);
   }

   /**
    * createSource and createSplitDiagram also call this, so each of them builds a new widget from
    * it.
    */
   public abstract MultiItemWidget createProcessor(ScreenManager c1);

   public DynamicProcessor createDynamicProcessor(ScreenManager c1) {
      return new DynamicProcessor(c1);
   }

   public GateProcessor createGateProcessor(ScreenManager c1) {
      return new GateProcessor(c1);
   }

   public FilterBar createFilterBar(ScreenManager c1) {
      return new FilterBar(c1);
   }

   public static GeqNode createGeqNode(ScreenManager c1) {
      return new GeqNode(c1);
   }

   /**
    * The model of an aux send node in the channel view; by default the mix/send panel.
    */
   public WidgetBase createAuxSend(ScreenManager context) {
      // Routed through createMixPanel, so overriding that method also changes aux send nodes.
      return createMixPanel(context);
   }

   /**
    * The model of an insert node in the channel view.
    */
   public WidgetBase createInsert(ScreenManager context) {
      return new InsertModule.InsertPanel(context);
   }

   /**
    * The model of a source node in the channel view; by default the console's processor column.
    */
   public WidgetBase createSource(ScreenManager context) {
      return createProcessor(context);
   }

   /**
    * The model of a split source node in the channel view; by default the console's processor
    * column, as for a plain source.
    */
   public WidgetBase createSplitDiagram(ScreenManager context) {
      return createProcessor(context);
   }

   /**
    * Creates the mix/send panel.
    */
   public WidgetBase createMixPanel(ScreenManager context) {
      return new MixPanel(context);
   }

   /**
    * DefaultProcessorFactory returns null here.
    */
   public abstract ChannelOperation createOutputProcessor();

   public LayoutFactory createLayoutFactory() {
      // The lambda ignores the block and builds a new DefaultLayout on every call.
      return (block, context) -> new DefaultLayout(context);
   }

   public ItemListPanel createItemListPanel(ScreenManager context) {
      return new ItemListPanel(context);
   }

   public boolean isAvailable(ScreenManager context, DeviceBlock value, ChannelController<?> s1) {
      // The default reports false for every block and controller.
      return false;
   }

   /**
    * Creates a channel strip.
    * @param context the {@link ScreenManager}.
    * @param a a {@link ChannelController} to interact with the mixer.
    * @param f the settings object.
    * @param c the source binding.
    * @param b the meter options.
    * @return the new strip.
    */
   public Strip createStrip(ScreenManager context, ChannelController<?> a, MixerSettings f, HostConnection c, MeterView.MeterOptions b) {
      return new Strip(context, a, f, c, b);
   }

   /**
    * The minimal console: RtaFollowPlugin as resources, no effect modes, a DefaultProcessor as the
    * processor column and no output operation. Every other method keeps the base behaviour.
    */
   public static final class DefaultProcessorFactory extends ProcessorFactory {
      public DefaultProcessorFactory(ScreenServices settings) {
         super(settings, new RtaFollowPlugin());
      }

      @Override
      public List<ModeDescriptor> createEffects() {
         // A new empty, mutable list on each call, in place of the base class's ten modes.
         return new ArrayList<>();
      }

      @Override
      public MultiItemWidget createProcessor(ScreenManager context) {
         return new DefaultProcessor(context);
      }

      @Override
      public ChannelOperation createOutputProcessor() {
         return null;
      }
   }
}
