package blob.tfparams;

/**
 * The parameter keys of a TF console with the extended parameter set; it names every value as the
 * base keys do.
 */
public final class TfExtendedParamKeys extends TfParamKeys {
}
