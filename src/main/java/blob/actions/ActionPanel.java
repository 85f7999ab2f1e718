package blob.actions;

import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.clrouting.LongClickListener;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.layout6.Extractor;
import blob.button.Button;
import blob.act.TextLabel;
import blob.chart.BasePanel;
import blob.table.Column;
import blob.rows.IndexedCallback;
import blob.stage.ScreenManager;
import blob.menu.ConfirmDialog;
import blob.menu.Handles;
import blob.fontcache.Constants;
import blob.fontcache.TextRenderer;
import blob.effect.Effect;
import blob.model2.ValueModel;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A row panel with a text label per cell followed by a group of action
 * buttons. Clicks on the actions are passed on together with the row's value.
 */
public class ActionPanel<P> extends BasePanel<Widget, P>
{
  /** The actions to show. */
  protected final ActionGroup actionGroup;

  /** Receives clicks on the actions together with the row's value. */
  public IndexedCallback<P> actionListener;

  public ActionPanel(ScreenManager parent, int bigColumn,
                     Column[] columns, Handles[] items)
  {
    super(parent, bigColumn);
    spacing = Dimens.base * 2;

    addDividers(columns);
    actionGroup = new ActionGroup(parent, items);
    addChild(actionGroup);
    // The listener must be set before any click; a null listener fails here. The row value is read
    // at click time, so it follows rebinding.
    actionGroup.clickListener = i -> actionListener.accept(i, value);
    actionGroup.longClickListener = i ->
    {
      // long clicks are not passed on
    };
  }

  /**
   * With one column only the actions are added, with no label.
   */
  protected void addDividers(Column[] columns)
  {
    // one label per column except the last one, which holds the actions
    for (int i = 0; i < columns.length - 1; i++)
      addChild(new TextLabel(context, "", 1, 2));
  }

  /** Creates the "Actions" section sized for the given actions. */
  public static Column createSection(Handles[] items, float releaseOffset)
  {
    Column section = new Column("Actions", false, releaseOffset);
    section.gap = Dimens.rowHeight * 0.5f;
    // Height grows with the action count, e.g. three actions give 2.7 row heights.
    section.itemHeight = Dimens.rowHeight * 0.9f * items.length;
    return section;
  }

  @Override
  public void bindRow(ValueModel<String>[] rowModel, P _contained)
  {
    super.bindRow(rowModel, _contained);
    int i = 0;
    // The last cell belongs to the actions, so it gets no label; children are looked up by the
    // same index as the cells.
    for (; i < rowModel.length - 1; i++)
    {
      Widget w = children.get(i);
      if (w instanceof TextLabel)
        ((TextLabel)w).bindText(rowModel[i]);
    }
  }

  /** A row of action buttons that collapses into a single button
   *  when the buttons get too narrow. */
  public static final class ActionGroup extends Effect
      implements Attachable, LongClickListener
  {
    private final List<Button> items = new ArrayList<>();
    private boolean expanded = false;
    private final Handles[] actions;
    private final boolean[] enabled;

    public Attachable clickListener;
    LongClickListener longClickListener;

    public ActionGroup(ScreenManager context, Handles[] actions)
    {
      super(context);
      this.actions = actions;
      this.enabled = new boolean[actions.length];

      for (int i = 0; i < actions.length; i++)
      {
        Handles menuItem = actions[i];

        enabled[i] = true;
        Button button = new Button(context, menuItem.title, menuItem.description);
        button.label.setSizeIndex(TextRenderer.minorSize);
        button.setWidth(Dimens.rowHeight * 0.8f);
        button.target = this;
        button.index = menuItem.id;
        button.icon = menuItem.iconIndex;

        // bind children
        addChild(button);
        items.add(button);
      }
    }

    @Override
    public final void onBoundsChanged()
    {
      // collapse when the buttons get too narrow
      if (items.size() > 1)
      {
        // Collapses when each button would be narrower than half a row height, e.g. three buttons
        // in less than 1.5 row heights.
        boolean fitCells = boundsWidth / items.size() < Dimens.rowHeight * 0.5f;
        if (fitCells)
        {
          if (!expanded)
            setExpanded(true);
        }
        else if (expanded)
          setExpanded(false);
      }

      // While collapsed only the first button takes part in the layout.
      SpacedLayout layout = new ListLayout(2, Dimens.margin);
      if (expanded)
        layout.addChild(items.get(0));
      else
        for (Widget cell : items)
          layout.addChild(cell);

      new Extractor(layout.getLayout())
        .getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }

    /**
     * The parameter gives the collapsed state, despite its name.
     */
    private void setExpanded(boolean focused)
    {
      // only collapse when more than one action is enabled
      int enabledCount = 0;
      for (boolean flag : enabled)
        if (flag)
          enabledCount++;

      // With one or no enabled action the group never collapses.
      if (enabledCount <= 1)
        expanded = false;
      else
      {
        expanded = focused;
        for (int i = 1; i < items.size(); i++)
          if (focused)
            items.get(i).setEnabled(false);
          else
            items.get(i).setEnabled(enabled[i]);

        if (focused)
        {
          // While collapsed the first button turns into a "..." menu button.
          items.get(0).label.setStyle(Constants.EMPTY);
          items.get(0).setText("...");
        }
        else
        {
          items.get(0).label.setStyle(actions[0].title);
          items.get(0).setText(actions[0].title);
        }
      }
    }

    /** Forwards the click to the listener, or offers the enabled
     *  actions in a dialog while collapsed. */
    @Override
    public final void onClick(int pointer)
    {
      if (expanded)
      {
        List<Handles> items = new ArrayList<>();
        for (int i = 0; i < actions.length; i++)
          if (enabled[i])
            items.add(actions[i]);

        Handles[] pickable = items.toArray(new Handles[0]);
        ConfirmDialog.create(
            context, "Actions", pickable, (pointer1, selected) ->
            {
              if (clickListener != null)
                clickListener.onClick(pointer1);
            }).show();
      }
      else if (clickListener != null)
        clickListener.onClick(pointer);
    }

    @Override
    public final void onLongClick(int pointer)
    {
      // A long click on the collapsed button opens the same choice dialog as a click.
      if (expanded)
        onClick(pointer);
      else if (longClickListener != null)
        longClickListener.onLongClick(pointer);
    }
  }
}
