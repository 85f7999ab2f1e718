package blob.aef;

import blob.config.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The views open on a remote, as it reports them: each view's id and the parameters it was opened
 * with.
 */
public final class OpenViewList
{
    public List<Entry> entries = new ArrayList<>();

    public static final class Entry
    {
        public int id;
        public ApplicationContext filter;
    }
}
