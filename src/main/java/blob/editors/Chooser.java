package blob.editors;

import blob.act.TextLabel;
import blob.binding.SourceBinding;
import blob.chart.Chart;
import blob.core.BaseAction;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.param.ParamFactory;
import blob.stage.ScreenManager;
import blob.style.ColorValue;
import blob.tree4.ControlBase;
import blob.tree4.TypedKey;
import blob.ui3.ChoicePopup;

/**
 * Shows the chosen option of an integer model; a click opens the list of options, and the one
 * picked is written to the model.
 */
public class Chooser extends Effect implements ChangeListener {
    public final TextLabel label;
    public final Chart background;
    protected final String title;
    protected ValueModel<Integer> model;
    private String[] labels = new String[0];
    private int[] values = new int[0];
    private boolean pressed;
    private SourceBinding source;

    public Chooser(ScreenManager context) {
        this(context, "");
    }

    public Chooser(ScreenManager context, String title) {
        super(context);
        this.title = title;
        position.x = Dimens.buttonWidth;
        position.y = Dimens.buttonHeight;
        background = new Chart(context, "chooser");
        label = new TextLabel(context, "");
        addChild(background);
        addChild(label);
    }

    /**
     * Whether a model is bound.
     */
    public final boolean isBound() {
        return model != null;
    }

    /**
     * Binds to a model whose style lists its options.
     */
    public void bind(ValueModel<Integer> model) {
        String[] optionLabels = new String[0];
        int[] optionValues = new int[0];
        ColorValue style = model != null ? model.getStyle() : null;
        if (style instanceof ChoiceType) {
            ChoiceOption[] options = ((ChoiceType) style).getOptions();
            optionLabels = new String[options.length];
            optionValues = new int[options.length];
            for (int i = 0; i < options.length; i++) {
                optionLabels[i] = options[i].getLabel();
                optionValues[i] = options[i].value;
            }
        }
        bind(model, optionLabels, optionValues);
    }

    /**
     * Binds to an integer model with the options of the given range, whatever the model's own
     * style.
     */
    @SuppressWarnings("unchecked")
    public void bindSourceRange(ValueModel<?> source, ChoiceType range) {
        ChoiceOption[] options = range.getOptions();
        String[] optionLabels = new String[options.length];
        int[] optionValues = new int[options.length];
        for (int i = 0; i < options.length; i++) {
            optionLabels[i] = options[i].getLabel();
            optionValues[i] = options[i].value;
        }
        bind((ValueModel<Integer>) source, optionLabels, optionValues);
    }

    /**
     * Binds to a model whose style lists its options, and shows the chooser only while there is
     * one.
     */
    public void setChoices(ValueModel<Integer> model) {
        bind(model);
        setVisible(model != null);
    }

    /**
     * The same as bind.
     */
    public void setModel(ValueModel<Integer> model) {
        bind(model);
    }

    /**
     * Binds to a model whose value is the position in the given labels; the same as
     * {@link #bind(ValueModel, String[])}.
     */
    public void setItems(ValueModel<Integer> model, String[] labels) {
        bind(model, labels);
    }

    /**
     * Takes the options and the value from the source's action: a pick sets the action to the
     * option's value.
     */
    public void setSource(SourceBinding source) {
        this.source = source;
        reload();
    }

    /**
     * Reads the options and the value of the source's action again; without a source, the bound
     * model's value is shown again.
     */
    public void reload() {
        if (source == null) {
            if (model != null) onSelect(model.getValue(), this);
            return;
        }
        BaseAction action = source.action;
        ColorValue scale = action.getColorValue();
        ParamFactory<Integer> choice = ParamFactory.create(Math.round(action.getRawValue()), scale);
        choice.addListener((value, from) -> {
            if (value != null) action.setLevel(scale == null ? value : scale.normalize(value), this);
        });
        bind(choice);
    }

    /**
     * Binds to a model whose value is a count from 1 to max.
     */
    public void setValueModel(ValueModel<Integer> model, int max) {
        String[] countLabels = new String[max];
        int[] counts = new int[max];
        for (int i = 0; i < max; i++) {
            counts[i] = i + 1;
            countLabels[i] = String.valueOf(i + 1);
        }
        bind(model, countLabels, counts);
    }

    /**
     * Binds to a model whose value is the position in the given labels.
     */
    public void bind(ValueModel<Integer> model, String[] labels) {
        int[] positions = new int[labels.length];
        for (int i = 0; i < positions.length; i++) positions[i] = i;
        bind(model, labels, positions);
    }

    /**
     * Binds to a model whose value is the number of one of the given options, or its place in
     * the list where no option has a number.
     */
    public void bind(ValueModel<Integer> model, Option<?>[] options) {
        String[] optionLabels = new String[options.length];
        int[] optionValues = new int[options.length];
        final boolean numbered = Option.numbered(options);
        for (int i = 0; i < options.length; i++) {
            optionLabels[i] = String.valueOf(options[i].value);
            optionValues[i] = numbered ? options[i].id : i;
        }
        bind(model, optionLabels, optionValues);
    }

    /**
     * Binds to a model whose value is the number of one of the given options.
     */
    public void bindOptions(ValueModel<Integer> model, Option<?>[] options) {
        bind(model, options);
    }

    /**
     * Binds to the node's value under the key; with no node, or no such value, the chooser is
     * disabled and hidden.
     */
    public void bind(ControlBase node, TypedKey<Integer> key) {
        bind(node, key == null ? null : key.name);
    }

    public void bind(ControlBase node, String key) {
        ValueModel<Integer> value = node == null ? null : node.findProperty(key);
        bind(value);
        setVisible(value != null);
    }

    @SuppressWarnings("unchecked")
    protected void bind(ValueModel<Integer> model, String[] labels, int[] values) {
        if (this.model != null) this.model.removeListener(this);
        this.model = model;
        this.labels = labels;
        this.values = values;
        setEnabled(model != null);
        if (model == null) return;
        model.addListener(this);
        onSelect(model.getValue(), this);
    }

    /**
     * Shows the option of the given value.
     */
    public void onSelect(Integer selection, Object source) {
        String text = "";
        if (selection != null) {
            for (int i = 0; i < values.length; i++) {
                if (values[i] == selection) {
                    text = labels[i];
                    break;
                }
            }
        }
        label.setText(text);
    }

    @Override
    public void dataChanged(Object value, Object source) {
        onSelect((Integer) value, source);
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        if (!enabled || model == null) return false;
        pressed = true;
        return true;
    }

    @Override
    public void touchUp(float x, float y, int pointer) {
        if (!pressed) return;
        pressed = false;
        if (x < 0f || y < 0f || x > boundsWidth || y > boundsHeight) return;
        onClick(pointer);
    }

    /**
     * Acts on a click with the given pointer: opens the list of options.
     */
    public void onClick(int pointer) {
        onTypeSelected(pointer);
    }

    /**
     * Opens the list of options, for a click with the given pointer.
     */
    public void onTypeSelected(int pointer) {
        new ChoicePopup(context, title, labels, position -> model.update(values[position], this)).show();
    }

    @Override
    public void dispose() {
        if (model != null) model.removeListener(this);
        super.dispose();
    }
}
