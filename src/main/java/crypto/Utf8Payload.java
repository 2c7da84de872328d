/*
 * Encodes text as UTF-8 under type 1. The length byte counts encoded bytes and wraps past 255, so
 * 300 bytes are stored as 44.
 */
package crypto;

import java.io.UnsupportedEncodingException;

public final class Utf8Payload extends ChannelFlowContinuation {
    public final String text;

    public Utf8Payload(String text) {
        this.text = text;
    }

    @Override
    public final void encode() throws UnsupportedEncodingException {
        this.type = (byte) 1;
        this.data = this.text.getBytes("UTF-8");
        this.length = (byte) this.data.length;
    }
}
