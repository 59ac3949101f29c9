/*
 * Writes a count and then each card's index, and reads that layout back, creating every node with
 * CareerCard.create.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public final class NodeListSerializerAlt extends Record {
   public final void readFrom(ByteArrayInputStream in) {
      this.count = StreamIO.readInt(in);
      if(this.count == 0) {
         this.head = null;
         return;
      }

      this.head = CareerCard.create(StreamIO.readInt(in));
      Element card = this.head;

      for(int i = 1; i < this.count; ++i) {
         card.next = CareerCard.create(StreamIO.readInt(in));
         card = card.next;
      }

      card.next = null;
   }

   public final void writeTo(ByteArrayOutputStream out) {
      // count is written as stored, so it must equal the node count for readFrom to consume
      // exactly the written ints.
      StreamIO.writeInt(out, this.count);

      for(Element card = this.head; card != null; card = card.next) {
         StreamIO.writeInt(out, card.index);
      }

   }
}
