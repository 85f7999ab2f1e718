package blob.remote;

import blob.api.ApiException;
import blob.api.AppApi;
import blob.license.LicenseManagerImpl;

import java.io.IOException;

/**
 * A request to the application server that runs in the background; {@link #initialize()} must
 * run first, on the task's own thread.
 */
public abstract class ApiTask implements Runnable {
    protected final AppApi api;
    protected final TaskListener host;
    protected final LicenseManagerImpl licenses;
    protected Client client;

    protected ApiTask(AppApi api, TaskListener host, LicenseManagerImpl licenses) {
        this.api = api;
        this.host = host;
        this.licenses = licenses;
    }

    protected final void initialize() {
        client = new Client(api);
    }

    /**
     * Sends the requests of a task; a task whose thread was interrupted sends nothing more.
     */
    public static final class Client {
        private final AppApi api;

        Client(AppApi api) {
            this.api = api;
        }

        public final <T> T get(String path, Class<T> type) throws IOException, ApiException, InterruptedException {
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            return api.get(path, type);
        }
    }
}
