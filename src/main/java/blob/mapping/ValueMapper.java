package blob.mapping;

import blob.model2.ValueModel;

/**
 * Maps the value of a node to a level from 0 to 1 and to its text, and back.
 */
public interface ValueMapper {
	void bind(ValueModel<?> model);

	void release();

	float getLevel();

	void setLevel(float level, Object source);

	String format();
}
