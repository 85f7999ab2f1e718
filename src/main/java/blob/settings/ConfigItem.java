package blob.settings;

import blob.act.TextLabel;
import blob.button.Button;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.config.ApplicationContext;
import blob.control.IntToggleProperty;
import blob.ef.FloatParam;
import blob.effect.Effect;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.param.ParamFactory;
import blob.stage.ScreenManager;
import blob.ui3.ChoicePopup;
import blob.validate.Validator;
import blob.widget.Widget;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

/**
 * One entry of a settings form: a title, a description and a value model, bound either to a key
 * of a configuration or to a model given directly. The form shows it as a titled row holding
 * the entry's own view.
 */
public abstract class ConfigItem<T>
{
    public String title;
    public String label;
    public String description;
    public boolean advanced;
    public ValueModel<T> binding;
    public float width = Dimens.unitWidth;
    public float height = Dimens.unitHeight;

    public static Checkbox checkbox(final String title)
    {
        final Checkbox item = new Checkbox();
        item.title = title;
        return item;
    }

    public static Checkbox checkbox(final String title, final ValueModel<Boolean> model)
    {
        final Checkbox item = checkbox(title);
        item.binding = model;
        return item;
    }

    public static Checkbox toggle(final String title)
    {
        return checkbox(title);
    }

    public static Checkbox toggle(final String title, final ValueModel<Boolean> model)
    {
        return checkbox(title, model);
    }

    public static Checkbox create(final String title)
    {
        return checkbox(title);
    }

    public static ChoiceItem choice(final String title)
    {
        final ChoiceItem item = new ChoiceItem();
        item.title = title;
        return item;
    }

    /**
     * A choice on the model; its options are those of the model's choice type.
     */
    public static ChoiceItem choice(final String title, final ValueModel<Integer> model)
    {
        final ChoiceItem item = choice(title);
        item.binding = model;
        if (model.getStyle() instanceof ChoiceType)
        {
            final ChoiceOption[] choices = ((ChoiceType) model.getStyle()).getOptions();
            item.options = new Option[choices.length];
            for (int i = 0; i < choices.length; i++)
            {
                item.options[i] = Option.of(choices[i].label, choices[i].code);
            }
        }
        return item;
    }

    /**
     * A choice on the model, titled by the name of the model's choice type.
     */
    public static ChoiceItem of(final ValueModel<Integer> model)
    {
        return choice(((ChoiceType) model.getStyle()).getName(), model);
    }

    public static ChoiceItem dropdown(final String title)
    {
        return choice(title);
    }

    public static Palette palette(final String title)
    {
        final Palette item = new Palette();
        item.title = title;
        return item;
    }

    public static TextItem text(final String title)
    {
        final TextItem item = new TextItem();
        item.title = title;
        return item;
    }

    public static NumberItem number(final String title)
    {
        final NumberItem item = new NumberItem();
        item.title = title;
        return item;
    }

    public static SliderItem slider(final String title)
    {
        final SliderItem item = new SliderItem(null);
        item.title = title;
        return item;
    }

    /**
     * A button with the given text; a click tells the listener, with index 0.
     */
    public static ButtonItem button(final String title, final String text, final Attachable listener)
    {
        final ButtonItem item = new ButtonItem(text, listener);
        item.title = title;
        return item;
    }

    public static LabelItem label(final String text)
    {
        final LabelItem item = new LabelItem();
        item.title = text;
        return item;
    }

    /**
     * Binds the entry to the key of the configuration: the view shows the stored value and writes
     * every change back under the key.
     */
    public abstract ConfigItem<T> bind(String key, ApplicationContext c);

    /**
     * The view that shows and changes the value.
     */
    public abstract Widget createView(ScreenManager screen);

    /**
     * True where the view is the whole row and takes no title around it.
     */
    public boolean hasCustomView()
    {
        return false;
    }

    /**
     * An entry is shown once it has a value to show.
     */
    public boolean isAvailable()
    {
        return hasCustomView() || binding != null;
    }

    public ConfigItem<T> describe(final String description)
    {
        this.description = description;
        return this;
    }

    public ConfigItem<T> withLabel(final String label)
    {
        this.label = label;
        return this;
    }

    public ConfigItem<T> markAdvanced()
    {
        this.advanced = true;
        return this;
    }

