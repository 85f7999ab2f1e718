/*
 * Utility tab for the mixer's first drive, which it treats as a USB drive. Each show binds a
 * status label and a folder chooser to that drive's values. The format button calls onClick, which
 * confirms the request and then sends the format command only when the drive's status permits it.
 * The view uses the same tabs as the other drive pages.
 */
package blob.qudrive;

import blob.stage.ScreenManager;
import blob.button.IndexedButton;
import blob.editors.Chooser;
import blob.control.IndexedTextConverter;
import blob.menu.ConfirmDialog;
import blob.divider.Divider;
import blob.host.PageHost;
import blob.label.Label;
import blob.layout6.PaddingBox;
import blob.layout6.CompositeLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.toast.Toast;
import blob.page.Page;
import blob.tabs.TabbedView;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.usb.UsbDrive;

public final class UtilityPage extends Page implements Attachable {

    private UtilityView view;

    private UsbDrive drive;

    public UtilityPage(ScreenManager context) {
        super(context, 208);
    }

    @Override
    public void onShow() {
        host.setTitle("Utility");
        host.setSubtitle("Qu-Drive");
        // Checked before the drives array is indexed, so an empty array closes the page instead of
        // failing.
        if (mixer.drives.length == 0) {
            Toast.show(screenManager, "Qu-Drive access disabled", 0);
            host.close();
            return;
        }
        // The cast assumes drive 0 is a UsbDrive.
        drive =
                (UsbDrive) mixer.drives[0];

        if (view == null) {
            view = new UtilityView(host, this);
        }
        // Status values 0 to 3 map in order to these four strings, so a status of 2 shows "Ok".
        view.statusLabel.bindText(new
                IndexedTextConverter(drive.status, new String[]{
                "No device",
                "Bad device",
                "Ok",
                "In use"
                }));
        // Folder value 0 shows "Playback" and 1 shows "Recording".
        view.folderChoice.bind(drive.folder,
                new String[]{"Playback", "Recording"});
        host.setContent(view);
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onClick(int index) {
        // Index 0 comes from the format button, which is built with index 0 and this page as its
        // target.
        if (index == 0) {
            ConfirmDialog dialog;
            (dialog = new ConfirmDialog(screenManager)).setTitle("Format?");
            dialog.setMessage("This will delete all files on the usb device!\nContinue?");
            dialog.setPositiveButton("Yes", i -> {
                // The status is read when "Yes" is pressed, not when the dialog opened. Statuses 0
                // (no device) and 3 (in use) are refused, so only 1 and 2 send the command; a
                // status of 2 formats.
                if (drive.status.getValue().intValue() != 0
                        && drive.status.getValue().intValue() != 3) {
                    drive.sendCommand((byte) 28, 0);
                } else {
                    Toast.show(screenManager, "Usb drive in use or not found", 0);
                }
            });
            dialog.setCancelButton("No", null);
            dialog.show();
        }
    }

    static final class UtilityView extends TabbedView {

        private final Label usbLabel =
                new Label(context, "USB", 1);
        final Label statusLabel =
                new Label(context, "", 1);
        private final IndexedButton formatButton =
                new IndexedButton(context, "Format", 0);
        private final Divider usbDivider = new Divider(context);
        private final Label folderLabel =
                new Label(context, "St Folder", 1);
        final Chooser folderChoice =
                new Chooser(context, "Folder");
        private final Divider folderDivider = new Divider(context);

        UtilityView(PageHost host, UtilityPage page) {
            super(host, QuDrivePage.tabs());

            // Clicks on the format button are delivered to UtilityPage.onClick.
            formatButton.target = page;

            addChild(usbDivider);
            addChild(folderDivider);
            addChild(formatButton);
            addChild(statusLabel);
            addChild(usbLabel);
            addChild(folderChoice);
            addChild(folderLabel);
            addChild(folderChoice);
        }

        @Override
        public void layoutContent(float left, float top, float right, float bottom) {
            // Two groups are stacked with double spacing: the USB label, divider and a row holding
            // the status and format button, then the folder label, divider and chooser, all inside
            // a padding box.
            ListLayout column = new ListLayout(0, Dimens.SPACING * 2.0F);
            ListBuilder statusRow;
            (statusRow = new ListBuilder(0, Dimens.SPACING)).add(statusLabel);
            statusRow.addChild(formatButton);
            column.add(new CompositeLayout(usbLabel, usbDivider, statusRow.getLayout()).getLayout());
            column.add(new CompositeLayout(folderLabel, folderDivider, folderChoice).getLayout());

            (new PaddingBox(column.getLayout())).getLayout().layout(left, top, right, bottom);
        }
    }
}
