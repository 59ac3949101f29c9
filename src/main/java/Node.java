// A list element holding a value
class Node extends Element
{
	Node(final int value, final Element next)
	{
		this.value = value;
		this.next = next;
	}
}
