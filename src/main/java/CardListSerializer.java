/*
 * Serializes a singly linked chain of cards as an int count followed by one int type index per
 * card. readFrom rebuilds the chain through StwCard.create and ends it with a null next. writeTo
 * writes the stored count and then walks from head, so count must match the chain length.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public final class CardListSerializer extends Record {
    @Override
    public final void readFrom(ByteArrayInputStream stream) {
        count = StreamIO.readInt(stream);
        if (count == 0) {
            head = null;
            return;
        }
        int typeIdx = StreamIO.readInt(stream);
        head = StwCard.create(typeIdx);
        Element current = head;
        int i = 1;
        while (i < count) {
            typeIdx = StreamIO.readInt(stream);
            current.next = StwCard.create(typeIdx);
            current = current.next;
            i++;
        }
        current.next = null;
    }

    @Override
    public final void writeTo(ByteArrayOutputStream stream) {
        StreamIO.writeInt(stream, count);
        Element current = head;
        while (current != null) {
            StreamIO.writeInt(stream, current.type);
            current = current.next;
        }
    }
}
