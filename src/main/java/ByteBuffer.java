/**
 * Byte array holder tracking its capacity in length and a separate used count.
 */
final class ByteBuffer {
    public byte[] data;
    public int used;
    public int length;

    public ByteBuffer() {}

    public final void allocate(int length) {
        data = new byte[length];
        this.length = length;
    }
}
