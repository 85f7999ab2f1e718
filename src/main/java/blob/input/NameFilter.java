package blob.input;

import blob.names.NameValidators;
import blob.validate.Validator;

/**
 * Accepts the text typed as a name when it passes the name checks: no control characters and at
 * most 30 characters.
 */
public final class NameFilter implements TextFilter
{
      private final Validator[] validators = NameValidators.defaults();

      @Override
      public boolean onTextEntered(String proposed)
      {
            for (Validator validator : validators)
            {
                  if (!validator.isValid(proposed))
                  {
                        return false;
                  }
            }
            return true;
      }
}
