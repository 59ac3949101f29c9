/**
 * Holds two four-element int arrays and a count that starts at zero.
 */
public final class IntSlots {
    public int[] cars;
    public int[] pegs;
    public int count;
    public IntSlots() {
        cars = new int[4];
        pegs = new int[4];
    }
}
