/*
 * Factory that chooses the panels, diagrams, tabs, header and processor widget for the console
 * setup screen, on top of a basic console model and the default processor. Most methods map a mode
 * id to a panel through anonymous FactoryEntry subclasses, whose create method builds the panel
 * only when called with a ScreenManager. For module type 0, each known id picks a dedicated panel.
 * For other module types, a nonzero id yields an expanded PreviewNode of the mode's value.
 * Remaining cases fall back to the base factory.
 */
package blob.console;

import blob.app.LauncherScreen;
import blob.aca.DiagramBase;
import blob.aca.SecondaryDiagram;
import blob.tabs.Tab;
import blob.modes.ModeDescriptor;
import blob.util.ObservableRegistry;
import blob.copypaste.ChannelOperation;
import blob.copypaste.ProcessorFactory;
import blob.mixmenu.MainMenu;
import blob.channel2.MultiItemWidget;
import blob.factory.FactoryEntry;
import blob.node.NodeBase;
import blob.node.PreviewNode;
import blob.stage.ScreenManager;
import blob.basic.BasicConsoleModel;
import blob.processing.DefaultProcessor;
import blob.mixersetup.MixerSetupPage;
import blob.options.Option;
import blob.compressor.BusSection;
import blob.compressor.CompressorSection;
import blob.compressor.ExpanderSection;
import blob.channel.Channel;
import blob.channel.EntryBank;
import blob.effect.BypassableControl;
import blob.effect.ParamControl;
import blob.eq2.BassBoostPanel;
import blob.eq2.BassPhasePanel;
import blob.eq2.CutPanel;
import blob.eq2.FilterPanel;
import blob.eq2.FourBandPanel;
import blob.eq2.HiShelfPanel;
import blob.eq2.MultibandPanel;
import blob.eq2.ThreeBandGainPanel;
import blob.eq2.ThreeBandPanel;
import blob.effects3.AttackPanel;
import blob.effects3.KneePanel;
import blob.effects3.LookaheadPanel;
import blob.effects3.MakeupPanel;
import blob.effects3.ModePanel;
import blob.effects3.PositionPanel;
import blob.effects3.RatioPanel;
import blob.effects3.ReleasePanel;
import blob.effects3.SidechainPanel;
import blob.effects3.ThresholdPanel;
import blob.expander.ExpanderProcessor;

import java.util.List;

public final class ConsoleSetupFactory extends ProcessorFactory {
   public ConsoleSetupFactory(LauncherScreen root) {
      // The launcher root is wrapped in a BasicConsoleModel, which serves as the screen services.
      super(new BasicConsoleModel(root), new DefaultProcessor());
   }

   /**
    * Two tabs, General and Monitor, each with a numeric id and a key string.
    */
   @Override
   public final Tab[] emptyItems() {
      return new Tab[]{new Tab(75, "General", "consoleSetup"), new Tab(65, "Monitor", "monitor")};
   }

   /**
    * Takes the base effect list and inserts the limiter before its last two entries. With five
    * base entries, the limiter lands at index 3 and the list grows to six. The base list must be
    * mutable and hold at least two entries, because a negative index makes add throw
    * IndexOutOfBoundsException.
    */
   @Override
   public final List<ModeDescriptor> createEffects() {
      List<ModeDescriptor> effects;
      (effects = super.createEffects()).add(effects.size() - 2, ModeDescriptor.limiter());
      return effects;
   }

   /**
    * Gate diagrams are ExpanderProcessor instances whatever the index, built with the solo flag.
    */
   @Override
   public final DiagramBase createGateDiagram(ScreenManager context, boolean isSolo, int index) {
      return new ExpanderProcessor(context, isSolo);
   }

   /**
    * Data diagrams are SecondaryDiagram instances whatever the index, built with the master flag.
    */
   @Override
   public final DiagramBase createDataDiagram(ScreenManager context, boolean isMaster, int index) {
      return new SecondaryDiagram(context, isMaster);
   }

   /**
    * Module type 0 gets an ExpanderSection for the given mode, under an entry with a null key;
    * other module types defer to the base factory.
    */
   @Override
   public final FactoryEntry<NodeBase<ParamControl>> createGateFilter(final Option<String> mode, int moduleType) {
      return moduleType == 0 ? new FactoryEntry<NodeBase<ParamControl>>(null) {
         @Override
         public final NodeBase create(ScreenManager context) {
            return new ExpanderSection(context, mode);
         }
      } : super.createGateFilter(mode, moduleType);
   }

