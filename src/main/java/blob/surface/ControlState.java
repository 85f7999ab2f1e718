/*
 * Getters and setters for a control's position, level and touch flag, plus its optional text
 * labels.
 */
package blob.surface;

import blob.options.Option;

public interface ControlState {

    public int getPosition();

    public void setPosition(int position);

    public int getLevel();

    public void setLevel(int value);

    public boolean isTouched();

    public void setTouched(boolean value);

    public Option<String>[] getLabels();
}
