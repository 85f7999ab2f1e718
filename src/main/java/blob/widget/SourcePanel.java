package blob.widget;

import blob.act.TextLabel;
import blob.channel.Channel;
import blob.effect.Effect;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;

/**
 * A row of a list that shows a title over a text; the text is set, or follows a bound text model.
 * An inactive row is drawn but does not take touches.
 */
public class SourcePanel extends Effect {
    public final TextLabel label;
    public final TextLabel text;
    private boolean active = true;

    public SourcePanel(ScreenManager context) {
        super(context);
        label = new TextLabel(context, "");
        text = new TextLabel(context, "");
        addChild(label);
        addChild(text);
    }

    public void setLabel(String title) {
        label.setText(title);
    }

    public void setText(String value) {
        text.setText(value);
    }

    public void setSource(ValueModel<String> source) {
        text.bindText(source);
    }

    /**
     * Shows the channel: its label as the title over its name.
     */
    public void setSource(Channel channel) {
        setLabel(channel.label);
        setSource(channel.header.nameModel);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Drops the bound text model, so the row can be given other data.
     */
    public void onDestroy() {
        text.dispose();
        text.setText("");
        active = true;
    }

    @Override
    public void onBoundsChanged() {
        float half = boundsHeight * 0.5f;
        label.layout(boundsX, boundsY, boundsWidth, half);
        text.layout(boundsX, boundsY + half, boundsWidth, half);
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        return active && super.touchDown(x, y, pointer);
    }
}
