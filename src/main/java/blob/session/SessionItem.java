package blob.session;

import blob.button.Button;
import blob.recording.Session;
import blob.stage.ScreenManager;

/**
 * The row of a session in a list of recording sessions; it shows the session's name.
 */
public class SessionItem extends Button {
    public final Session session;

    public SessionItem(ScreenManager context, Session session) {
        super(context, session.getName());
        this.session = session;
    }
}
