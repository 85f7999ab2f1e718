package blob.stream;

import blob.block.Section;

public interface Listener {
    void onStart(Section block);

    void onFinish(Section block);
}
