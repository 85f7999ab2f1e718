/*
 * Edits a shared array of colors through a popup. The `color` model holds one element of that
 * array itself, not a copy, and every panel finds the selected element again by identity.
 * `GradientPanel` resizes the array and changes the selection. The picker and the hex field edit
 * the selected color in place. `dataChanged` then reports each such edit as a change of the whole
 * array. The menu copies colors to the shared clipboard, pastes them back, or resets them from the
 * picker's snapshot.
 */
package blob.colors;

import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.ListBuilder;
import blob.layout6.SpacedLayout;
import blob.scene2.LayoutNode;
import blob.abs.ColorPickerPanel;
import blob.abs.GridEffect;
import blob.abs.ComponentSlider;
import blob.abs.SaturationPicker;
import blob.chart.Chart;
import blob.textinput.TextPrompt;
import blob.util.Strings;
import blob.ui3.ChoicePopup;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;
import blob.shader.ShaderException;
import blob.stage.ScreenManager;
import blob.menu.Handles;
import blob.aqo.MainThreadTask;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.binding.DerivedBinding;
import blob.color.Color;
import blob.color.ColorPacking;
import blob.color.HsvModel;
import blob.color.HsvColor;
import blob.effect.Effect;
import blob.act.TextLabel;
import blob.editors.Chooser;
import blob.param.ParamFactory;
import blob.widget.Widget;

/** A popup for editing a color array that is used as a solid color or
 *  as a gradient of up to four colors. */
public final class ColorEditor extends PopupBase implements ChangeListener<Color>
{
  /** Selects the color type and the color to edit. */
  private final GradientPanel typePanel;

  /** Edits the selected color; stays null if its shader fails. */
  private ColorPickerPanel shader;

  /** The color being edited. */
  private final ValueModel<Color> color = ParamFactory.create(null);

  /** This is the currently bound array of colors. */
  private final ValueModel<Color[]> colors;

  /** This is a color clipboard. */
  private final ArrayHolder clipboard;

  /**
   * Shows the selected color as hex text; the constructor binds it through `HexFormatter`, so
   * typing edits the color in place.
   */
  private final TextPrompt hexField = new TextPrompt(context, "Hex");

  /**
   * `copy` is the clipboard shared with other editors, and `colorsData` holds the array being
   * edited; the array must hold at least one color, because element 0 is read at once.
   */
  public ColorEditor(final ScreenManager context, ArrayHolder copy, ParamFactory colorsData)
  {
    super(context);
    clipboard = copy;
    colors = colorsData;

    // start with the first color selected
    color.addListener(this);
    // Selects element 0 itself, so later edits through `color` change the array's element
    // directly, and identity checks such as those in `updateSwatches` and the reset code can find
    // it.
    color.update(((Color[]) colorsData.getValue())[0], this);

    // The panel shares both models, so a swatch click changes the same selection that the picker
    // and the hex field edit.
    typePanel = new GradientPanel(context, color, colorsData);
    hexField.bind(new HexFormatter(color));
    addChild(typePanel);
    addChild(hexField);

    // the picker is created and bound on the main thread
    new MainThreadTask(() ->
    {
      // `postAndWait` blocks the constructor until this task has run, so `shader` is either set or
      // left null by the time the constructor returns.
      try
      {
        shader = new ColorPickerPanel(context);
      }
      catch (ShaderException e)
      {
        MessageDialog.showError(
          context, "Shader error", Strings.wrap(e.getMessage(),
                                            150)).show();

        // On failure the picker is never added, and the reset menu item does nothing because
        // `shader` stays null.
        return;
      }

      ColorPickerPanel picker = shader;
      // A copy taken when the popup opens; the "Selected" reset restores colors from it by index.
      picker.colors = ColorPacking.copyOf((Color[]) colorsData.getValue());
      picker.colorsModel = colorsData;
      picker.colorModel = color;
      // All three channel sliders and the alpha slider edit the same `color` model.
      picker.sliderRow.first.setModel(color);
      picker.sliderRow.second.setModel(color);
      picker.sliderRow.third.setModel(color);
      picker.alphaSlider.setModel(color);

      // Hue, saturation and value controls work on this view of `color`, so they change the same
      // selected color.
      HsvModel hsv = new HsvModel(color);
      SaturationPicker saturationPicker = picker.saturationPicker;
      GridEffect.HueGrid plane = saturationPicker.view;
      plane.hsvBinding = hsv;
      plane.hsvBinding.addListener(plane);
      // The listener is registered first, then the current value is pushed once, so the grid
      // starts in step with the color.
      plane.updateHue(plane.hsvBinding.getValue());
      saturationPicker.setModel(hsv);

      ComponentSlider hueSlider = picker.componentSlider;
      hueSlider.setBinding(new ComponentSlider.ComponentValue(hsv, hueSlider.channel));
      GridEffect.HsvGrid strip = hueSlider.slider;
      strip.hsvBinding = hsv;
      strip.hsvBinding.addListener(strip);
      strip.updateHsv(strip.hsvBinding.getValue());
      // The slider listens to the HSV model and is also fed the current value once, like the grids
      // above.
      hsv.addListener((ChangeListener) hueSlider);
      HsvColor current = hsv.getValue();
      hueSlider.dataChanged(current, hsv);

      // `hueBar` follows the live array, while `valueBar` shows the snapshot taken at open.
      picker.bindSwatch(picker.hueBar, colorsData);
      picker.bindSwatch(picker.valueBar, ParamFactory.create(picker.colors));
      // Added only after every binding is done, so layout never sees a half-bound picker.
      addChild(shader);
    }).postAndWait();
  }

