package blob.meter2;

public class NeedleMeter {
}
