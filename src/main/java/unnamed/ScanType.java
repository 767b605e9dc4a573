/*
 * Kinds of scan a request can name; ADD is the builder's default.
 */
package unnamed;

public enum ScanType {
    CLEAR,
    ADD,
}
