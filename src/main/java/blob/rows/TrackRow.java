package blob.rows;

import blob.button.Button;
import blob.media.Track;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;

/**
 * A row of a player's track list: the track's title, and a lamp at its end that is lit while the
 * player's selected name is this track's title.
 */
public final class TrackRow extends Button.Item
{
  public final Button indicator;
  public final SelectionListener selectionListener = new SelectionListener();
  public ValueModel<?> selection;
  public Object owner;
  private String title;

  public TrackRow(ScreenManager context, Track track)
  {
    super(context, track.getTitle());
    this.title = track.getTitle();
    indicator = new Button.Indicator(context);
    addChild(indicator);
  }

  public void setTitle(String title)
  {
    this.title = title;
    setText(title);
  }

  @Override
  public void onBoundsChanged()
  {
    super.onBoundsChanged();
    indicator.layout(boundsX + boundsWidth - boundsHeight, boundsY, boundsHeight, boundsHeight);
  }

  /** Lights the lamp when the selected name is this row's title. */
  public final class SelectionListener implements ChangeListener<String>
  {
    public void update(String selected)
    {
      indicator.updateState(title != null && title.equals(selected));
    }

    @Override
    public void dataChanged(String value, Object source)
    {
      update(value);
    }
  }
}