  @Override
  public final void dispose()
  {
    super.dispose();
    // Unregisters after the base disposal, so this editor stops forwarding color edits to the
    // array.
    color.removeListener(this);
  }

  @Override
  public final void buildMenu(final Handles menu)
  {
    // The ids given here (1 copy, 2 paste, 0 reset) are the values `menuItemSelected` receives as
    // `pointer`.
    menu.addItem(1, "Copy", "copy", 0);
    menu.addItem(2, "Paste", "paste", 0);
    menu.addItem(0, "Reset", "undo", 0);
  }

  @Override
  public final void menuItemSelected(final int pointer, final Widget instance)
  {
    if (pointer == 0)
    {
      // Both reset paths use the picker's snapshot, so reset is unavailable when the picker
      // failed.
      if (shader == null)
        return;
      // reset either all or color based on array size
      if (colors.getValue().length > 1)
        new ChoicePopup(context, "Reset colors", new String[]{"All", "Selected"}, selected ->
        {
          // Choice 0 is "All"; any other choice resets only the selected color.
          if (selected == 0)
          {
            shader.commitColors();
            return;
          }

          // Finds the selected color's index in the live array and copies the snapshot element at
          // that index over it; if the array has grown past the snapshot, for example from 2 to 4
          // colors with element 3 selected, snapshot element 0 is used.
          Color selectedColor = shader.colorModel.getValue();
          Color[] arrays = shader.colorsModel.getValue();
          for (int i = 0; i < arrays.length; i++)
            if (arrays[i] == selectedColor)
            {
              selectedColor.copyFrom(shader.colors[i < shader.colors.length ? i : 0]);
              shader.colorModel.setContext(shader);
              return;
            }
        }).show();
      else
        shader.commitColors();
    }
    else if (pointer == 1)
    {
      // The local shadows the field; the lambda below captures this array.
      Color[] colors = this.colors.getValue();
      if (colors.length > 1)
        new ChoicePopup(context, "Copy colors", new String[]{"All", "Selected"}, selected ->
        {
          // Both choices store copies, so later edits do not reach the clipboard.
          if (selected == 0)
            clipboard.setArrays(ColorPacking.copyOf(colors));
          else
            clipboard.setArrays(new Color[]{color.getValue().copy()});
        }).show();
      else
        clipboard.setArrays(ColorPacking.copyOf(colors));
    }
    else if (pointer == 2)
    {
      // Null means nothing has been copied yet.
      Color[] colors = this.clipboard.getArrays();
      if (colors == null)
        return;

      Color[] currentColors = this.colors.getValue();
      if (currentColors.length > 1)
        new ChoicePopup(context, "Paste colors", new String[]{"To all", "To selected"}, selected ->
        {
          if (selected == 0)
          {
            // Only the overlapping part is pasted: with 1 clipboard color and 3 current colors,
            // only element 0 changes. Colors are overwritten in place, so the selected reference
            // stays valid.
            int min = Math.min(colors.length, currentColors.length);
            for (int i = 0; i < min; i++)
              currentColors[i].copyFrom(colors[i]);

            color.setContext((Object) this);
          }
          else
          {
            // Pastes the first clipboard color into the selected color.
            color.getValue().copyFrom(colors[0]);
            color.setContext((Object) this);
          }
        }).show();
      else
      {
        // A single color array gets the first clipboard color without asking.
        color.getValue().copyFrom(colors[0]);
        color.setContext((Object) this);
      }
    }
  }

