package blob.pack;

/**
 * A feature licence that no console model stands for, known by its title.
 */
public final class TitledPack extends Pack {
    private final String title;

    public TitledPack(String id, String title) {
        super(id);
        this.title = title;
    }

    @Override
    public final String getName() {
        return title;
    }
}
