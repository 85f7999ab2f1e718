/*
 * Callback pair through which nested tree items notify their owning view.
 */
package blob.layout2;

interface Expandable {
    void expand();
    void collapse();
}
