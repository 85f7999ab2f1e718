package blob.rows;

import blob.clrouting.Dimens;
import blob.clrouting.PositionListener;
import blob.scroll.VerticalScroller;
import blob.stage.ScreenManager;
import blob.widget.IndexListener;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows stacked top to bottom, one row height each, scrolled when they are longer than the pane. A
 * row dragged onto the place of another row moves there: the listener is told both positions and
 * every row is told its new index.
 */
public class Rows<T extends Widget & IndexListener> extends VerticalScroller
{
  private final List<T> rows = new ArrayList<>();
  private final PositionListener listener;
  private int dragged = -1;

  public Rows(ScreenManager manager, PositionListener listener)
  {
    super(manager);
    this.listener = listener;
    spacing = Dimens.spacing;
  }

  public void add(T row)
  {
    rows.add(row);
    row.setHeight(Dimens.rowHeight);
    addChild(row);
    row.onIndexChanged(rows.size() - 1);
  }

  /**
   * The row at a height relative to the top of the pane, or -1 below the last one.
   */
  private int rowAt(float y)
  {
    final int index = (int) ((y + scrollOffset) / (Dimens.rowHeight + Dimens.spacing));
    return y < 0f || index >= rows.size() ? -1 : index;
  }

  @Override
  public boolean touchDown(float x, float y, int pointer)
  {
    dragged = rowAt(y);
    return dragged >= 0;
  }

  @Override
  public void touchUp(float x, float y, int pointer)
  {
    final int from = dragged;
    final int to = rowAt(y);
    dragged = -1;
    if (from < 0 || to < 0 || from == to) return;
    rows.add(to, rows.remove(from));
    children.add(to, children.remove(from));
    for (int i = 0; i < rows.size(); i++)
    {
      rows.get(i).onIndexChanged(i);
    }
    listener.positionChanged(from, to);
    onBoundsChanged();
  }
}
