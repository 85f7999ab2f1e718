package blob.license;

import blob.defer.EventBridge;
import blob.defer.EventSink;

public abstract class AbstractStatusHolder implements StatusHolder
{
    private LicenseStatus status;
    private final EventSink notifier;
    
    {
        this.status = new LicenseStatus(0);
    }
    
    protected AbstractStatusHolder(final EventBridge notifier) {
        super();
        this.notifier = notifier;
    }
    
    @Override
    public final LicenseStatus getStatus() {
        return this.status;
    }
    
    protected final void setStatus(final LicenseStatus status) {
        this.status = status;
        this.notifier.emit(3, status, this);
    }
}
