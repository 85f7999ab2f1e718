package blob.dialog;

import blob.app.App;
import blob.input.TextFilter;
import blob.input.WidgetControl;
import blob.stage.ScreenManager;
import com.badlogic.gdx.Gdx;

/**
 * Asks for one line of text in the platform's text dialog. It is set up first, then opens on the
 * next frame with its title and button, and hands the text to the submit filter, which closes it by
 * accepting the text.
 */
public final class TextInputDialog {
    public String title = "";
    public String buttonText = "Ok";
    /**
     * The kind of text asked for; kept for platforms whose keyboards offer kinds.
     */
    public int inputType;
    private TextFilter onSubmit;

    public TextInputDialog(ScreenManager context, App<?, ?> app) {
        Gdx.app.postRunnable(() -> {
            WidgetControl dialog = app.getPlatform().getMenu().createDialog(context, title, "", "", buttonText);
            dialog.setTextFilter(onSubmit);
            dialog.show2();
        });
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public void setOnSubmit(TextFilter onSubmit) {
        this.onSubmit = onSubmit;
    }
}
