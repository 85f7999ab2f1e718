package blob.tabs;

public final class Tab {
}
