package blob.stripmodel;

import blob.bound.BoundedParameter;
import blob.effect.ParamControl;

/**
 * The model of one channel strip: its bounded parameters and the strip and send editors that its
 * views have installed.
 */
public abstract class StripModel
{
  public final Object config;

  public BoundedParameter[] parameters = new BoundedParameter[0];

  private ParamControl stripControl;

  private ParamControl sendControl;


  protected StripModel(Object config)
  {
    this.config = config;
  }


  public ParamControl getStripControl()
  {
    return stripControl;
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
    public Single(Object config)
    {
      super(config);
    }
  }


  /**
   * A strip of a linked pair of channels.
   */
  public static final class Linked extends StripModel
  {
    public final boolean linked;


    public Linked(Object config, boolean linked)
    {
      super(config);

      this.linked = linked;
    }
  }
}
