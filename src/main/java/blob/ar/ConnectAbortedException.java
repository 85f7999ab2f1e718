package blob.ar;

import blob.error.MixerException;

/** Thrown to indicate an {@link Transport#connect} is aborted */
public final class ConnectAbortedException extends MixerException { }
