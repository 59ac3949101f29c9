// A LIFE tile: an element with a score
class Entry extends Element
{
	int score;
}
