package blob.message;

/**
 * A message that a console sends on its own, outside any request, to be handed to the event tree.
 */
public class Event extends Message {
}
