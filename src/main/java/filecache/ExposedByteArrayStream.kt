/*
 * A ByteArrayOutputStream that exposes its internal buffer and count directly instead of copying;
 * the buffer can be longer than count.
 */
package filecache

import java.io.ByteArrayOutputStream

class ExposedByteArrayStream(size: Int) : ByteArrayOutputStream(size) {

    val getBuffer: ByteArray
        get() = buf

    val getBufferNonNull: ByteArray
        get() = buf

    val getCount: Int
        get() = count
}
