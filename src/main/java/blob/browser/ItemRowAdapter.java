/*
 * Turns a browser list entry into a table row: the Option's value is read as a BrowserItem, and
 * the row's cells are its name, then the owning browser's provider description strings, then a
 * size cell.
 */
package blob.browser;

import blob.item.BrowserItem;
import blob.options.Option;
import blob.rows.BoundRowList;
import blob.rows.Row;
import blob.rows.RowArrayList;
import blob.util.Strings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class ItemRowAdapter extends BoundRowList
{

    ItemRowAdapter(ItemBrowser owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final Row toRow(Object obj)
    {
        Option option = (Option)obj;
        Row row;
        BrowserItem item;
        String extra[] = owner.itemProvider.describe((item = (BrowserItem)option.getValue()));
        List list;
        (list = new ArrayList()).add(item.getName());
        list.addAll(Arrays.asList(extra));
        long size;
        // A size of zero or less gives an empty cell instead of a formatted size, so the size
        // column is always present.
        if((size = item.getSize()) > 0L)
            list.add(Strings.formatSize(size));
        else
            list.add("");
        row = RowArrayList.createRow(option, (String[])list.toArray(new String[0]));
        return row;
    }

    final ItemBrowser owner;
}
