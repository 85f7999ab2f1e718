/*
 * Popup that shows a text message and up to three buttons: cancel, neutral and positive. Each
 * button is created on first use with index -2, -3 or 2 and reports back to this dialog's onClick.
 * onClick hides the dialog when autoClose is set and then calls the pressed button's handler.
 * Static helpers build error, warning, question and alert dialogs. When the dialog is the top
 * card, its confirm and cancel keys press those buttons. Layout docks the message in the center
 * and the existing buttons in a bottom row.
 */
package blob.ui3;

import blob.clrouting.Attachable;
import blob.layout6.DockLayout;
import blob.layout6.SpacedLayout;
import blob.layout6.ListLayout;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;
import blob.widget.Widget;

import java.util.List;

public class MessageDialog extends PopupBase implements Attachable {

    protected final blob.act.TextPanel messageField;

    protected blob.button.IndexedButton positiveButton;
    protected blob.button.IndexedButton neutralButton;
    protected blob.button.IndexedButton cancelButton;

    protected boolean autoClose = true;

    private Attachable positiveHandler;
    private Attachable cancelHandler;
    private Attachable neutralHandler;

    public static MessageDialog showError(ScreenManager c, String title, String text) {
        MessageDialog dlg = new MessageDialog(c, text);
        dlg.setTitle("Error: " + title);
        dlg.title.setStyle("error");
        // A null handler gives a button that only closes the dialog, since onClick skips null
        // handlers.
        dlg.setPositiveButton("Ok", null);

        return dlg;
    }

    public static MessageDialog showWarning(ScreenManager c, String title, String text) {
        MessageDialog dlg = new MessageDialog(c, text);
        dlg.setTitle("Warning: " + title);
        // Warnings share the error title style; only the title prefix differs.
        dlg.title.setStyle("error");
        dlg.setPositiveButton("Ok", null);

        return dlg;
    }

    /**
     * A dialog that asks the user; the caller adds the answer buttons.
     */
    public static MessageDialog confirm(ScreenManager c, String title, String text) {
        MessageDialog dlg = new MessageDialog(c, text);
        dlg.setTitle(title);
        return dlg;
    }

    /**
     * A dialog that tells the user of a problem; the caller adds the button that closes it.
     */
    public static MessageDialog alert(ScreenManager c, String title, String text) {
        MessageDialog dlg = new MessageDialog(c, text);
        dlg.setTitle(title);
        dlg.title.setStyle("error");
        return dlg;
    }

    public MessageDialog(ScreenManager screens) {
        this(screens, "");
    }

    public MessageDialog(ScreenManager c, String message) {
        this(c, message, new blob.act.TextLabel(c, "", 1, 2));
    }

    public MessageDialog(ScreenManager c, String message, blob.act.TextPanel textPanel) {
        super(c);
        messageField = textPanel;
        messageField.setText(message);
        // The text panel must also be a Widget for this cast.
        addChild((Widget) messageField);
    }

    /**
     * Adds a button as a row of the dialog; the content layout places it.
     */
    protected final void addRow(blob.button.IndexedButton row) {
        addChild(row);
    }

    public final MessageDialog setMessage(String message) {
        messageField.setText(message);
        return this;
    }

    @Override
    public final float fitWidth(float maxWidth) {
        return blob.clrouting.Dimens.cellWidth * 5;
    }

    @Override
    protected float computeHeight(float width, float maxHeigh) {
        return blob.clrouting.Dimens.rowHeight * 4;
    }

    public final MessageDialog setCancelButton(String caption, Attachable clickListener) {
        // A repeated call reuses the existing button and only changes its caption and handler, so
        // a second cancel button is never added. The other two setters follow the same rule.
        if (cancelButton != null) {
            cancelHandler = clickListener;
            cancelButton.setText(caption);
        } else {
            // -2 is the index that onClick and keyDown treat as cancel.
            cancelButton = new blob.button.IndexedButton(context, caption, -2);
            cancelButton.target = this;
            cancelHandler = clickListener;
            addChild(cancelButton);
        }
        return this;
    }

    public final MessageDialog setNeutralButton(String caption, Attachable clickListener) {
        if (neutralButton != null) {
            neutralHandler = clickListener;
            neutralButton.setText(caption);
        } else {
            // -3 marks the neutral button, which no key presses.
            neutralButton = new blob.button.IndexedButton(context, caption, -3);
            neutralButton.target = this;
            neutralHandler = clickListener;
            addChild(neutralButton);
        }
        return this;
    }

    public final MessageDialog setPositiveButton(String caption, Attachable clickListener) {
        if (positiveButton != null) {
            positiveHandler = clickListener;
            positiveButton.setText(caption);
        } else {
            // 2 marks the positive button, the one pressed by the confirm keys.
            positiveButton = new blob.button.IndexedButton(context, caption, 2);
            positiveButton.target = this;
            positiveHandler = clickListener;
            addChild(positiveButton);
        }
        return this;
    }

    @Override
    public boolean keyDown(int keyCode) {
        // A dialog under another popup (a choice opened from it) leaves the keys to that popup
        final List<PopupBase> cards = context.game.stage.router.cards;
        // When the card list is empty, this dialog handles the keys itself.
        if (!cards.isEmpty() && cards.get(cards.size() - 1) != this) return super.keyDown(keyCode);
        // Key codes that confirm or cancel the dialog
        if (keyCode == 66 || keyCode == 53) {
            // This goes through onClick(2) even when no positive button exists. In that case it
            // only hides the dialog, and only when autoClose is set.
            onClick(2);
            return true;
        }
        if (keyCode == 67 || keyCode == 42) {
            // Like confirm, this needs no cancel button to exist and then only applies autoClose.
            onClick(-2);
            return true;
        }
        // Escape closes a question that may be cancelled as its close item does, pressing neither button
        if (keyCode == 111 && cancelButton != null && !persistent) {
            // This needs a cancel button and a non-persistent dialog; otherwise the key falls
            // through to the base handling.
            hide2();
            context.game.stage.closeCard(this, true);
            return true;
        }
        return super.keyDown(keyCode);
    }

    @Override
    public void onClick(int filter) {
        // The dialog is hidden before any handler is called.
        if (autoClose) {
            hide();
        }
        if (filter == 2 && positiveHandler != null) {
            // Handlers always receive 0, not the button index.
            positiveHandler.onClick(0);
        } else if (filter == -2 && cancelHandler != null) {
            cancelHandler.onClick(0);
        }
        // This check sits outside the chain above, but filter matches only one index, so at most
        // one handler runs per click.
        if (filter == -3 && neutralHandler != null) {
            neutralHandler.onClick(0);
        }
    }

    /**
     * Subclasses may return other content for the center; the buttons still dock below it.
     */
    protected LayoutNode getContent() {
        return messageField;
    }

    @Override
    protected void layoutContent(float x, float y, float w, float ht) {
        DockLayout root = new DockLayout(blob.clrouting.Dimens.spacing);
        root.center = getContent();
        SpacedLayout buttons = new ListLayout(2, blob.clrouting.Dimens.spacing);
        // Buttons join the row in the fixed order cancel, neutral, positive, whatever order they
        // were set in.
        if (cancelButton != null) {
            buttons.addChild(cancelButton);
        }
        if (neutralButton != null) {
            buttons.addChild(neutralButton);
        }
        if (positiveButton != null) {
            buttons.addChild(positiveButton);
        }

        root.setBottom(buttons.getLayout());

        root.layout(x, y, w, ht);
    }
}
