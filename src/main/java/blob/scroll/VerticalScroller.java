package blob.scroll;

public class VerticalScroller {
}
