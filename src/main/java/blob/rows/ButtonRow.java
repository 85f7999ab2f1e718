package blob.rows;

import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.stage.ScreenManager;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of buttons of equal width, side by side in the order they were added, with the spacing
 * between them.
 */
public class ButtonRow extends Effect
{
  protected final ScreenManager manager;
  protected final List<Widget> items = new ArrayList<>();

  public ButtonRow(ScreenManager manager)
  {
    super(manager);
    this.manager = manager;
  }

  public void addButton(Widget button)
  {
    items.add(button);
    addChild(button);
  }

  @Override
  public void onBoundsChanged()
  {
    if (items.isEmpty()) return;
    final float gap = Dimens.spacing;
    final float width = (boundsWidth - gap * (items.size() - 1)) / items.size();
    for (int i = 0; i < items.size(); i++)
    {
      items.get(i).layout(boundsX + i * (width + gap), boundsY, width, boundsHeight);
    }
  }
}
