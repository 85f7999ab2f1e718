/*
 * Supplies a service object of the given type when a caller asks for it.
 */
package blob.service;

public interface ServiceProvider<SERVICE>
{
	SERVICE getService();
}
