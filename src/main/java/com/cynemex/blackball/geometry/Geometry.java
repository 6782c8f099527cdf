package com.cynemex.blackball.geometry;

/**
 * Helper class to perform various geometrical operations
 */
public class Geometry {

    /**
     * Conversion factor between degrees and radians.
     */
    public static double degToRad = Math.PI / 180;

    /**
     * Finds the angle in degrees of the given vector with respect to the negative y axis
     * @param pDx Coordinate of the vector on the horizontal axis
     * @param pDy Coordinate of the vector on the vertical axis
     * @return The given vector's angle in degrees. This value will be between 0 and 360
     */
    public static double angleFromVector(double pDx, double pDy) {
        double lDist = Math.sqrt(pDx * pDx + pDy * pDy);
        // Avoid dividing by zero for a null vector
        if (lDist == 0) {
            lDist = 0.001;
        }
        // Measured from the negative y axis: (1,0) gives 90, (0,1) gives 180, (-1,0) gives 270. A
        // zero vector leaves both ratios at 0, so it also gives 90.
        final double lSinTh = pDx / lDist;
        final double lCosTh = (0 - pDy) / lDist;

        // acos only covers 0 to 180, so a negative x mirrors the result into the 180 to 360 half.
        return lSinTh < 0 ? 360 - Geometry.toDegrees(Math.acos(lCosTh)) : Geometry.toDegrees(Math.acos(lCosTh));
    }

    /**
     * Calculates the distance between two points.
     * @param px1 Coordinate of the first point on the horizontal axis.
     * @param py1 Coordinate of the first point on the vertical axis.
     * @param px2 Coordinate of the second point on the horizontal axis.
     * @param py2 Coordinate of the second point on the vertical axis.
     * @return The distance between the two given points.
     */
    public static double distance(final double px1, final double py1, final double px2, final double py2) {
        final double lx = px2 - px1;
        final double ly = py2 - py1;

        return Math.sqrt((lx * lx) + (ly * ly));
    }

    /**
     * Converts radians to degrees.
     * @param pAngle The value in radians to convert.
     * @return The number of degrees in the given number of radians.
     */
    public static double toDegrees(double pAngle) {
        // Divides by degToRad, so pi gives 180.
        return pAngle / degToRad;
    }

    /**
     * Converts degrees to radians.
     * @param pAngle The value in degrees to convert.
     * @return The number of radians in the given number of degrees.
     */
    public static double toRadians(double pAngle) {
        return degToRad * pAngle;
    }
}
