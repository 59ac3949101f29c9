/**
 * Integer 2D vector with in-place copy, set and subtract.
 */
final class Vector2 {
    public int x;
    public int y;

    public Vector2() {}

    public final void copyFrom(Vector2 other) {
        x = other.x;
        y = other.y;
    }

    public final void set(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Magnitude as the FixedMath square root of x*x + y*y, using FixedMath multiplication.
     */
    public final int length() {
        return FixedMath.sqrt(FixedMath.mul(x, x) + FixedMath.mul(y, y));
    }

    public final void subtract(Vector2 other) {
        x -= other.x;
        y -= other.y;
    }
}