   /**
    * Module type 0 maps mode ids 1 to 10 to single compressor panels; for example, id 7 builds a
    * RatioPanel and id 10 builds a LookaheadPanel. Any other id, including 0, builds the full
    * CompressorSection. All of these entries use the key "comp".
    */
   @Override
   public final FactoryEntry<NodeBase<ParamControl>> createCompressor(final Option<String> mode, int moduleType) {
      if (moduleType == 0) {
         return (mode.id == 1 ? new FactoryEntry("comp") {
            @Override
            public final NodeBase create(ScreenManager context) {
               return new SidechainPanel(context);
            }
         } : (mode.id == 2 ? new FactoryEntry("comp") {
            @Override
            public final NodeBase create(ScreenManager context) {
               return new ModePanel(context);
            }
         } : (mode.id == 3 ? new FactoryEntry("comp") {
            @Override
            public final NodeBase create(ScreenManager context) {
               return new ReleasePanel(context);
            }
         } : (mode.id == 4 ? new FactoryEntry("comp") {
            @Override
            public final NodeBase create(ScreenManager context) {
               return new KneePanel(context);
            }
         } : (mode.id == 5 ? new FactoryEntry("comp") {
            @Override
            public final NodeBase create(ScreenManager context) {
               return new AttackPanel(context);
            }
         } : (mode.id == 6 ? new FactoryEntry("comp") {
            @Override
            public final NodeBase create(ScreenManager context) {
               return new PositionPanel(context);
            }
         } : (mode.id == 7 ? new FactoryEntry("comp") {
            @Override
            public final NodeBase create(ScreenManager context) {
               return new RatioPanel(context);
            }
         } : (mode.id == 8 ? new FactoryEntry("comp") {
            @Override
            public final NodeBase create(ScreenManager context) {
               return new ThresholdPanel(context);
            }
         } : (mode.id == 9 ? new FactoryEntry("comp") {
            @Override
            public final NodeBase create(ScreenManager context) {
               return new MakeupPanel(context);
            }
         } : (mode.id == 10 ? new FactoryEntry("comp") {
            @Override
            public final NodeBase create(ScreenManager context) {
               return new LookaheadPanel(context);
            }
         } : new FactoryEntry("comp") {
            @Override
            public final NodeBase create(ScreenManager context) {
               return new CompressorSection(context, mode);
            }
         }))))))))));
      } else {
         // For other module types, an expanded preview of the mode's value is returned only when
         // the id is nonzero and the mode holds a value. Id 0 or a mode without a value goes to
         // the base factory.
         if (mode.id != 0 && mode.hasValue()) {
            FactoryEntry fac = new FactoryEntry(null) {
               @Override
               public final NodeBase create(ScreenManager context) {
                  return new PreviewNode(context, mode.getValue());
               }
            };
            fac.expanded = true;
            return fac;
         } else {
            return super.createCompressor(mode, moduleType);
         }
      }
   }

   /**
    * Module type 0 maps ids 1 to 9 to equalizer panels under the key "eq"; for example, id 4
    * builds a CutPanel and id 9 builds a FourBandPanel. Ids outside that range go to the base
    * factory. The chain tests id 2 before id 1, which does not change the result because each test
    * is an exact match.
    */
   @Override
   public final FactoryEntry<NodeBase<BypassableControl>> createEqualizerByType(final Option<String> mode, int moduleType, ObservableRegistry.Lookup<EntryBank, Channel> registration) {
      if (moduleType == 0) {
         return (FactoryEntry)(mode.id == 2 ? new FactoryEntry("eq") {
            @Override
            public final NodeBase create(ScreenManager context) {
               return new MultibandPanel(context);
            }
         } : (mode.id == 1 ? new FactoryEntry("eq") {
            @Override
            public final NodeBase create(ScreenManager context) {
               return new BassBoostPanel(context);
            }
         } : (mode.id == 3 ? new FactoryEntry("eq") {
            @Override
            public final NodeBase create(ScreenManager context) {
               return new FilterPanel(context);
            }
         } : (mode.id == 4 ? new FactoryEntry("eq") {
            @Override
            public final NodeBase create(ScreenManager context) {
               return new CutPanel(context);
            }
         } : (mode.id == 5 ? new FactoryEntry("eq") {
            @Override
            public final NodeBase create(ScreenManager context) {
               return new BassPhasePanel(context);
            }
         } : (mode.id == 6 ? new FactoryEntry("eq") {
            @Override
            public final NodeBase create(ScreenManager context) {
               return new ThreeBandGainPanel(context);
            }
         } : (mode.id == 7 ? new FactoryEntry("eq") {
            @Override
            public final NodeBase create(ScreenManager context) {
               return new HiShelfPanel(context);
            }
         } : (mode.id == 8 ? new FactoryEntry("eq") {
            @Override
            public final NodeBase create(ScreenManager context) {
               return new ThreeBandPanel(context);
            }
         } : (mode.id == 9 ? new FactoryEntry("eq") {
            @Override
            public final NodeBase create(ScreenManager context) {
               return new FourBandPanel(context);
            }
         } : super.createEqualizerByType(mode, moduleType, registration))))))))));
      } else {
         // For other module types, id 0 goes to the base factory and any other id returns an
         // expanded preview of the mode's value.
         if (mode.id == 0) {
            return super.createEqualizerByType(mode, moduleType, registration);
         } else {
            FactoryEntry fac = new FactoryEntry(null) {
               @Override
               public final NodeBase create(ScreenManager context) {
                  return new PreviewNode(context, mode.getValue());
               }
            };
            fac.expanded = true;
            return fac;
         }
      }
   }

   /**
    * The header is a MixerSetupPage, which adds the Mixer Setup menu item.
    */
   @Override
   public final MainMenu createHeader(ScreenManager context) {
      return new MixerSetupPage(context);
   }

   /**
    * Each processor widget is a BusSection that holds an input strip and an output section.
    */
   @Override
   public final MultiItemWidget createProcessor(ScreenManager context) {
      return new BusSection(context);
   }

   /**
    * Returns null on every call.
    */
   @Override
   public final ChannelOperation createOutputProcessor() {
      return null;
   }
}