  /**
   * Converts in both directions between the selected color and hex text.
   */
  static final class HexFormatter extends DerivedBinding<Color, String>
  {
    public HexFormatter(ValueModel<Color> source)
    {
      super(source);
    }

    @Override
    public final String toView(final Color value)
    {
      // Gives an empty string for a null color.
      if (value == null)
        return "";

      String hex;
      // The unsigned shift isolates the top byte without sign extension. For 0xFF112233, the
      // reversed bytes are 0x332211FF; shifting by 8 and masking gives 0x332211, so the text is
      // "332211".
      if (value.argb >>> 24 == 255)
      {
        // fully opaque, so the alpha byte is left out
        hex = Strings.pad(Integer.toHexString((Integer.reverseBytes(value.argb))
                                                >> 8 & 0x00FFFFFF), 6, '0', false);
      }
      else
        hex = Strings.pad(Integer.toHexString(Integer.reverseBytes(value.argb)), 8, '0', false);
      // Adds a "#" prefix to the padded hex digits.
      return "#"+hex;
    }

    @Override
    public final void update(final String value, final Object ctx)
    {
      // Copies into the existing `Color` rather than replacing it, so the array element keeps its
      // identity.
      Color model = source.getValue();
      // Removes "#" and "0x" wherever they occur in the text.
      String prepared = value.replace("#", "").replace("0x", "");
      int el;
      try
      {
        // Parsing as a long lets 8-digit values above 0x7FFFFFFF parse before they are cut to an
        // int. Empty or non-hex input leaves the color unchanged.
        el = (int)Long.parseLong(prepared, 16);
      }
      catch (NumberFormatException e)
      {
        return;
      }

      // With fewer than 8 digits, such as "332211", the value is read with `fromAbgr`; with 8 or
      // more, it is read with `fromRgba`.
      if (prepared.length() < 8)
      {
        model.copyFrom(Color.fromAbgr(el));
        source.setContext(ctx);
      }
      else
      {
        model.copyFrom(Color.fromRgba(el));
        source.setContext(ctx);
      }
    }
  }

  /**
   * A fixed size that ignores `maxWidth`.
   */
  @Override
  public final float fitWidth(final float maxWidth)
  {
    return Dimens.base * 500;
  }

  @Override
  public final float computeHeight(final float width, final float height)
  {
    return Dimens.base * 350;
  }

  @Override
  protected final void layoutContent(final float x, final float y, final float width, final float height)
  {
    // Places the type panel on the left, the picker in the center (null if its shader failed), and
    // the hex field on the right.
    DockLayout utilsLayout = new DockLayout(Dimens.margin);
    utilsLayout.setLeft(typePanel);
    utilsLayout.center = shader;
    SpacedLayout positioner = new ListBuilder(0, Dimens.margin);
    positioner.addChild(hexField);
    utilsLayout.setRight(positioner.getLayout());
    utilsLayout.getLayout().layout(x, y, width, height);
  }

  @Override
  public final void dataChanged(final Color value, final Object source)
  {
    // a change of the selected color is a change of the color array
    this.colors.setContext(source);
  }

