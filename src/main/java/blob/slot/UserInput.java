package blob.slot;

import blob.model2.ValueModel;

/**
 * A routing block of the user routing inputs.
 */
public class UserInput extends BlockInput {

    public UserInput(String label, int index, ValueModel<Integer> block, int count) {
        super(label, index, block, count);
    }
}
