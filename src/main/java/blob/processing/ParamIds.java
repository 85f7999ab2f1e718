package blob.processing;

import blob.choice.Choice;
import blob.data.ObservableValue;
import blob.eqlink.EqTarget;
import blob.model.Item;

/**
 * Source of a key filter: the value that selects the key, the keys to choose from, and the EQ the
 * filter drives.
 */
public interface ParamIds {

    ObservableValue<Integer> getKeyValue();

    Choice<Item>[] getKeyChoices();

    EqTarget getEqTarget();
}
