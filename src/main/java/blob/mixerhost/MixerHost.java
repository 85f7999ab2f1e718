/*
 * Console device that backs BasicHost. It starts from a DynamicsFactory for the launcher screen
 * and overrides the hooks that pick modes, the header menu, empty-slot items, layouts and per-slot
 * panel factories. Compressor requests for a few setting ids are routed into createGateFilter.
 * That method chooses an expander, ducker or parameter panel by setting id and slot index before
 * deferring to the base class. The FX library hook opens a preset browser for the given node.
 */
package blob.mixerhost;

import blob.bypass.BypassControl;
import blob.console3.ConsoleDevice;
import blob.mixer20.ChannelController;
import blob.effect.BypassableControl;
import blob.effect.ParamControl;
import blob.devices.DeviceBlock;
import blob.aca.DiagramBase;
import blob.diagram.DiagramView;
import blob.dynamicsnodes.DynamicsFactory;
import blob.effectitems.EffectFactory;
import blob.copypaste.LayoutFactory;
import blob.aft.FxLibraryView;
import blob.effects9.ExpanderNode;
import blob.strip.ExpanderPanel;
import blob.app.LauncherScreen;
import blob.layout4.ItemListPanel;
import blob.ll.UserPresetStore;
import blob.mixmenu.MainMenu;
import blob.meter.MeterLayout;
import blob.modes.ModeDescriptor;
import blob.tabs.Tab;
import blob.node.NodeBase;
import blob.options.Option;
import blob.parampanel.ParamPanel;
import blob.presets.PresetManager;
import blob.stage.ScreenManager;
import blob.factory.FactoryEntry;
import blob.util.ListUtil;

import java.util.List;

/**
 * Processor factory used by {@link blob.basichost.BasicHost}.
 */
public class MixerHost extends ConsoleDevice
{

  public MixerHost(LauncherScreen dm)
  {
    super(new DynamicsFactory(dm));
  }

  /**
   * The complete list of common modes.
   */
  @Override
  public final List<ModeDescriptor> createEffects()
  {
    // New descriptors are built on each call. The list keeps this order: overview, config,
    // assignment, gate, insert A, PEQ, GEQ, dynamics, insert B, sends, main.
    ModeDescriptor d1 = ModeDescriptor.overview();
    ModeDescriptor d2;
    d2 = ModeDescriptor.config();
    ModeDescriptor d3 = ModeDescriptor.assignment();
    // ========================================
    ModeDescriptor d4 = ModeDescriptor.gate();
    // ========================================
    ModeDescriptor d5 = ModeDescriptor.indexed(0, "INS A");
    // ========================================
    ModeDescriptor d6 = ModeDescriptor.equalTo();
    ModeDescriptor d7 = ModeDescriptor.greaterEqual();
    // ========================================
    MeterLayout c = resources;
    ModeDescriptor d8 = ModeDescriptor.dynamic();
    // The two insert modes use indexes 0 and 1, which gives them distinct keys and distinct idx
    // properties.
    ModeDescriptor d9 = ModeDescriptor.indexed(1, "INS B");
    // ========================================
    ModeDescriptor d10 = ModeDescriptor.sends();
    // ========================================
    ModeDescriptor d11 = ModeDescriptor.main();

    return ListUtil.toList(d1, d2, d3, d4, d5, d6, d7, d8, d9, d10, d11);
  }

  @Override
  public MainMenu createHeader(ScreenManager ctx)
  {
    // The header is a main menu that gains a Mixer Setup entry.
    return new MixerSetupPage(ctx);
  }

  /**
   * Offers a signal generator for empty slots.
   */
  @Override
  public final Tab[] emptyItems()
  {
    // Each call returns a new one-element array holding a tab with id 61.
    return new Tab[] { new Tab(61, "Sig Gen", "osc") };
  }

  @Override
  public final ItemListPanel createItemListPanel(ScreenManager ctx)
  {
    return new EffectFactory(ctx);
  }

  @Override
  public final LayoutFactory createLayoutFactory()
  {
    return new MixerLayoutFactory();
  }

