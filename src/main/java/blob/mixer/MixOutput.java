package blob.mixer;

/**
 * One hardware variant of a console model: its shown name and its number within the model.
 */
public final class MixOutput {
    public final String name;
    public final int number;

    public MixOutput(String name, int number) {
        this.name = name;
        this.number = number;
    }
}
