/*
 * A plain holder for a shared message; getType reports 0 without a media object, and otherwise
 * that object's type().
 */
package share;

public final class ShareMessage {
    public int sdkVersion;
    public String title;
    public String description;
    public byte[] thumbData;
    public String thumbUrl;
    public ShareRequest mediaObject = null;

    public final int getType() {
        return this.mediaObject == null ? 0 : this.mediaObject.type();
    }
}
