/*
 * Keeps a row selection in sync with two integer models from a Range: start holds a node id and
 * end, when present, holds a group kind. bind registers as listener on both models and runs
 * refresh. refresh searches the rows for the first node whose id equals start's value, looking
 * only at rows of the matching kind when end exists. selectNode writes a group's kind and a node's
 * id into those models, and every change notification reruns refresh. draw hands the chosen row
 * and cell index to the RouteEditor.
 */
package blob.grid;

import blob.grid.SelectionGrid.Row;
import blob.grid.SelectionGrid.Rows;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.node2.Range;
import blob.render.SpriteRenderer;
import blob.util.Pair;

import java.util.List;

public class RowSelector implements ChangeListener
{
    final Range provider;

    protected Rows group;
    protected GroupList<SignalNode> items;

    protected Row row;
    protected int index = -1;
    protected SignalNode node;

    public RowSelector(Range source)
    {
        this.provider = source;
    }

    public void bind(Rows group, GroupList<SignalNode> items)
    {
        this.group = group;
        this.items = items;

        // end() may be null and is then skipped; start() is read unguarded by refresh and
        // selectNode.
        attachListener(provider.end());
        attachListener(provider.start());

        Integer type = 0;
        refresh();
    }

    private void attachListener(ValueModel<Integer> model)
    {
        if(model == null) { return; }
        model.addListener(this);
    }

    final void detachListener(ValueModel<Integer> model)
    {
        if(model == null) { return; }
        model.removeListener(this);
    }

    public void selectNode(NodeGroup<SignalNode> type, SignalNode s)
    {
        ValueModel<Integer> typeModel = provider.end();
        if(typeModel != null) {
            typeModel.update(type.kind, this);
        }
        provider.start().update(s.id, this);
    }

    public final Pair<Row, SignalNode> selection()
    {
        return new Pair<>(row, node);
    }

    void draw(SpriteRenderer r, RouteEditor editor, int i)
    {
        // nothing selected
        if(index == -1) { return; }
        editor.drawCell(r, row, index, i);
    }

    private void refresh()
    {
        ValueModel<Integer> primary = provider.start();
        ValueModel<Integer> parent = provider.end();
        int range = primary.getValue();
        if(parent != null)
        {
            int type = parent.getValue();
            List<Row> rows = group.rows;
            for(int i = 0; i < rows.size(); i++)
            {
                Row row = rows.get(i);
                // find the row entry group
                if(row.entry.kind != type) { continue; }

                // The first matching row wins; later rows are not checked.
                if(tryRow(row, range)) { return; }
            }

            // No match clears the selection, leaving index -1 so draw does nothing.
            setSelection(-1, null, null);
        }
        else
        {
            List<Row> rows = group.rows;
            for(int i = 0; i < rows.size(); i++) {
                if(tryRow(rows.get(i), range)) { return; }
            }
            setSelection(-1, null, null);
        }
    }

    protected boolean tryRow(Row row, int range)
    {
        List<SignalNode> list = row.entry.nodes;
        int i = 0;
        while(i < list.size()) {
            SignalNode l = list.get(i);
            if(l.id == range) {
                // An expanded row shows a single cell, so its index is 0; a node at position 2 of
                // a collapsed row gives index 2.
                setSelection(row.expanded ? 0 : i, l, row);
                return true;
            }
            i++;
        }
        return false;
    }

    private void setSelection(int index, SignalNode node, Row row)
    {
        this.index = index;
        this.row = row;
        this.node = node;
    }

    @Override
    public void dataChanged(Object value, Object source)
    {
        Integer id = (Integer) value;
        // The value is not used; refresh rereads both models.
        refresh();
    }
}
