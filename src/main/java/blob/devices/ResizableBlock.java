package blob.devices;

/**
 * Marks a rack block whose size can be changed; its rack page offers a Resize action.
 */
public interface ResizableBlock {
}
