package blob.node;

import blob.act.TextLabel;
import blob.channel.Channel;
import blob.effect.ParamControl;
import blob.knob.Knob;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;

import java.util.function.Function;

/**
 * A node that edits a control with a row of knobs under a title; each knob shows the value that its
 * getter takes from the control, with the getter's name as its label.
 */
public abstract class KnobNode extends NodeBase<ParamControl>
  {
  private final TextLabel title;
  private final Knob[] knobs;
  private final String[] labels;
  private final Function<ParamControl, ValueModel<Float>>[] getters;

  @SafeVarargs
  protected KnobNode(final ScreenManager context, final String title, final String[] labels, final Function<ParamControl, ValueModel<Float>>... getters)
    {
    super(context);
    this.title = new TextLabel(context, title);
    this.labels = labels;
    this.getters = getters;
    this.knobs = new Knob[getters.length];
    addChild(this.title);
    for (int i = 0; i < getters.length; i++)
      {
      this.knobs[i] = new Knob(context);
      addChild(this.knobs[i]);
      }
    }

  @Override
  public void bind(final ParamControl control, final Channel channel, final ChannelController<?> controller0)
    {
    // A missing control leaves the knobs unbound and hides the node.
    if (control == null)
      {
      setVisible(false);
      return;
      }
    for (int i = 0; i < this.knobs.length; i++)
      {
      this.knobs[i].bindLabeled(this.getters[i].apply(control), this.labels[i]);
      }
    setVisible(true);
    }

  @Override
  public void onBoundsChanged()
    {
    final float titleHeight = boundsHeight / 5;
    this.title.layout(boundsX, boundsY, boundsWidth, titleHeight);
    if (this.knobs.length == 0) return;
    final float width = boundsWidth / this.knobs.length;
    for (int i = 0; i < this.knobs.length; i++)
      {
      this.knobs[i].layout(boundsX + i * width, boundsY + titleHeight, width, boundsHeight - titleHeight);
      }
    }
  }
