// A node of the game's lists (cards, tiles, pegs)
class Element
{
	/**
	 * Singly linked; null ends the list.
	 */
	Element next;
	int index;
	int value;
	int type;
	int kind;
	Icon2 icon;
	Element parent;
}
