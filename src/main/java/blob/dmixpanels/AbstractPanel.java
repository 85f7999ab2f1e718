/*
 * Shared base of the strip and send views: it keeps the host strip model and the bound mode value,
 * and turns that value into a channel count. The nested adapters are the editor objects the views
 * build. Each adapter forwards channel count, mode support and mode changes back to the view that
 * made it.
 */
package blob.dmixpanels;

import blob.effect.ChannelState;
import blob.effect.ModeControl;
import blob.bound.MappedParameter;
import blob.callback.ParamUtils;
import blob.section.SendControl;
import blob.section.StripControl;
import blob.stripmodel.StripModel;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.tree4.ControlBase;

public abstract class AbstractPanel extends ControlBase implements ChangeListener, ModeControl, ChannelState
{
  protected ValueModel<Integer> modeBinding;

  protected final StripModel host;


  public AbstractPanel(StripModel channel)
  {
    this.host = channel;
  }


  @Override
  public final ValueModel<Integer> getModeControl()
  {
    return modeBinding;
  }


  @Override
  public final void bindModeControl(ValueModel<Integer> modeBinding)
  {
    // The interface default runs before the field is stored; until this call, getModeControl
    // returns null.
    ModeControl.super.bindModeControl(modeBinding);

    this.modeBinding = modeBinding;
  }


  @Override
  public final int getChannelCount()
  {
    final int mode = ParamUtils.intValue(modeBinding);

    // Worked values: 0 gives 0, 1 gives 4, 2, 4 or 5 give 2, 3 gives 5, and any other value, 6
    // included, gives 4.
    switch (mode)
    {
      case 0:
      {
        return 0;
      }

      case 1:
      {
        return 4;
      }

      case 2:
      case 4:
      case 5:
      {
        return 2;
      }

      case 3:
      {
        return 5;
      }

      default:
      {
        return 4;
      }
    }
  }


  protected static final class StripAdapter extends StripControl
  {
    /**
     * Typed as AbstractPanel so the constructor can accept a StripView, which SendPanel's
     * ChannelView also extends.
     */
    private final AbstractPanel strip;


    protected StripAdapter(StripPanel.StripView strip, MappedParameter layout)
    {
      super(layout);

      this.strip = strip;
    }


    @Override
    public final int getChannelCount()
    {
      return strip.getChannelCount();
    }


    @Override
    public final boolean isModeSupported(int mode)
    {
      return strip.isModeSupported(mode);
    }


    @Override
    public final void onModeChanged(int mode)
    {
      strip.onModeChanged(mode);
    }
  }

  protected static final class ChannelAdapter extends SendControl
  {
    private final AbstractPanel channel;


    protected ChannelAdapter(SendPanel.ChannelView strip, MappedParameter layout)
    {
      super(layout);

      this.channel = strip;
    }


    @Override
    public final int getChannelCount()
    {
      return channel.getChannelCount();
    }


    @Override
    public final boolean isModeSupported(int mode)
    {
      return channel.isModeSupported(mode);
    }


    @Override
    public final void onModeChanged(int mode)
    {
      channel.onModeChanged(mode);
    }
  }
}
