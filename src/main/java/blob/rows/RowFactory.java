package blob.rows;

import blob.chart.BasePanel;
import blob.table.Column;
import blob.stage.ScreenManager;

/** Creates the panels that show single rows. */
public interface RowFactory<P>
{
  /** @return a new panel for a row with the given sections. */
  BasePanel<?, P> createRow(ScreenManager parent, int parentWidth,
                            Column[] sections);
}
