package blob.session;

import blob.channel.Channel;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.storage.AppFolder;
import blob.web.Tokens;

/**
 * The user settings of the running session: the name of the settings last loaded or saved, the
 * folder they are kept in, the account's sign-in tokens and its plan.
 */
public class Session {
    public final ValueModel<String> currentName;
    /**
     * Null when storage was not ready.
     */
    private final AppFolder folder;
    /**
     * The sign-in tokens of the account; null while signed out.
     */
    public Tokens tokens;
    public final Plan plan = new Plan();
    /**
     * The console of the running session, whose data tree the data tree screen shows; null before
     * the session has started.
     */
    public final ValueModel<Channel> project = ParamFactory.create((Channel) null);

    public Session(ValueModel<String> currentName, AppFolder folder) {
        this.currentName = currentName;
        this.folder = folder;
    }

    public final AppFolder getFolder() {
        return folder;
    }

    public final boolean hasTokens() {
        return tokens != null;
    }

    /**
     * Writes the sign-in tokens into the session file of the folder; signed out, the file keeps no
     * tokens.
     */
    public final void save() {
        ApplicationContext context = new ApplicationContext();
        if (tokens != null) {
            context.put("access_token", tokens.accessToken);
            context.put("refresh_token", tokens.refreshToken);
            context.put("token_type", tokens.tokenType);
            context.putValue("expires_in", tokens.expiresIn);
        }
        folder.atomicSave("session.json", file -> new ConfigFileWriter().write(context, file));
    }

    /**
     * The account's plan: restricted unless the account server grants more.
     */
    public static final class Plan {
        public boolean restricted = true;
    }
}
