package blob.stripmodel;

import blob.async.TaskQueue;
import blob.bound.BoundedParameter;
import blob.channel.Channel;
import blob.effect.ParamControl;

/**
 * The channel of one strip, run on the given queue: its bounded parameters and the strip and send
 * editors that its views have installed.
 */
public abstract class StripModel extends Channel
{
  public final TaskQueue config;

  public BoundedParameter[] parameters = new BoundedParameter[0];

  private ParamControl stripControl;

  private ParamControl sendControl;


  protected StripModel(TaskQueue config)
  {
    super(config);
    this.config = config;
  }



  public void setStripControl(ParamControl stripControl)
  {
    this.stripControl = stripControl;
  }


  public ParamControl getSendControl()
  {
    return sendControl;
  }


  public void setSendControl(ParamControl sendControl)
  {
    this.sendControl = sendControl;
  }


  /**
   * A strip of one channel.
   */
  public static final class Single extends StripModel
  {
    public Single(TaskQueue config)
    {
      super(config);
    }
  }


  /**
   * A strip of a linked pair of channels.
   */
  public static final class Linked extends StripModel
  {
    public Linked(TaskQueue config, boolean stereo)
    {
      super(config);

      this.stereo = stereo;
    }
  }
}
