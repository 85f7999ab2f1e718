package blob.mix;

import blob.edit.EditContext;

/**
 * The projects of the app: the one open in its session.
 */
public final class Projects {
    public final Open current;

    public Projects(MixService app) {
        this.current = new Open(app);
    }

    /**
     * The project open in the app's session, its edit context.
     */
    public static final class Open {
        private final MixService app;

        Open(MixService app) {
            this.app = app;
        }

        /**
         * Whether the open project has nothing left to write; true while none is open.
         */
        public boolean isSaved() {
            final EditContext project = app.project;
            return project == null || project.isSaved();
        }
    }
}
