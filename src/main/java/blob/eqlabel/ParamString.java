/*
 * Holds the three fields of a semicolon-separated parameter message and converts both ways: the
 * string constructor parses "key:value;" parts into the fields, and serialize writes them back,
 * leaving out the msg part while messageText is null.
 */
package blob.eqlabel;

/** Parameter string in "msg:...;pt:...;param:...;" format. */
public final class ParamString
{
    public String messageText ;
    public String pointType ;
    public String paramValue ;

    /**
     * Leaves messageText null, so serialize emits only the pt and param parts.
     */
    public ParamString(
        final String keyString ,
        final String value )
    {
        this.pointType = keyString ;
        this.paramValue = value ;
    }

    public ParamString(
        final String messageType ,
        final String keyString ,
        final String value )
    {
        this.messageText = messageType ;
        this.pointType = keyString ;
        this.paramValue = value ;
    }

    public ParamString(
        final String input )
    {
        // Keys missing from the input keep these defaults, and keys other than msg, pt and param
        // are ignored.
        messageText = null ;
        pointType    = "" ;
        paramValue     = "" ;

        for( final String part
            : input.split( ";" ) )
        {
            // Limit 2 splits only at the first colon, so "param:a:b" gives the value "a:b" and
            // "pt:enVirtualSubMixes/2" keeps its slash.
            final String[ ] entry =
                part.split(
                    ":" ,
                    2 ) ;

            switch( entry[ 0 ] ) {
                case "msg":
                    messageText =
                        entry[ 1 ] ;
                    break ;
                case "pt":
                    pointType =
                        entry[ 1 ] ;
                    break ;
                case "param":
                    paramValue =
                        entry[ 1 ] ;
                    break ;
            }
        }
    }

    /** Serializes to semicolon format. */
    public final String serialize()
    {
        String result = "" ;
        if( messageText != null ) {
            result += "msg:" + messageText
                + ";" ;
        }
        result += "pt:" + pointType + ";" ;
        result += "param:" + paramValue + ";" ;
        return result ;
    }
}
