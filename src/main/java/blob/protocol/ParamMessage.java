package blob.protocol;

/**
 * A parameter message of a console: the parameter's id and the start and end values it carries.
 */
public final class ParamMessage
{
	public int paramId;
	public int start;
	public int end;
}
