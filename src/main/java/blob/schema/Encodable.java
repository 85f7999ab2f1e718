/*
 * Contract for schema objects that can write themselves into an ApplicationContext.
 */
package blob.schema;

import blob.config.ApplicationContext;

interface Encodable {
    ApplicationContext encode();
}
