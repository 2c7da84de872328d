/*
 * Mutable holder for one byte array, which stays null until a caller assigns bytes.
 */
package app.model;

public final class RawData {
    public byte[] bytes;
}
