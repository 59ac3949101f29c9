import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public final class NodeChain extends Record
{
	public final void writeTo(final ByteArrayOutputStream byteArrayOutputStream)
	{
		StreamIO.writeInt(byteArrayOutputStream, this.count);
		if (this.count != 0)
		{
			Node node = (Node) this.head;
			for (int i = 0; i < this.count; ++i)
			{
				StreamIO.writeInt(byteArrayOutputStream, node.value);
				node = (Node) node.next;
			}
		}
		else
		{
			this.head = null;
		}
	}
	
	public final void readFrom(final ByteArrayInputStream byteArrayInputStream)
	{
		this.count = StreamIO.readInt(byteArrayInputStream);
		if (count != 0)
		{
			Element tail = this.head = new Node(StreamIO.readInt(byteArrayInputStream), null);
			for (int i = 1; i < count; ++i) { tail = tail.next = new Node(StreamIO.readInt(byteArrayInputStream), null);
			}
		}
		else
		{ this.head = null; }
	}
}
