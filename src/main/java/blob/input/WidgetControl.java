/*
 * Operations for driving a widget: show2 and hide, enabling and visibility, placing it by an
 * extent, and attaching validator choices, a text filter and a text prompt theme.
 */
package blob.input;

import blob.clrouting.Extent;
import blob.textinput.TextPrompt;
import blob.validate.Validator;

import java.util.List;

public interface WidgetControl
{
      void show2();
      void hide();
      void setEnabled2(boolean value);
      void setVisible(boolean value);
      void setExtent(Extent extent);
      void setChoices(List<Validator> choices);
      void setTextFilter(TextFilter filter);
      void setTheme(TextPrompt theme);
}
