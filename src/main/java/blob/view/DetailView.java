package blob.view;

/**
 * The place of a channel that shows one detail section at a time, such as its compressor or its
 * gate; a mode switch shows another section there.
 */
public interface DetailView {
    Section current();

    void show(Section section);

    /**
     * A section that the detail place can show; refresh tells its views that its values are to
     * be read again.
     */
    interface Section {
        void refresh();
    }
}
