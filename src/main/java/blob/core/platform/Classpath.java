package blob.core.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

/**
 * Resources bundled with the program, looked up on its class path.
 */
public final class Classpath {
    private Classpath() {
    }

    public static FileHandle open(String path) {
        return Gdx.files.classpath(path);
    }
}
