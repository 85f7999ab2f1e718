package blob.apz;

import java.util.ArrayList;
import java.util.List;

/**
 * One reply line of the text protocol, split into tokens at spaces; a token in double quotes may
 * hold spaces and is marked quoted.
 */
public final class Reply
{
    public final List<Token> tokens = new ArrayList<>();

    public Reply( final String line )
    {
        int i = 0;
        final int n = line.length();
        while( i < n )
        {
            while( i < n && line.charAt( i ) == ' ' ) i++;
            if( i >= n ) break;

            if( line.charAt( i ) == '"' )
            {
                final int end = line.indexOf( '"', i + 1 );
                final int stop = end < 0 ? n : end;
                tokens.add( new Token( line.substring( i + 1, stop ), true ) );
                i = stop + 1;
            }
            else
            {
                int end = line.indexOf( ' ', i );
                if( end < 0 ) end = n;
                tokens.add( new Token( line.substring( i, end ), false ) );
                i = end;
            }
        }
    }

    /**
     * True when the first token is "OK".
     */
    public boolean isOk()
    {
        return !tokens.isEmpty() && tokens.get( 0 ).text.equals( "OK" );
    }

    public static final class Token
    {
        public final String text;
        public final boolean quoted;

        public Token( final String text, final boolean quoted )
        {
            this.text = text;
            this.quoted = quoted;
        }
    }
}
