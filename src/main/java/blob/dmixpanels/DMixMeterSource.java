package blob.dmixpanels;

import blob.channel.Channel;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.module.ModuleContext;
import blob.stripmodel.StripModel;
import blob.style.ColorValue;
import blob.view.DefaultSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The key source of a strip: the strip itself or any channel of the module's strips.
 */
public final class DMixMeterSource extends Source
{
  private final ModuleContext module;


  public DMixMeterSource(StripModel strip, ModuleContext module)
  {
    super(new DefaultSource());

    this.module = module;
  }


  /**
   * The strip itself first, then every channel of the module's strips in order.
   */
  @Override
  public final ColorValue getConverter()
  {
    final List<ChoiceOption> options = new ArrayList<>();
    options.add(new ChoiceOption("Self", 0, 0));

    int position = 1;

    for (Channel group : module.model.getStrips())
    {
      for (int i = 0; i < group.length; i++)
      {
        options.add(new ChoiceOption(group.name + " " + (i + 1), position, position));
        position++;
      }
    }

    return new ChoiceType("Source", options.toArray(new ChoiceOption[0]));
  }
}
