package blob.actions;

import blob.clrouting.Dimens;
import blob.act.TextLabel;
import blob.chart.BasePanel;
import blob.widget.Widget;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;

/**
 * A row panel that shows every cell of a row as a text label.
 *
 * @param <P> the row value type
 */
public class ValuePanel<P> extends BasePanel<TextLabel, P>
{
  public ValuePanel(ScreenManager parent, int bigColumn)
  {
    super(parent, bigColumn);
    spacing = Dimens.base * 2;
  }

  @Override
  public void bindRow(ValueModel<String>[] rowModel, P _contained)
  {
    super.bindRow(rowModel, _contained);
    // Expects at least as many labels as cells in the row.
    for (int i = 0; i < rowModel.length; i++)
      children.get(i).bindText(rowModel[i]);
  }

  /**
   * Adds a cell that shows something other than text, after the cells added before it.
   */
  public void addView(Widget view)
  {
    addChild(view);
  }
}
