/*
 * Builds the bar of an equalizer slot from an input view, a "Filters" button and a curve drawn as
 * an overlay. bindChannel feeds one channel to all three parts through bindFilters and attaches
 * the slot under "peq" with the channel's peq mode. Binding also subscribes to the controller
 * driver's stats, and dispose undoes this through the host driver. Locking disables the input view
 * and the button. FilterButton stays disabled while it holds no filters, and opening it shows a
 * FilterDialog built from the stored filter state.
 */
package blob.eq4;

import blob.clrouting.Dimens;
import blob.layout6.DockLayout;
import blob.layout6.SpacedLayout;
import blob.button.IndexedButton;
import blob.chart.FilterBank;
import blob.add.RtaScreen;
import blob.slot.BarBase;
import blob.factory.FactoryEntry;
import blob.slot.SlotView;
import blob.copypaste.ProcessorFactory;
import blob.node.NodeBase;
import blob.ui3.PopupBase;
import blob.stage.ScreenManager;
import blob.options.Option;
import blob.reset.Resettable;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.model.FilterState;
import blob.effect.BypassableControl;
import blob.curve.Curve;

/**
 * Bar of a PEQ slot, with a filters button, an input view and a curve.
 */
public class FilterBar extends BarBase<NodeBase<BypassableControl>>
  {
  private final RtaScreen inputSlot = new RtaScreen(context);
  private final FilterButton filterButton = new FilterButton(this.context);
  /**
   * Built after the base constructor has run, because it is given the base's host.
   */
  protected final Curve curve;

  public FilterBar(final ScreenManager context)
    {
    super(context);
    
    this.addChild(inputSlot);
    this.addChild(filterButton);
    
    this.curve = new Curve(this.context, this.host);
    this.addOverlay(curve);
    }

  @Override
  public void setLocked(final boolean state)
    {
    super.setLocked(state);

    // Locking disables both children. Unlocking asks to enable them, but FilterButton ignores that
    // request while it has no filters.
    final boolean notstate = !state;
    this.inputSlot.setEnabled(notstate);
    this.filterButton.setEnabled(notstate);
    }

  @Override
  public final SlotView<NodeBase<BypassableControl>> createPlainView()
    {
    // The plain view always uses slot mode 0.
    return new SlotView.Plain(this.context, this, 0, this);
    }

  @Override
  public void bindChannel(final Channel channel, final ChannelController<?> controller0)
    {
    this.bindFilters(channel, controller0);

    // Filters are bound before the slot is attached, so the button, curve and input view already
    // point at the channel.
    this.attachSlot("peq", channel.peqMode, channel, controller0);
    }

  protected final void bindFilters(final Channel channel, final ChannelController<?> controller)
    {
    this.filterButton.setFilters(channel.filters);
    this.curve.bind(channel);
    this.inputSlot.bind(controller);
    // The same code and empty array are passed to unsubscribe in dispose, so the two calls must
    // stay matched.
    controller.getDriver().getStats().subscribe(0x0FFF, new int[0]);
    }

  @Override
  public final void dispose()
    {
    super.dispose();
    
    // The stats are reached through the host driver here, while binding used the controller's
    // driver.
    this.host.getDriver().getStats().unsubscribe(0x0FFF, new int[0]);
    }

  public void setDefault(final BypassableControl state)
    {
    this.bypassSwitch.setState(state.getBypass());
    }

  public BypassableControl getDefault()
    {
    return this.channel.peq;
    }
  
  @Override
  public void setValue(final Object value)
    {
    // The value must be a BypassableControl, or the cast throws.
    this.setDefault((BypassableControl) value);
    }

  @Override
  public Object getProcessing()
    {
    // Goes through getDefault, so a subclass that overrides getDefault also changes what this
    // returns.
    return this.getDefault();
    }

  public final void refreshFilters()
    {
    final Resettable reset;

    // Does nothing when the owner of the parent has no Resettable.
    if ((reset = this.parent.owner.find(Resettable.class)) == null) return;
    
    reset.reset();
    }
  
  @Override
  public FactoryEntry createContent(final ProcessorFactory controller, final Option<String> hostIdent, final int storeItem)
    {
    return controller.createEqualizer(hostIdent, storeItem);
    }

  @Override
  public void attachLayout(final DockLayout dock, final SpacedLayout spaced)
    {
    spaced.addChild(this.filterButton);
    
    dock.setBottom(this.inputSlot);
    }

  // -------------------------------------------------------------------------+
  // FilterButton                                                             |
  // -------------------------------------------------------------------------+
  static final class FilterButton extends IndexedButton
    {
    /**
     * Records whether the last setFilters call had at least one item, which decides if
     * setEnabled(true) may take effect.
     */
    private boolean hasFilters;
    private FilterState filters;
    
    public FilterButton(final ScreenManager context)
      {
      super(context, "Filters", 0);
      }

    @Override
    public final void onClick(final int param0)
      {
      new FilterDialog(this.context, this.filters).show();
      }

    @Override
    public final void setEnabled(final boolean nstate)
      {
      // A request to enable a button that has no filters is dropped, while disabling always goes
      // through.
      if (!this.hasFilters && nstate) return;

      super.setEnabled(nstate);
      }
    
    public final void setFilters(final FilterState filters)
      {
      this.filters = filters;

      // A null state and a state with an empty item array both leave the button disabled.
      if (filters == null)
        {
        this.hasFilters = false;

        this.setEnabled(false);
        }
      else if (filters.items.length == 0)
        {
        this.hasFilters = false;

        this.setEnabled(false);
        }
      else
        {
        this.hasFilters = true;

        // hasFilters is set first, so the guard in setEnabled lets this enable through.
        this.setEnabled(true);
        }
      }    
    }
  
  // -------------------------------------------------------------------------+
  // FilterDialog                                                             |
  // -------------------------------------------------------------------------+
  static final class FilterDialog extends PopupBase
    {
    private final FilterBank filterBank;
    
    public FilterDialog(final ScreenManager context, final FilterState filters)
      {
      super(context);
      
      // The filter bank is created with 10, then given the filters before it is added as a child.
      this.filterBank = new FilterBank(context, 10);
      this.setTitle("Filters");
      this.filterBank.setFilters(filters);
      this.addChild(this.filterBank);
      }

    @Override
    public final float fitWidth(final float boundW)
      {
      // The width ignores the offered width: with a cell width of 80, the dialog is always 240
      // wide.
      return Dimens.cellWidth * 3;
      }

    @Override
    public final float computeHeight(final float boundW, final float boundH)
      {
      return Dimens.cellHeight * 3;
      }

    @Override
    public final void layoutContent(final float boundX, final float boundY, final float boundW, final float boundH)
      {
      this.filterBank.layout(boundX, boundY, boundW, boundH);
      }
    }
  }
