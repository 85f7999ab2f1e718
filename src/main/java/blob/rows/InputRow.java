package blob.rows;

import blob.strip.StripRow;

/** A strip row that shows one input channel, by its number. */
public class InputRow extends StripRow
{
  public InputRow(int index)
  {
    super(index);
  }
}
