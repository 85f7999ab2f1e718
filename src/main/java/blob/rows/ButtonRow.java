package blob.rows;

import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.geometry.PointF;
import blob.layout6.LayoutBase;
import blob.stage.ScreenManager;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of buttons of equal length, side by side in the order they were added, with the spacing
 * between them: along the mode of the row it is placed in, or without one a column when it is
 * taller than wide.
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

  /**
   * In a row of a mode, as thick as its thickest button across the mode and as long as it is given
   * along it.
   */
  @Override
  public PointF getSize()
  {
    if (layoutMode == 0) return super.getSize();
    final boolean vertical = layoutMode == LayoutBase.VERTICAL;
    float thickness = 0f;
    for (Widget item : items) thickness = Math.max(thickness, vertical ? item.getSize().x : item.getSize().y);
    return vertical ? new PointF(thickness, -1f) : new PointF(-1f, thickness);
  }

  @Override
  public void onBoundsChanged()
  {
    if (items.isEmpty()) return;
    final boolean vertical = layoutMode == 0 ? boundsHeight > boundsWidth : layoutMode == LayoutBase.VERTICAL;
    final float gap = Dimens.spacing;
    // Only the shown buttons share the length: a pool hides the ones it no longer needs.
    final List<Widget> shown = new ArrayList<>();
    for (Widget item : items) if (item.isVisible()) shown.add(item);
    final float length = ((vertical ? boundsHeight : boundsWidth) - gap * (shown.size() - 1)) / shown.size();
    for (int i = 0; i < shown.size(); i++)
    {
      final float start = i * (length + gap);
      if (vertical) shown.get(i).layout(boundsX, boundsY + start, boundsWidth, length);
      else shown.get(i).layout(boundsX + start, boundsY, length, boundsHeight);
    }
  }
}
