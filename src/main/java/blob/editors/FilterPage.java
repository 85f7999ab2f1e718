/*
 * Specializes the base selector for filter types. Each option is a ChoiceOption whose code picks
 * an icon key, and choosing goes through a FilterMenu of icon buttons instead of the base popup.
 * selectItem adds the icon after the base class has set the text. FilterMenu builds one button per
 * option in list order, and its clicks are routed to onItemPick.
 */
package blob.editors;

import blob.clrouting.Attachable;
import blob.button.Button;
import blob.lists.MapAdapter;
import blob.stage.ScreenManager;
import blob.choice.ChoiceOption;
import blob.options.Option;
import blob.fontcache.Constants;
import blob.ui3.ItemPanel;

public final class FilterPage extends BaseEditor<Button> {
    public FilterPage(ScreenManager manager) {
        super(manager, "Filter", new Button(manager, Constants.EMPTY, ""));
    }

    @Override
    protected final Option<String> selectItem(int index) {
        // A null result means no match, so the icon is left as it was.
        Option<String> option = super.selectItem(index);
        if (option == null) return null;
        ChoiceOption itemBound = (ChoiceOption) option;
        content.setIcon(peqKeyForCode(itemBound.code));
        return option;
    }

    @Override
    protected final void openEditor(int selectedIndex) {
        // Uses the field title directly, without the base class's ColorValue fallback.
        FilterMenu dialog = new FilterMenu(
                context, title, filterItems
        );
        dialog.setClickListener((Attachable) this::onItemPick);
        dialog.setSelectedIndex(this.selectedIndex);
        dialog.show();
    }

    static final class FilterMenu extends ItemPanel<MapAdapter<ChoiceOption,Button>> {


        public FilterMenu(ScreenManager manager, String title, Option<String>[] options) {
            super(manager, new MapAdapter<>(manager));
            setTitle(title);
            for (Option<String> option : options) {
                ChoiceOption item = (ChoiceOption) (Object) option;
                String selector = peqKeyForCode(item.code);
                Button item1 = new Button(manager,selector,option.getValue());
                content.add(item1);
            }
            addChild(content);
        }
    }

    // Icon key for a filter type code, null for types without an icon
    static String peqKeyForCode(int code) {

        // Codes not listed fall through to null; for example, code 4 yields "peq_ls" and code 6
        // yields null.
        switch (code) {

            case 2, 12, 13, 14, 36, 37, 38, 39, 40, 41, 42, 43, 33, 34, 35, 17,
                    29, 11 -> {
                return "peq_hc";
            }
            case 3, 7, 8, 9, 10, 20, 21, 22, 18, 19, 24, 25, 26, 27, 23, 28, 31,
                    32, 30 -> {
                return "peq_lc";
            }
            case 4, 51, 50 -> {
                return "peq_ls";
            }
            case 5, 52, 53 -> {
                return "peq_hs";
            }
            case 0,1 -> {
                return "peq_b";
            }
        }

        return null;
    }
}
