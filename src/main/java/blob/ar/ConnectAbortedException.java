package blob.ar;

import blob.ae.MixerException;

/** Thrown to indicate an {@link Transport#connect} is aborted */
public final class ConnectAbortedException extends MixerException { }
