/*
 * Interface for objects that expose a connection status model and can be reset; the nested
 * implementation always reports CONNECTED and ignores reset.
 */
package blob.connection2;

import blob.model2.ValueModel;
import blob.param.ParamFactory;

public interface StatusSource {
    ValueModel<ConnectionStatus> getState();
    void reset();

    final class ConnectedStatusSource implements StatusSource {
        ValueModel<ConnectionStatus> stateHolder = ParamFactory.create(new ConnectionStatus(ConnectionState.CONNECTED));

        @Override
        public final ValueModel<ConnectionStatus> getState() {
            return stateHolder;
        }

        @Override
        public final void reset() {
            // keep connected
        }
    }
}
