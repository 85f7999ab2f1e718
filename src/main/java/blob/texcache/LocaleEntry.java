/*
 * Describes a locale by its id, display name, language and path.
 */
package blob.texcache;

public final class LocaleEntry
{
    public final String id;
    public final String name;
    public final String lang;
    public final String path;

    public LocaleEntry( final String id, final String name, final String lang, final String path )
    {
        this.id = id;
        this.name = name;
        this.lang = lang;
        this.path = path;
    }



    @Override
    public final String toString()
    {
        // For name "English" and lang "en" this gives "English (lang: en)".
        return name + " (lang: " + lang + ")";
    }
}
