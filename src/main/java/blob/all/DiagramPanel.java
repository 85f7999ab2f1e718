/*
 * Shows an effect diagram as three stacked children: a grid, an effect label and a text header,
 * each laid out over the panel's full bounds. As a value listener, it rereads the "fx" node of the
 * assigned diagram on each value change and chooses between showing the effect label or the header
 * text with the grid. The panel disables itself while no effect type is present. A click opens a
 * channel screen for the selected node. Touch events are forwarded to the base class, and pointer
 * events go to a gesture view.
 */
package blob.all;

import blob.clrouting.Attachable;
import blob.effects.ChannelModule;
import blob.widget.Label;
import blob.chart.Chart;
import blob.act.TextLabel;
import blob.touch.GestureView;
import blob.effect.Effect;
import blob.stage.ScreenManager;
import blob.fontcache.Constants;
import blob.handler.Handler;
import blob.channel.Channel;
import blob.dw.ParamIds;
import blob.processing.Processor;
import blob.block.BlockIndex;
import blob.attribute.Attribute;
import blob.tree4.ParameterNode;
import blob.tree4.ValueListener;
import blob.walk.AttachableListener;

public final class DiagramPanel extends Effect implements Attachable, ValueListener
  {
  private final Label effectPanel = new Label(this.context, Constants.EMPTY);
  private final TextLabel header = new TextLabel(this.context, "");
  private final Chart gridView;
  private final GestureView mouseHandler = new GestureView(this, this, null);
  public final int index;
  /**
   * Must be assigned before the first value change arrives, because onValueChanged reads it
   * without a null check.
   */
  public Processor diagram;
  /**
   * Must be set before a click, because onClick reads its address index.
   */
  public Channel selectedNode;
  
  public AttachableListener overlay;

  public DiagramPanel(final ScreenManager context, final int index)
    {
    super(context);
    
    this.index = index;
    
    final Chart grid = this.gridView = new Chart(context, "diagram-grid");
    // The grid starts disabled and is only enabled by onValueChanged once the header is visible.
    grid.setEnabled(false);
    this.addChild(grid);
    
    this.addChild(this.effectPanel);
    
    this.addChild(this.header);
    }
  
  // -------------------------------------------------------------------------+
  // Life Cycle                                                               |
  // -------------------------------------------------------------------------+
  @Override
  public final void dispose()
    {
    super.dispose();

    // The overlay is cleared after detaching, so a second dispose call does not detach it again.
    if (this.overlay != null)
      {
      this.overlay.detach();

      this.overlay = null;
      }
    }

  @Override
  public final void onBoundsChanged()
    {
    final float boundX = this.boundsX;
    final float boundY = this.boundsY;
    final float boundW = this.boundsWidth;
    final float boundH = this.boundsHeight;

    // All three children get the same rectangle, so they overlap rather than share the space.
    this.gridView.layout(boundX, boundY, boundW, boundH);
    
    this.effectPanel.layout(boundX, boundY, boundW, boundH);
    this.header.layout(boundX, boundY, boundW, boundH);
    }

  // -------------------------------------------------------------------------+
  // Interaction                                                              |
  // -------------------------------------------------------------------------+
  @Override
  public final boolean touchDown(final int x, final int y, final int pointer, final int press)
    {
    // A disabled panel returns false, so the touch-down is not consumed and it stays available to
    // other handlers.
    if (!this.enabled) return false;
    
    return super.handleTouchDown(x, y, pointer, press);
    }

  @Override
  public final boolean touchUp(final int x, final int y, final int pointer, final int press)
    {
    return super.handleTouchUp(x, y, pointer, press);
    }
  
  @Override
  public final boolean touchDragged(final int x, final int y, final int pointer)
    {
    return super.handleTouchDragged(x, y, pointer);
    }

  @Override
  public final boolean pointerDown(final float x, final float y, final int pointer)
    {
    // Returning true claims the pointer, so the drag and up calls that follow reach this panel's
    // gesture view.
    this.mouseHandler.setPressState(pointer);

    return true;
    }

  @Override
  public final void pointerDragged(final float x, final float y)
    {
    this.mouseHandler.hitTest(x, y);
    }

  @Override
  public final void pointerUp(final float x, final float y, final int pointer)
    {
    this.mouseHandler.cancel();
    }

  @Override
  public final void onValueChanged(final ParameterNode fx, final String typePath, final Object value)
    {
    // The listener's arguments are ignored; the effect type is always looked up again from the
    // diagram.
    final Attribute fxType;
    
    if ((fxType = this.diagram.findNode("fx").getTypedNode(((ParamIds.Fx) null).KEY)) == null)
      {
      // With no effect type, the label's font name is cleared and the whole panel is disabled
      // until a later change finds one.
      this.effectPanel.setFontName((String) null);

      this.setEnabled(false);

      return;
      }

    final BlockIndex block = (BlockIndex) fxType.value;
    
    this.effectPanel.setFontName(block.getName());

    // Visibility is read after the font name is set, so the header and grid follow the label's
    // state after that call: the header is enabled when the label is hidden, and the grid follows
    // the header.
    this.header.setEnabled(!this.effectPanel.isVisible());
    this.gridView.setEnabled(this.header.isVisible());
    
    if (!this.effectPanel.isVisible())
      {
      this.header.setText(block.getName());
      }
    
    // The panel is re-enabled on every path that found an effect type, which undoes a disable from
    // an earlier empty lookup.
    this.setEnabled(true);
    }
  
  @Override
  public final void onClick(final int param0)
    {
    // The fetched screen must be a ChannelModule; any other type throws a ClassCastException here.
    final ChannelModule cmu = (ChannelModule) context.getScreen(68);
    // Passed on as a plain handler.
    final Handler message = cmu;
    
    // The channel index and the panel index are handed over before showNow, so the screen already
    // holds them when it appears.
    cmu.channelIndex = this.selectedNode.address.index;

    message.handleInts(new int[] { this.index });
    
    context.showNow(message);
    }
  }
