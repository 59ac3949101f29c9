/*
 * Writes a chain of Node values as an int count followed by that many int values, and on read
 * rebuilds the chain in the same order.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public final class NodeChain extends Record
{
	public final void writeTo(final ByteArrayOutputStream out)
	{
		StreamIO.writeInt(out, this.count);
		if (this.count != 0)
		{
			Node node = (Node) this.head;
			// Walks exactly count nodes from head, so the chain must hold at least count nodes.
			for (int i = 0; i < this.count; ++i)
			{
				StreamIO.writeInt(out, node.value);
				node = (Node) node.next;
			}
		}
		else
		{
			this.head = null;
		}
	}
	
	public final void readFrom(final ByteArrayInputStream in)
	{
		this.count = StreamIO.readInt(in);
		if (count != 0)
		{
			Element tail = this.head = new Node(StreamIO.readInt(in), null);
			for (int i = 1; i < count; ++i) { tail = tail.next = new Node(StreamIO.readInt(in), null);
			}
		}
		else
		{ this.head = null; }
	}
}
