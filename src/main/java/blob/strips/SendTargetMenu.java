package blob.strips;

/**
 * A selector whose editor is a modal menu listing the available
 * {@link blob.sends.SendTarget} entries.
 */
public class SendTargetMenu extends SendSlotBase {

    public SendTargetMenu(blob.stage.ScreenManager screenManager, String title) {
        super(screenManager, title);
    }

    /**
     * Configures the available targets and current selection.
     *
     * @param filterProperty property holding the current selection
     * @param filters        the available targets
     */
    public final void setTargets(blob.model2.ValueModel<Integer> filterProperty,
            blob.options.Option<blob.sends.SendTarget>[] filters) {
        // A null property disables the menu and leaves the previous filters and bindings as they
        // are.
        if (filterProperty == null) {
            setEnabled(false);
            return;
        }

        this.filters = filters;
        indexMapper.setEntries(filters);
        bindProperty(filterProperty);
    }

    /**
     * Offers the options' targets, such as channels, with the property holding the selection.
     */
    @SuppressWarnings("unchecked")
    public final void bind(blob.model2.ValueModel<Integer> property, blob.options.Option[] options) {
        setTargets(property, (blob.options.Option<blob.sends.SendTarget>[]) options);
    }

    /**
     * What a click does instead of opening the menu, as when there are no targets to list.
     */
    public final void setEmptyAction(blob.clrouting.Attachable action) {
        clickListener = action;
    }

    @Override
    public void openEditor(int i) {
        final SendTargetMenu.SendMenuListener menuListener = new SendMenuListener();
        final blob.popup.MenuPopup popup = new blob.popup.MenuPopup(context, title, menuListener);

        for (blob.options.Option<blob.sends.SendTarget> target : filters) {
            final blob.sends.SendTarget send = target.getValue();
            final blob.buttons.TargetButton r = new blob.buttons.TargetButton(context, "");

            // A null target is listed as an inactive "None" entry so that menu positions still
            // line up with the filters array.
            if (send == null) {
                r.setTitle("None");
                r.setValue((String) null);
                r.setActive(false);
                ((blob.lists.MenuList) popup.content).addItem(r);
                continue;
            }

            r.setActive(send.isAvailable());
            r.bindSource(send.getSource().getBinding());
            ((blob.lists.MenuList) popup.content).addItem(r);
        }

        // The popup is opened with the given position highlighted.
        popup.setSelectedIndex(i);
        popup.show();
    }

    public final class SendMenuListener implements blob.clrouting.Attachable {

        SendMenuListener() {
        }

        @Override
        public final void onClick(int i) {
            // This forwards the picked position to the enclosing menu's onItemSelected.
            SendTargetMenu.this.onItemSelected(i);
        }
    }
}
