// Stand-in for the APICloud engine (not to be had): a growing byte array.
package com.uzmap.pkg.util.io;

import java.io.ByteArrayOutputStream;

public class ByteBuffer {
    private final ByteArrayOutputStream out;

    public ByteBuffer(int size) {
        out = new ByteArrayOutputStream(size);
    }

    public void append(byte[] data, int offset, int length) {
        out.write(data, offset, length);
    }

    public byte[] toArray() {
        return out.toByteArray();
    }
}
