package blob.node;

import blob.act.TextLabel;
import blob.stage.ScreenManager;
import blob.mixer20.ChannelController;
import blob.channel.Channel;

/**
 * A node that displays a fixed text and connects to nothing.
 */
public final class PreviewNode<T> extends NodeBase<T>
  {
  /**
   * A node whose only content is a text label filling its bounds.
   */
  private final TextLabel preview;
  
  public PreviewNode(final ScreenManager context, final String text)
    {
    super(context);
    this.addChild(this.preview = new TextLabel(context, text));
    }

  /**
   * Deliberately empty, so binding a channel leaves this node unchanged.
   */
  @Override
  public final void bind(final T source, final Channel channel, final ChannelController<?> controller0)
    {
    // No need to connect for this.
    }
  
  @Override
  public final void layout(final float boundX, final float boundY, final float boundW, final float boundH)
    {
    this.preview.layout(boundX, boundY, boundW, boundH);
    }
  }
