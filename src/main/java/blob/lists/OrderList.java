package blob.lists;

import blob.act.TextLabel;
import blob.data.ObservableValue;
import blob.effect.Effect;
import blob.model2.ChangeListener;
import blob.processing.ProcessingChain;
import blob.stage.ScreenManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The processing blocks of a channel as one row each, in the order of the bound order string (a
 * letter a block); dragging a row to another place moves its block there, and the new order is
 * written to the value when the row is let go.
 */
public class OrderList extends Effect implements ChangeListener<String> {
    /**
     * The chain whose blocks the order places.
     */
    public final ProcessingChain chain;
    private final List<TextLabel> rows = new ArrayList<>();
    private ObservableValue<String> order;
    private String symbols = "";
    private int dragged = -1;

    public OrderList(ScreenManager context, ProcessingChain chain) {
        super(context);
        this.chain = chain;
    }

    public void bind(ObservableValue<String> order) {
        if (this.order != null) this.order.removeListener(this);
        this.order = order;
        if (order == null) {
            setSymbols("");
            return;
        }
        order.addListener(this);
        setSymbols(order.get());
    }

    @Override
    public void dataChanged(String value, Object source) {
        if (dragged < 0) setSymbols(value);
    }

    /**
     * The name a block is shown under, by its letter in the order string.
     */
    public static String nameOf(char symbol) {
        switch (symbol) {
            case 'c':
                return "Comp";
            case 'd':
                return "De-Esser";
            case 'e':
                return "GEQ";
            case 'i':
                return "Insert";
            case 'm':
                return "M-Comp";
            case 'q':
                return "PEQ";
            default:
                return "Gate";
        }
    }

    private void setSymbols(String value) {
        symbols = value == null ? "" : value;
        removeChildren(rows);
        rows.clear();
        for (int i = 0; i < symbols.length(); i++) {
            TextLabel row = new TextLabel(context, nameOf(symbols.charAt(i)));
            rows.add(row);
            addChild(row);
        }
        onBoundsChanged();
    }

    private int rowAt(float y) {
        if (rows.isEmpty() || boundsHeight <= 0f) return -1;
        int row = (int) ((y - boundsY) / (boundsHeight / rows.size()));
        return Math.max(0, Math.min(rows.size() - 1, row));
    }

    @Override
    public void onBoundsChanged() {
        if (rows.isEmpty()) return;
        float height = boundsHeight / rows.size();
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).layout(boundsX, boundsY + i * height, boundsWidth, height);
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (!enabled || !isVisible() || order == null || !containsPoint(screenX, screenY)) return false;
        dragged = rowAt(screenY);
        return dragged >= 0;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (dragged < 0) return false;
        int target = rowAt(screenY);
        if (target >= 0 && target != dragged) {
            StringBuilder moved = new StringBuilder(symbols);
            char symbol = moved.charAt(dragged);
            moved.deleteCharAt(dragged);
            moved.insert(target, symbol);
            dragged = target;
            setSymbols(moved.toString());
        }
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (dragged < 0) return false;
        dragged = -1;
        if (!symbols.equals(order.get())) order.set(symbols, this);
        return true;
    }

    @Override
    public void dispose() {
        if (order != null) order.removeListener(this);
        super.dispose();
    }
}
