package blob.license;

import blob.defer.EventDispatcher;

public abstract class AbstractStatusHolder implements StatusHolder
{
    private LicenseStatus status;
    private final EventDispatcher notifier;
    
    {
        this.status = new LicenseStatus(0);
    }
    
    protected AbstractStatusHolder(final EventDispatcher notifier) {
        super();
        this.notifier = notifier;
    }
    
    @Override
    public final LicenseStatus getStatus() {
        return this.status;
    }
    
    protected final void setStatus(final LicenseStatus status) {
        this.status = status;
        this.notifier.onEvent(3, status, this);
    }
}