    public ConfigItem<T> setSize(final float width, final float height)
    {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * The row of the form: the view, under the title unless the view is custom.
     */
    public final Widget create(final ScreenManager screen)
    {
        final Widget view = createView(screen);
        if (hasCustomView())
        {
            return view;
        }
        final Row row = new Row(screen, title, view);
        row.setSize(width, height);
        return row;
    }

    /**
     * The text shown on the control: the label where one is set, else the title.
     */
    final String caption()
    {
        return label != null ? label : title;
    }

    /**
     * A value kept under a key of a configuration; every update is written there.
     */
    public static final class ContextValue<T> extends ParamFactory<T>
    {
        private final String key;
        private final ApplicationContext context;

        public ContextValue(final String key, final ApplicationContext context, final T value)
        {
            super(value);
            this.key = key;
            this.context = context;
        }

        @Override
        public final String getLabel()
        {
            return key;
        }

        @Override
        public final void update(final T newValue, final Object source)
        {
            context.putValue(key, newValue);
            super.update(newValue, source);
        }
    }

    /**
     * The titled row around a view: the title on top, the view below.
     */
    static final class Row extends Effect
    {
        private final TextLabel heading;
        private final Widget view;

        Row(final ScreenManager screen, final String title, final Widget view)
        {
            super(screen);
            this.heading = new TextLabel(screen, title == null ? "" : title);
            this.view = view;
            addChild(heading);
            addChild(view);
        }

        @Override
        public final void onBoundsChanged()
        {
            if (heading.getText().isEmpty())
            {
                heading.layout(boundsX, boundsY, boundsWidth, 0f);
                view.layout(boundsX, boundsY, boundsWidth, boundsHeight);
                return;
            }
            final float headingHeight = boundsHeight * 0.4f;
            heading.layout(boundsX, boundsY, boundsWidth, headingHeight);
            view.layout(boundsX, boundsY + headingHeight, boundsWidth, boundsHeight - headingHeight);
        }
    }

    /**
     * An on/off entry, shown as a switch.
     */
    public static class Checkbox extends ConfigItem<Boolean>
    {
        @Override
        public ConfigItem<Boolean> bind(final String key, final ApplicationContext c)
        {
            binding = new ContextValue<>(key, c, c.getBoolean(key, false));
            return this;
        }

        @Override
        public Widget createView(final ScreenManager screen)
        {
            final Button toggle = new Button(screen, label != null ? label : "", "toggle");
            toggle.bind(binding);
            return toggle;
        }
    }

    /**
     * A choice of one option, stored as the option's number, or as its place where no option has
     * a number. The view shows the chosen option and offers all of them in a popup.
     */
    public static class ChoiceItem extends ConfigItem<Integer>
    {
        public Option[] options = new Option[0];

        @Override
        public ConfigItem<Integer> bind(final String key, final ApplicationContext c)
        {
            binding = new ContextValue<>(key, c, c.getInt(key, options.length > 0 ? idAt(0) : 0));
            return this;
        }

        /**
         * The position of the option with the given number, or -1.
         */
        public final int indexOf(final Integer id)
        {
            if (id == null)
            {
                return -1;
            }
            for (int i = 0; i < options.length; i++)
            {
                if (idAt(i) == id)
                {
                    return i;
                }
            }
            return -1;
        }

        /**
         * The number the option at the place is stored as: its own, or its place where no option
         * has a number.
         */
        final int idAt(final int i)
        {
            return Option.numbered(options) ? options[i].id : i;
        }

        final String selectedText()
        {
            final int index = indexOf(binding.getValue());
            return index < 0 ? "" : String.valueOf(options[index].value);
        }

        @Override
        public Widget createView(final ScreenManager screen)
        {
            final Button button = new Button(screen, selectedText());
            final ChangeListener<Integer> listener = (value, source) -> button.setText(selectedText());
            binding.addListener(listener);
            final Object[] labels = new Object[options.length];
            for (int i = 0; i < options.length; i++)
            {
                labels[i] = options[i].value;
            }
            button.target = id -> new ChoicePopup(screen, caption(), labels, index ->
            {
                if (index >= 0 && index < options.length)
                {
                    binding.update(idAt(index), button);
                }
            }).show();
            return new Effect(screen)
            {
                {
                    addChild(button);
                }

                @Override
                public void dispose()
                {
                    binding.removeListener(listener);
                    super.dispose();
                }
            };
        }
    }

    /**
     * A choice shown as a row of buttons, one an option, the chosen one lit.
     */
    public static class Palette extends ChoiceItem
    {
        @Override
        public Widget createView(final ScreenManager screen)
        {
            final Button[] buttons = new Button[options.length];
            final Effect row = new Effect(screen)
            {
                @Override
                public void onBoundsChanged()
                {
                    final float step = buttons.length == 0 ? 0f : boundsWidth / buttons.length;
                    for (int i = 0; i < buttons.length; i++)
                    {
                        buttons[i].layout(boundsX + step * i, boundsY, step, boundsHeight);
                    }
                }
            };
            for (int i = 0; i < options.length; i++)
            {
                buttons[i] = new Button(screen, String.valueOf(options[i].value));
                buttons[i].bind(new IntToggleProperty(binding, idAt(i)));
                row.addChild(buttons[i]);
            }
            return row;
        }
    }

    /**
     * A text entry; a click asks for the new text.
     */
    public static class TextItem extends ConfigItem<String>
    {
        public Validator validator;

        @Override
        public ConfigItem<String> bind(final String key, final ApplicationContext c)
        {
            binding = new ContextValue<>(key, c, c.getString(key, ""));
            return this;
        }

        final String format()
        {
            final Object value = binding.getValue();
            return value == null ? "" : value.toString();
        }

        @Override
        public Widget createView(final ScreenManager screen)
        {
            final Button button = new Button(screen, format());
            button.target = id ->
            {
                final String text = TinyFileDialogs.tinyfd_inputBox(caption(), description == null ? "" : description, format());
                if (text == null)
                {
                    return;
                }
                if (validator != null && !validator.isValid(text))
                {
                    return;
                }
                binding.update(validator != null ? validator.format(text) : text, button);
                button.setText(format());
            };
            return button;
        }
    }

    /**
     * A whole number entered as text.
     */
    public static class NumberItem extends ConfigItem<Integer>
    {
        public Validator validator;

        @Override
        public ConfigItem<Integer> bind(final String key, final ApplicationContext c)
        {
            binding = new ContextValue<>(key, c, c.getInt(key, 0));
            return this;
        }

        @Override
        public Widget createView(final ScreenManager screen)
        {
            final Button button = new Button(screen, String.valueOf(binding.getValue()));
            button.target = id ->
            {
                final String text = TinyFileDialogs.tinyfd_inputBox(caption(), description == null ? "" : description, String.valueOf(binding.getValue()));
                if (text == null || (validator != null && !validator.isValid(text)))
                {
                    return;
                }
                try
                {
                    binding.update(Integer.parseInt(text.trim()), button);
                    button.setText(String.valueOf(binding.getValue()));
                } catch (NumberFormatException e)
                {
                    // text that is no number leaves the value as it is
                }
            };
            return button;
        }
    }

    /**
     * A number within the range of its parameter, shown with its suffix. Where a converter is set,
     * the value is read and written as text through it instead.
     */
    public static class SliderItem extends ConfigItem<Float>
    {
        public final FloatParam param;
        public String suffix = "";
        public Validator validator;
        public ValueModel<String> converter;

        public SliderItem(final FloatParam param)
        {
            this.param = param;
            if (param != null)
            {
                this.title = param.label;
            }
        }

        @Override
        public ConfigItem<Float> bind(final String key, final ApplicationContext c)
        {
            binding = new ContextValue<>(key, c, c.getFloat(key, param != null ? param.getDefault() : 0f));
            return this;
        }

        @Override
        public boolean isAvailable()
        {
            return binding != null || converter != null;
        }

        final String format()
        {
            final Object value = converter != null ? converter.getValue() : binding.getValue();
            return (value == null ? "" : value.toString()) + (suffix == null ? "" : suffix);
        }

        @Override
        public Widget createView(final ScreenManager screen)
        {
            final Button button = new Button(screen, format());
            button.target = id ->
            {
                final Object current = converter != null ? converter.getValue() : binding.getValue();
                final String text = TinyFileDialogs.tinyfd_inputBox(caption(), description == null ? "" : description, String.valueOf(current));
                if (text == null || (validator != null && !validator.isValid(text)))
                {
                    return;
                }
                if (converter != null)
                {
                    converter.update(text.trim(), button);
                } else
                {
                    try
                    {
                        float value = Float.parseFloat(text.trim());
                        if (param != null)
                        {
                            value = Math.max(param.getMin(), Math.min(param.getMax(), value));
                        }
                        binding.update(value, button);
                    } catch (NumberFormatException e)
                    {
                        // text that is no number leaves the value as it is
                    }
                }
                button.setText(format());
            };
            return button;
        }
    }

    /**
     * A button that runs an action; it holds no value.
     */
    public static class ButtonItem extends ConfigItem<Object>
    {
        public final String text;
        private final Attachable listener;

        public ButtonItem(final String text, final Attachable listener)
        {
            this.text = text;
            this.listener = listener;
        }

        @Override
        public ConfigItem<Object> bind(final String key, final ApplicationContext c)
        {
            return this;
        }

        @Override
        public boolean isAvailable()
        {
            return true;
        }

        @Override
        public Widget createView(final ScreenManager screen)
        {
            final Button button = new Button(screen, text);
            button.target = listener;
            return button;
        }
    }

    /**
     * A line of text; it holds no value.
     */
    public static class LabelItem extends ConfigItem<Object>
    {
        @Override
        public ConfigItem<Object> bind(final String key, final ApplicationContext c)
        {
            return this;
        }

        @Override
        public boolean isAvailable()
        {
            return true;
        }

        @Override
        public boolean hasCustomView()
        {
            return true;
        }

        @Override
        public Widget createView(final ScreenManager screen)
        {
            final TextLabel text = new TextLabel(screen, title);
            text.setSize(width, height);
            return text;
        }
    }
}