  /** Lets the user choose a solid color or a gradient of up to four
   *  colors and select the color to edit. */
  final static class GradientPanel
      extends Effect implements Attachable, ChangeListener<Color[]>
  {
    /** The current gradients to edit. */
    private final ValueModel<Color[]> colorsSource;

    /** The color currently being edited. */
    private final ValueModel<Color> selectedColor;

    /** One swatch per color. */
    private final ColorSwatch[] swatches;

    /** The preview panel for the palette. */
    private final Chart palette = new Chart(context);

    private final TextLabel typeLabel = new TextLabel(context, "Color type");
    private final Chooser typeSelector = new Chooser(context, "Color type");

    /** The index of the selected color type, 0-3. */
    private final ValueModel<Integer> gradientCount = ParamFactory.create(0);
    /**
     * `selection` and `brushes` are the editor's own models.
     */
    public GradientPanel(final ScreenManager context, final ValueModel selection,
                         final ParamFactory brushes)
    {
      super(context);
      selectedColor = selection;
      colorsSource = brushes;

      addChild(palette);
      String[] items = {"Solid", "Gradient 2", "Gradient 3", "Gradient 4"};
      typeSelector.bind(gradientCount, items);
      // Each time the type changes, the array is resized to the new length. Choosing "Gradient 4"
      // with 2 colors gives 4 colors, where elements 2 and 3 are copies of element 0. Passing
      // `this` as context makes `setColors` skip the feedback update of `gradientCount`.
      gradientCount.addListener((data, listenerContext) ->
      {
        Color[] arrays;

        // index 0 is a solid color, i.e. one color
        int updateSize = data + 1;
        if ((arrays = colorsSource.getValue()).length > updateSize)
        {
          // Shrinking keeps the leading colors.
          Color[] updated = new Color[updateSize];
          System.arraycopy(arrays, 0, updated, 0, updateSize);
          colorsSource.update(updated, this);
        }
        else if (arrays.length < updateSize)
        {
          Color[] updated = new Color[updateSize];
          System.arraycopy(arrays, 0, updated, 0, arrays.length);
          for (int i = arrays.length; i < updateSize; i++)
            updated[i] = arrays[0].copy();
          colorsSource.update(updated, this);
        }
      });

      // Four swatches always exist; `updateSwatches` disables those beyond the array's length.
      swatches = new ColorSwatch[4];
      for (int i = 0; i < 4; i++)
      {
        swatches[i] = new ColorSwatch(context, i);
        // Each swatch gets its index and this panel as target.
        swatches[i].target = this;
        addChild(swatches[i]);
      }

      addChild(typeSelector);
      addChild(typeLabel);
      colorsSource.addListener(this);

      // A null context makes `setColors` set the type from the array's length.
      setColors((Color[]) brushes.getValue(), null);
    }

    private void setColors(Color[] colors, Object listenerContext)
    {
      // Swatches are refreshed on every change, but a resize made by this panel does not feed back
      // into the type; for example, 3 colors give type index 2, "Gradient 3".
      updateSwatches();
      if (listenerContext == this)
        return;

      gradientCount.update(colors.length - 1, this);
    }

    @Override
    public final void dispose()
    {
      super.dispose();
      colorsSource.removeListener(this);
    }

    private void updateSwatches()
    {
      Color[] colors = colorsSource.getValue();
      for (int i = 0; i < swatches.length; i++)
        if (i >= colors.length)
          swatches[i].setEnabled(false);
        else
        {
          final Color color = colors[i];
          // Selection is decided by identity, matching how `color` holds the array element itself.
          boolean selected = selectedColor.getValue() == color;

          ColorSwatch swatch = swatches[i];
          // The swatch shows the color's alpha value.
          swatch.setAlpha(ColorPacking.alphaOf(color));
          swatch.updateState(selected);
          swatch.setEnabled(true);
        }
    }

    @Override
    public final LayoutNode buildLayout()
    {
      SpacedLayout patch = new ListBuilder(0, Dimens.margin);
      patch.addChild(typeSelector);
      for (ColorSwatch swatch : swatches)
      {
        // Every swatch gets a fixed size of 70 by 50 base units.
        swatch.setSize(Dimens.base * 70, Dimens.base * 50);
        patch.addChild(swatch);
      }

      return new CompositeLayout(
        typeLabel, palette, patch.getLayout()).getLayout();
    }

    @Override
    public final void onClick(int pointer)
    {
      // A pointer past the array's end selects element 0; with 2 colors, pointer 3 selects element
      // 0.
      Color[] patches = colorsSource.getValue();
      if (pointer >= patches.length)
      {
        selectedColor.update(patches[0], this);
        updateSwatches();
      }
      else
      {
        selectedColor.update(patches[pointer], this);
        updateSwatches();
      }
    }

    @Override
    public final void dataChanged(final Color[] value, final Object source)
    {
      // The source is passed on, so changes made by this panel are recognised.
      setColors(value, source);
    }
  }
}
