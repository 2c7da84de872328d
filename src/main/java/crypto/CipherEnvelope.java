/*
 * Builds a byte packet around an encoded payload and wraps it in this ValueHolder subclass. create
 * has the payload encode itself, lays out header fields, the payload bytes and random filler in a
 * fixed order, and joins them into one array for the (Object, int) constructor.
 */
package crypto;

import com.google.crypto.tink.shaded.protobuf.h_2;
import com.xiaomi.push.service.r1_2;

import common.ValueHolder;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import random.RandomSource;

public final class CipherEnvelope extends ValueHolder {

    public CipherEnvelope(int num) {
        super(new h_2(num == 1 ? 9 : 8), 3);
    }

    public CipherEnvelope(Object obj, int num) {
        super(obj, num);
    }

    /**
     * singleBok needs at least two characters, or charAt throws. The result is 24 bytes plus the
     * payload, so a 5-byte payload gives 29 bytes.
     */
    public static CipherEnvelope create(String singleBok, long randomNumber, ChannelFlowContinuation protocol,
                                        short innerIdent, r1_2 ivId) throws UnsupportedEncodingException {
        byte[] version = {1};
        // The mask keeps only each char's low byte, so higher bits of wider characters are
        // dropped.
        byte[] prefix = {(byte) (singleBok.charAt(0) & 0xff), (byte) (singleBok.charAt(1) & 0xff)};
        // little-endian encoding of the number
        byte[] number = {(byte) randomNumber, (byte) (randomNumber >> 8), (byte) (randomNumber >> 16),
                (byte) (randomNumber >> 24), (byte) (randomNumber >> 32), (byte) (randomNumber >> 40),
                (byte) (randomNumber >> 48), (byte) (randomNumber >> 56)};
        byte[] firstRandom = new byte[2];
        RandomSource.get().nextBytes(firstRandom);
        // encode must run first because it fills type, length and data, which the next lines read.
        protocol.encode();
        byte[] type = {protocol.type};
        byte[] length = {protocol.length};
        byte[] data = (byte[]) protocol.data.clone();
        // Little-endian like the number: 0x1234 is stored as 0x34, then 0x12.
        byte[] ident = {(byte) innerIdent, (byte) (innerIdent >> 8)};
        byte[] secondRandom = new byte[2];
        RandomSource.get().nextBytes(secondRandom);
        byte[] empty = new byte[0];
        byte[] zero = {0};
        byte[] emptyCopy = (byte[]) empty.clone();
        byte[] thirdRandom = new byte[4];
        RandomSource.get().nextBytes(thirdRandom);
        byte[][] parts = {version, prefix, number, firstRandom, type, length, data, ident, secondRandom, zero,
                emptyCopy, thirdRandom};

        int total = 0;
        for (int i = 0; i < 12; i++) {
            total += parts[i].length;
        }
        byte[] result = null;
        int offset = 0;
        // The first part is copied into an array already sized to the total, and each later part
        // is placed at the running offset.
        for (int i = 0; i < 12; i++) {
            byte[] part = parts[i];
            if (result == null) {
                result = Arrays.copyOf(part, total);
                offset = part.length;
            } else {
                System.arraycopy(part, 0, result, offset, part.length);
                offset += part.length;
            }
        }
        return new CipherEnvelope(result, 1);
    }
}
