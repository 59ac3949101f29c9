import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

// A saved list: its length and its first element; subclasses save the elements too
class Record
{
	int count;
	Element head;

	void readFrom(final ByteArrayInputStream in)
	{
		this.count = StreamIO.readInt(in);
	}

	void writeTo(final ByteArrayOutputStream out)
	{
		StreamIO.writeInt(out, this.count);
	}
}
