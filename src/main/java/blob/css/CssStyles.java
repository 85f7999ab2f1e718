package blob.css;

public final class CssStyles {
    public static final class StyleDecl {
    }

    public static final class StyleRule {
    }
}
