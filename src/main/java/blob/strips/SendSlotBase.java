/*
 * Base for send target selectors. A single target button shows the selected entry of filters, and
 * a click goes to the click listener if one is set, or otherwise opens the editor at the current
 * selection.
 */
package blob.strips;

class SendSlotBase extends blob.selector.SelectorWidget<blob.buttons.TargetButton> {

    protected blob.options.Option<blob.sends.SendTarget>[] filters;

    public SendSlotBase(blob.stage.ScreenManager screenManager, String title) {
        super(screenManager, title, new blob.buttons.TargetButton(screenManager, ""));
    }

    @Override
    public void refresh() {
        if (dataSource == null) {
            return;
        }
        super.refresh();
        // Reapplies the filter for the current value only after filters are set.
        if (filters != null) {
            applyFilter(dataSource.getValue(), null);
        }
    }

    @Override
    public blob.options.Option<String> selectItem(int i) {
        // i is mapped to a position; a position out of range leaves the selection and the view
        // unchanged, and the result is always null.
        final int index = indexMapper.indexOf(i);
        if (index >= 0 && index < filters.length) {
            selectedIndex = index;
            showTarget(filters[index]);
        }
        return null;
    }

    protected final void showTarget(blob.options.Option<blob.sends.SendTarget> definition) {
        final blob.sends.SendTarget send = definition.getValue();
        // Detaches the view from its old binding first; a null target shows as an inactive None.
        view.onDetach();

        if (send == null) {
            view.setTitle("None");
            view.setValue((String) null);
            view.setActive(false);
            return;
        }

        view.bindSource(send.getSource().getBinding());
        view.setActive(send.isAvailable());
    }

    @Override
    public void onClick(int i) {
        if (clickListener != null) {
            clickListener.onClick(i);
        } else { // without a listener, open the editor at the current selection
            openEditor(selectedIndex);
        }
    }
}
