package blob.page;

import blob.tree4.TypedKey;

/**
 * Keys under which pages put their controls.
 */
public final class PageKeys {
    private PageKeys() {
    }

    /**
     * Keys of the output page.
     */
    public static final class Output {
        public static final TypedKey<Integer> MODE = TypedKey.of("mode");

        private Output() {
        }
    }
}
