package blob.menu;

public class ConfirmDialog {
}
