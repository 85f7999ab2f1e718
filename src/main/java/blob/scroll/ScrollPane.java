package blob.scroll;

public class ScrollPane {
}
