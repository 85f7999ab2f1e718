package blob.provider;

import blob.model2.ValueModel;
import blob.options.Option;
import blob.sends.SendTarget;

import java.util.List;

/**
 * Gives a strip the send targets it can pick from and the value that holds the picked one.
 */
public interface SendProvider {
	List<Option<SendTarget>> getSends();

	ValueModel<Integer> getSelection();
}
