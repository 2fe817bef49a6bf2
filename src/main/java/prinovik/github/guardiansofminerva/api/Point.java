/*
 * Immutable 2D point with double coordinates; the constructor is private, so instances come only
 * from fromPosition.
 */
package prinovik.github.guardiansofminerva.api;

public final class Point
{

    // INS
    private final double coordinateX, coordinateY;

    // CONSTRUCTOR
    private Point(final double coordinateX, final double coordinateY)
    {
        this.coordinateX = coordinateX;
        this.coordinateY = coordinateY;
    }

    // STATIC CREATOR
    public static Point fromPosition(final double coordinateX, final double coordinateY)
    {
        return new Point(coordinateX, coordinateY);
    }

    // DISTANCE FROM
    public double distanceFrom(final Point point)
    {
        // Euclidean distance between the two coordinate pairs; for example, (0, 0) to (3, 4) gives
        // sqrt(9 + 16) = 5.
        return Math.sqrt((coordinateX - point.coordinateX) * (coordinateX - point.coordinateX) + (coordinateY - point.coordinateY) * (coordinateY - point.coordinateY));
    }

    // GETTERS
    public double getCoordinateX()
    {
        return coordinateX;
    }

    public double getCoordinateY()
    {
        return coordinateY;
    }
}