  /**
   * Types 12 and 7 are handled by {@link #createGateFilter(Option, int)}.
   */
  @Override
  public final FactoryEntry<NodeBase<ParamControl>> createCompressor(final Option<String> grpSettings,
      final int indexIgnored)
  {
    // For example, id 7 at index 2 goes to createGateFilter, which passes a non-zero index on to
    // the base gate filter. Id 12 at index 0 ends as the unnamed ParamPanel entry.
    switch (grpSettings.id)
    {
    case 12:
    case 7:
      return createGateFilter(grpSettings, indexIgnored);
    default :
      return super.createCompressor(grpSettings, indexIgnored);
    }
  }

  /**
   * Special strip diagrams for ducker (7) and expander (13) slots.
   */
  @Override
  public final DiagramBase createGateDiagram(ScreenManager g, boolean input, int slotIndex)
  {
    // The DiagramView has initialize() called here before it is returned; the expander processor
    // is returned as constructed.
    if (slotIndex == 7)
    {
      DiagramView diagram = new DiagramView(g, input);
      diagram.initialize();
      return diagram;
    }
    else if (slotIndex == 13)
    {
      return new ExpanderNode.ExpanderProcessor(g, input);
    }
    return super.createGateDiagram(g, input, slotIndex);
  }

  @Override
  public final FactoryEntry<NodeBase<ParamControl>> createGateFilter(final Option<String> settings,
      final int index)
  {
    // Id 14 maps to an expander panel at every index, because it is checked before the index test.
    switch (settings.id)
    {
    case 14:
      return new FactoryEntry<NodeBase<ParamControl>>("expander")
      {
        @Override
        public final NodeBase<ParamControl> create(ScreenManager ctx)
        {
          return new ExpanderPanel(ctx);
        }
      };
    default :
      break;
    }

    // Ids other than 14 at a non-zero index fall back to the base class.
    if (index != 0)
    {
      return super.createGateFilter(settings, index);
    }
    switch (settings.id)
    {
    case 7:
      // The anonymous entries capture settings, so a panel built later by create uses the options
      // passed to this call.
      return new FactoryEntry<NodeBase<ParamControl>>("ducker", (byte) 0)
      {
        @Override
        public final NodeBase<ParamControl> create(final ScreenManager ctx)
        {
          return new ParamPanel(ctx, settings);
        }
      };
    case 13:
      return new FactoryEntry<NodeBase<ParamControl>>("expander", (byte) 0)
      {
        @Override
        public final NodeBase<ParamControl> create(final ScreenManager ctx)
        {
          return new ExpanderNode(ctx, settings);
        }
      };
    default :
      break;
    }
    // Index 0 with any other id, such as 12, gets an entry with a null name that builds a
    // ParamPanel.
    return new FactoryEntry<NodeBase<ParamControl>>(null)
    {
      @Override
      public final NodeBase<ParamControl> create(final ScreenManager ctx)
      {
        return new ParamPanel(ctx, settings);
      }
    };
  }

  @Override
  public FactoryEntry<NodeBase<BypassableControl>> createEqualizer(final Option<String> opt, int type)
  {
    switch (opt.id)
    {
    case 4:
      // Id 4 builds its control through the base type helper, with a BypassControl over the
      // group's params. Other ids use the base equalizer.
      return super.createEqualizerByType(opt, type, group -> new BypassControl(group.getParams()));

    default :
      return super.createEqualizer(opt, type);
    }
  }

  // ///////////////////////////////////////////////////////////////////////////////////////////////
  // CUSTOM FX LIBRARY
  // ///////////////////////////////////////////////////////////////////////////////////////////////
  @Override
  public boolean isAvailable(ScreenManager manager, DeviceBlock node, ChannelController<?> control)
  {
    // Looks up the user preset store registered under PresetManager on the controller's lock, and
    // passes that store for both store arguments.
    final UserPresetStore library = control.lock.get(PresetManager.class, UserPresetStore.class);
    FxLibraryView view = new FxLibraryView(manager, node.getIndex(), library, library);
    // The view opens without the new-preset button, and the method returns true after showing it.
    view.hideNewPresetButton();
    view.show();
    return true;
  }

}
