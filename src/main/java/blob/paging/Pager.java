package blob.paging;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a list of labelled items into pages of a fixed size; a page is titled by the labels of
 * its first and last item.
 */
public final class Pager {
    private Pager() {
    }

    /**
     * The pages of the items, each holding up to perPage items; the last page may be short.
     */
    public static List<Page> paginate(List<Item> items, int perPage) {
        List<Page> pages = new ArrayList<>();
        for (int start = 0; start < items.size(); start += perPage) {
            pages.add(new Page(items.subList(start, Math.min(items.size(), start + perPage))));
        }
        return pages;
    }

    public static final class Item {
        public final String label;

        public Item(String label) {
            this.label = label;
        }
    }

    public static final class Page {
        public final List<Item> items;

        Page(List<Item> items) {
            this.items = items;
        }

        /**
         * The label of the only item, or the labels of the first and last item joined by a dash.
         */
        public String getTitle() {
            String first = items.get(0).label;
            if (items.size() == 1) {
                return first;
            }
            return first + "-" + items.get(items.size() - 1).label;
        }
    }
}
