/*
 * A rotary knob widget that keeps its position as a normalized value in angle and mirrors it to
 * and from a Float value model, converting through a ColorValue range that normalizes, snaps,
 * denormalizes and formats. Every binding method ends in bindSourceFull, which moves this knob's
 * listener to the new model, applies the range and replays the shared selected-parameter model so
 * the highlight is right. Touch, drag, scroll and swipe input move angle through setValue, and
 * commitValue then writes the snapped value back with this knob as the source, so the echo that
 * comes back is ignored. Subclasses supply getBaseSize, refreshState and updateVisual.
 */
package blob.knob;

import blob.block.BlockIndex;
import blob.context.Context;
import blob.amf.FineEditorPanel;
import blob.touch.SwipeView;
import blob.math.MathUtil;
import blob.model.SimpleValueModel;
import blob.tree4.ContainerNode;
import blob.tree4.TypedKey;
import blob.style.ColorValue;
import blob.ui3.PopupFactory;
import blob.stage.ScreenManager;
import blob.knob.KnobSettings;
import blob.act.TextLabel;
import blob.base.DragListener;
import blob.clrouting.Attachable;
import blob.clrouting.Callback;
import blob.clrouting.InputListener;
import blob.clrouting.ValueListener;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.widget.Widget;

public abstract class AbstractKnob extends Widget
    implements Attachable, ValueListener<Object>, InputListener, PopupFactory, ChangeListener, Callback<Object>, DragListener {

  public boolean readOnly = false;
  public ColorValue range;
  /**
   * Defaults to the shared EMPTY model, which isBound compares against by identity and dispose
   * restores.
   */
  public ValueModel<Float> valueSource = SimpleValueModel.EMPTY;
  /**
   * Asked by sendAction for the fine-editor panel; by default this knob, whose create builds a
   * FineEditorPanel from the current style.
   */
  public PopupFactory owner = this;
  /**
   * active is set by setDebugMode and gates scrolled; pressed is true from touchDown until touchUp
   * and makes onValueChanged drop model updates so they cannot fight the drag.
   */
  private boolean active, pressed = false;
  protected final TextLabel titleLabel = new TextLabel(context, "", 0, 0),
      valueLabel = new TextLabel(context, "", 0, 0);
  /**
   * This knob is passed for all five listener roles of the swipe handler.
   */
  protected final SwipeView touchHandler = new SwipeView(this, this, this, this, this);
  protected KnobSettings style;
  /**
   * Current normalized position; setValue clamps it and commitValue snaps it before writing it
   * out.
   */
  protected float angle;
  protected boolean sourceBound = false;
  /**
   * The selected parameter shared through the mix service's channel state, or a local model when
   * there is no app; sourceListener watches it.
   */
  private final ValueModel<ValueModel<Float>> sourceBindings;
  private final ChangeListener<ValueModel<Float>> sourceListener = new ValueObserver();

  final class ValueObserver implements ChangeListener {
    public final void dataChanged(Object value, Object source) {
      // sourceBound is true only when the newly selected parameter is this knob's own source;
      // refreshState then picks the hover style.
      AbstractKnob.this.sourceBound = AbstractKnob.this.valueSource == (ValueModel<?>) value;
      AbstractKnob.this.refreshState();
    }
  }

  public AbstractKnob(ScreenManager c) {
    super(c);
    Context st = new Context(c);
    // The initial knob style comes from the mixer preferences.
    this.style = st.app.preferences.mixerSettings.getKnobState();

    Context st2 = new Context(c);
    // With no app the selection stays null and no listener is added.
    if (st2.app == null) sourceBindings = new SimpleValueModel<>(null);
    else {
      sourceBindings = st2.mixService.channelState.selectedValue;
      sourceBindings.addListener(sourceListener);
    }
  }

  public void setAlpha(float f) {
    titleLabel.setTintPacked(f);
    valueLabel.setTintPacked(f);
  }

  public final TextLabel getTitleLabel() {
    return titleLabel;
  }

  public final void setStyle(KnobSettings selector) {
    this.style = selector;
  }

  /**
   * Re-reads the model's current value through the new range, then sets drag speed as base size
   * times the ratio at style.ratioIndex, using ratios[4] when the index is out of bounds; a base
   * size of 0.09 and a ratio of 2 would give 0.18. The threshold is the smaller of 0.01 and the
   * range step: a step of 0.005 gives 0.005, a step of 0.1 gives 0.01.
   */
  public void setRange(ColorValue r) {
    this.range = r;

    float len = getBaseSize();
    if (valueSource != null) onValueChanged(valueSource.getValue(), null);

    var index = style.ratioIndex;
    float k =
        (index >= 0 && index < KnobSettings.ratios.length)
            ? KnobSettings.ratios[index]
            : KnobSettings.ratios[4];

    touchHandler.dragSpeed = len * k;
    touchHandler.threshold = Math.min(0.01f, r.step);
  }

  public void bindTitle(ValueModel<String> source) {
    titleLabel.bindText(source);
  }

  /**
   * bindValue, bindKey and bind disable the knob when the container is null; otherwise they look
   * up the property and pass it to bindSource.
   */
  public final void bindValue(ContainerNode node, TypedKey key) {
    if (node == null) {
      setEnabled(false);
    } else bindSource(node.getProperty(key));
  }

  public final void bindKey(ContainerNode node, String key) {
    if (node == null) {
      setEnabled(false);
    } else bindSource(node.findProperty(key));
  }

  public final void bind(BlockIndex<?> block, String key) {
    if (block == null) {
      setEnabled(false);
    } else bindSource(block.getParam(key));
  }

  /**
   * Uses the model's own style as the range and the range's name as the title.
   */
  public final void bindSource(ValueModel<Float> source) {
    if (source == null) {
      setEnabled(false);
      return;
    }
    var r = source.getStyle();
    // The field is set here as well as in setRange, which bindSourceFull calls.
    range = r;
    bindSourceFull(source, range, range.getName());
  }

  /**
   * Like bindSource, but the caller's key becomes the title.
   */
  public final void bindSourceKey(ValueModel<Float> source, String key) {
    if (source == null) {
      setEnabled(false);
      return;
    }
    var r = source.getStyle();
    bindSourceFull(source, r, key);
  }

  public final void bindSourceRange(ValueModel<Float> source, ColorValue range) {
    if (source == null) {
      setEnabled(false);
      return;
    }
    bindSourceFull(source, range, range.getName());
  }

  /**
   * A null source disables the knob and leaves the previous binding in place. Otherwise this adds
   * a listener to newSource after removing the one on the old source.
   */
  public void bindSourceFull(ValueModel<Float> newSource, ColorValue range, String key) {
    if (newSource == null) {
      setEnabled(false);
      return;
    }
    setEnabled(true);
    setTitle(key);
    // Detaching first stops the old model from notifying this knob; on the first bind the old
    // model is the shared EMPTY.
    valueSource.removeListener(this);
    this.valueSource = newSource;
    valueSource.addListener(this);
    if (range != null) setRange(range);
    // Replays the current selection so sourceBound and the style show whether the new source is
    // already selected.
    sourceListener.dataChanged(sourceBindings.getValue(), null);
  }

  public final boolean isBound() {
    return valueSource != SimpleValueModel.EMPTY;
  }

  @Override
  public void dispose() {
    titleLabel.dispose();
    if (valueSource != null) {
      valueSource.removeListener(this);
      valueSource = SimpleValueModel.EMPTY;
    }
  }

  @Override
  public void updateListeners() {
    // Detaches from the shared selection before the base class handles its listeners.
    sourceBindings.removeListener(sourceListener);
    super.updateListeners();
  }

  public final void setTitle(String s) {
    // A title bound to a text source keeps it, and s is ignored.
    if (!titleLabel.hasTextSource()) titleLabel.setText(s);
  }

  public final void setValueText(String s) {
    valueLabel.setText(s);
  }

  protected abstract float getBaseSize();

  @Override
  public void onBoundsChanged() {}

  /* =====   INPUT   ===== */

  public final void onValueChanged(Float sender, Object source) {
    // Skips updates while pressed, updates sent by this knob (commitValue passes this) and any
    // update when no range is set.
    if (pressed || source == this || range == null) return;
    var v = range.normalize(sender);
    setValue(v);
    updateValueText(v);
  }

  @Override
  public boolean touchDown(float x, float y, int pointer) {
    // Without a range the knob refuses the touch, and false lets it go elsewhere.
    if (range == null) return false;
    setPressed(true);

    touchHandler.onTouchDown(x, y, pointer);
    // Publishes this knob's model as the selected parameter, which sets sourceBound through each
    // listening knob's observer.
    if (valueSource != null) sourceBindings.update(valueSource, this);
    return true;
  }

  @Override
  public void touchDragged(float x, float y) {
    // Only drags that began with a touchDown on this knob are handled.
    if (!pressed) return;
    touchHandler.hitTest(x, y);
  }

  @Override
  public void touchUp(float x, float y, int pointer) {
    if (!pressed) return;
    setPressed(false);

    touchHandler.release();
    // Re-applies the current angle and writes it to the model once the finger lifts.
    setValue(angle);
    commitValue();
  }

  protected final void setPressed(boolean b) {
    pressed = b;
    refreshState();
  }

  protected abstract void refreshState();

  @Override
  public final boolean isInteractive() {
    return !pressed;
  }

  /* =====   GETTERS   ===== */

  public final boolean isPressed() {
    return pressed;
  }

  public final boolean isActive() {
    return active;
  }

  @Override
  public boolean scrolled(float a, float b) {
    // Needs a range and the active flag. The step is -b times the larger of the range step and
    // 0.025: a step of 0.01 and b = 1 give -0.025, a step of 0.1 and b = -2 give +0.2; the result
    // is snapped, clamped and committed.
    if (range == null || !active) return false;
    var r = range;
    var h = angle;
    var sm = -b * Math.max(r.step, 0.025f);

    setValue(MathUtil.clamp(r.snap(h + sm)));
    commitValue();
    return true;
  }

  @Override
  public void setDebugMode(boolean active) {
    this.active = active;
    refreshState();
  }

  @Override
  public final boolean isDirty() {
    return true;
  }

  public final void setValue(float a) {
    // Every position change passes through here, so subclasses redraw in updateVisual from the
    // clamped value.
    angle = MathUtil.clamp(a);
    updateVisual(angle);
  }

  protected abstract void updateVisual(float a);

  @Override
  public void scrollBy(float a) {
    // A relative move that is written to the model at once.
    setValue(angle + a);
    commitValue();
  }

  private void commitValue() {
    // Snaps in normalized space, then denormalizes; an equal model value means no write and no
    // text update.
    if (range == null) return;
    float v = range.snap(angle);
    var v2 = range.denormalize(v);
    if (v2 == valueSource.getValue()) return;
    valueSource.update(v2, this);

    updateValueText(v);
  }

  public void updateValueText(float v) {
    // The range formats the normalized value for display.
    String s = range.format(v);
    valueLabel.setText(s);
  }

  @Override
  public void onClick(int button) {
    // Clicks, double clicks and long clicks each take an action code from the style and share
    // handleAction.
    handleAction(style.clickAction);
  }

  /**
   * A double tap that the swipe handler reports; the same as onSelect.
   */
  @Override
  public final void call(int action, Object target) {
    onSelect(action, target);
  }

  /**
   * A drag that the swipe handler reports; the same as scrollBy.
   */
  @Override
  public final void onTap(float delta) {
    scrollBy(delta);
  }

  @Override
  public final void onSelect(int action, Object target) {
    handleAction(style.doubleClickAction);
  }

  @Override
  public void onLongClick(int timeMs) {
    handleAction(style.longClickAction);
  }

  @Override
  public final FineEditorPanel create(ScreenManager c) {
    return new FineEditorPanel(c, style);
  }

  // 2 resets to the default position, 1 opens the fine editor
  protected final boolean handleAction(int action) {
    // Reset moves the knob through setValue only; commitValue is not called here. Codes 1 and 2
    // report true even when nothing was done; any other code returns false.
    if (action == 2) {
      if (range != null) setValue(range.getDefault());
      return true;
    }
    if (action == 1) {
      if (valueSource != null) sendAction();
      return true;
    }
    return false;
  }

  protected void sendAction() {
    // No editor opens without a range or when readOnly is set; the panel from owner edits the same
    // model and range.
    if (range == null || readOnly) return;
    FineEditorPanel w = owner.create(context);
    w.bind(valueSource, range);
    w.show();
  }

  @Override
  public void dataChanged(Object value, Object source) {
    // The model's values must be Floats, or this cast fails.
    onValueChanged((Float) value, source);
  }
}
