package blob.mapping;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.style.ColorValue;

/**
 * The plain value mappers: none, and one that maps a float value on its model's scale.
 */
public final class ValueMappers {
	/**
	 * Bound to nothing: level 0 and no text.
	 */
	public static final ValueMapper NONE = new ValueMapper() {
		@Override
		public void bind(ValueModel<?> model) {
		}

		@Override
		public void release() {
		}

		@Override
		public float getLevel() {
			return 0f;
		}

		@Override
		public void setLevel(float level, Object source) {
		}

		@Override
		public String format() {
			return "";
		}
	};

	private ValueMappers() {
	}

	/**
	 * Maps a numeric value through its model's scale, and a switch to the levels 1 and 0; the
	 * listener hears of every change of the bound value.
	 */
	public static ValueMapper scaled(final ChangeListener<Object> listener) {
		return new ScaledMapper(listener);
	}

	private static final class ScaledMapper implements ValueMapper {
		private final ChangeListener<Object> listener;
		private ValueModel<Object> model;

		ScaledMapper(ChangeListener<Object> listener) {
			this.listener = listener;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void bind(ValueModel<?> model) {
			this.model = (ValueModel<Object>) model;
			this.model.addListener(listener);
		}

		@Override
		public void release() {
			if (model != null) {
				model.removeListener(listener);
				model = null;
			}
		}

		@Override
		public float getLevel() {
			if (model != null && model.getValue() instanceof Boolean) {
				return (Boolean) model.getValue() ? 1f : 0f;
			}
			if (model == null || !(model.getValue() instanceof Number)) {
				return 0f;
			}
			final float value = ((Number) model.getValue()).floatValue();
			final ColorValue scale = model.getStyle();
			return scale == null ? value : scale.normalize(value);
		}

		@Override
		public void setLevel(float level, Object source) {
			if (model != null && model.getValue() instanceof Boolean) {
				model.update(level >= .5f, source);
				return;
			}
			if (model == null || !(model.getValue() instanceof Number)) {
				return;
			}
			final ColorValue scale = model.getStyle();
			model.update(scale == null ? level : scale.denormalize(level), source);
		}

		@Override
		public String format() {
			if (model == null) {
				return "";
			}
			final ColorValue scale = model.getStyle();
			return scale == null ? String.valueOf(model.getValue()) : scale.format(getLevel());
		}
	}
}
