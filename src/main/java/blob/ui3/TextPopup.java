/*
 * Shows a label over a progress view in a popup that is 1.5 row heights tall and 70% of the
 * available width. The progress can be set as a value, or switched to a running animation when no
 * value is known; both calls go straight to the progress view.
 */
package blob.ui3;

import blob.act.TextLabel;
import blob.layout6.DockLayout;
import blob.progress.ProgressView;
import blob.stage.ScreenManager;
import blob.clrouting.Dimens;

import java.util.Objects;

/**
 * A popup with a label above a progress view.
 */
public class TextPopup extends PopupBase
{
    protected final ProgressView contentField;
    protected final TextLabel label;

    public TextPopup(ScreenManager screenManager)
    {
        super(screenManager);
        contentField = new ProgressView(screenManager);
        label = new TextLabel(screenManager, "", 1, 2);
        addChild(contentField);
        addChild(label);
    }

    public final void setLabel(String label)
    {
        // Returns early when the text is unchanged, so setText runs only on a change.
        if (Objects.equals(label, this.label.getText())) return;
        this.label.setText(label);
    }

    @Override
    public final float fitWidth(float w)
    {
        return w * 0.7f;
    }

    @Override
    protected float computeHeight(float w, float h)
    {
        return Dimens.rowHeight * 1.5f;
    }

    @Override
    protected void layoutContent(float menuX, float titleY, float menuWidth, float menuHeight)
    {
        // A new dock layout is built on each layout pass, with the label docked on top and the
        // progress view filling the rest.
        final DockLayout card = new DockLayout(0);
        card.setTop(label);
        card.center = contentField;
        card.layout(menuX, titleY, menuWidth, menuHeight);
    }

    /**
     * @see ProgressView#setProgress(float)
     */
    public final void setProgress(float progress)
    {
        contentField.setProgress(progress);
    }

    /**
     * Shows the progress view running while the work has no known progress.
     */
    public final void setProgress(boolean running)
    {
        contentField.setAnimated(running);
    }

    public final void setSelected(boolean selected)
    {
        contentField.setSelected(selected);
    }
}
