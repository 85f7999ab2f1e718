package blob.paths;

/**
 * Parameter paths of the console's scene list and output ports.
 */
public class ParamPaths {

    /**
     * The info node of a scene of the first bank; its title, data type and comment lie under it.
     */
    public static String scenePath(int index) {
        return "SceneStatus/Bank," + 0 + "/Info," + index;
    }

    /**
     * The patch source of a local output port.
     */
    public String outputPortPath(int index) {
        return "Processing/Local/OutputPort," + index + "/Patch/Source";
    }
}
