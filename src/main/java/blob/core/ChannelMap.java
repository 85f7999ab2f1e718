package blob.core;

/**
 * Where a channel's values lie in the console's model: the ids of its own values, of its inserts,
 * inputs and outputs, and of the label tables of its inputs.
 */
public interface ChannelMap
{
	int insertIndex(int insNumber);

	int firstIndex();

	int secondIndex();

	int thirdIndex();

	int outputIndex(int output);

	int inputIndex(int input);

	String firstLabel(int input);

	String secondLabel(int input);

	String thirdLabel(int input);

	String fourthLabel(int input);
}
