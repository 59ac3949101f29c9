import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public final class NodeListSerializer extends Record {
   public final void readFrom(ByteArrayInputStream var1) {
      this.count = StreamIO.readInt(var1);
      if(this.count == 0) {
         this.head = null;
         return;
      }

      this.head = CareerCard.create(StreamIO.readInt(var1));
      Element var4 = (CareerCard)this.head;

      for(int var2 = 1; var2 < this.count; ++var2) {
         var4.next = CareerCard.create(StreamIO.readInt(var1));
         var4 = (CareerCard)var4.next;
      }

      var4.next = null;
   }

   public final void writeTo(ByteArrayOutputStream var1) {
      StreamIO.writeInt(var1, this.count);

      for(Element var2 = (CareerCard)this.head; var2 != null; var2 = (CareerCard)var2.next) {
         StreamIO.writeInt(var1, var2.index);
      }

   }
}
