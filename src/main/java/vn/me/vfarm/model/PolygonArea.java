/*
 * Tests whether a point lies inside a polygon by comparing areas. The polygon's own area comes
 * from a fan of triangles, and it is compared with the summed areas of triangles that join the
 * point to each edge. Every triangle area is computed from side lengths alone, and getBounds gives
 * the enclosing rectangle.
 */
package vn.me.vfarm.model;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * This class represents an area that is defined by its edges as a polygon. The
 * polygon is defined by an array which should contain the points in sequence
 * along its edge.
 * 
 */
public final class PolygonArea {

	/**
	 * The points the polygon consists of, in sequence along its edge.
	 */
	private Point[] points;

	/**
	 * Constructor that takes the polygon's points.
	 * 
	 * @param points
	 *            list of points in sequence along the edge
	 */
	public PolygonArea(final Point[] points) {
		// The array is kept by reference, not copied, so later changes to its points move the
		// polygon.
		this.points = points;
	}

	/**
	 * Calculates the distance between two points.
	 * 
	 * @param p1
	 *            first point
	 * @param p2
	 *            second point
	 * @return distance between point p1 and p2
	 */
	private static float distance(final Point p1, final Point p2) {
		final Point vector = new Point(p2.x - p1.x, p2.y - p1.y);
		return (float) Math.sqrt((vector.x * vector.x) + (vector.y * vector.y));
	}

	/**
	 * Calculates the area of a triangle defined by three points.
	 * 
	 * @param p1
	 *            first corner point
	 * @param p2
	 *            second corner point
	 * @param p3
	 *            third corner point
	 * @return area of triangle
	 */
	private static float triangleArea(final Point p1, final Point p2,
			final Point p3) {
		final float l1 = distance(p1, p2);
		final float l2 = distance(p2, p3);
		final float l3 = distance(p3, p1);

		// Heron's formula uses s as half the perimeter; a 3-4-5 triangle gives s = 6 and
		// sqrt(6*3*2*1) = 6.
		final float s = 0.5f * (l1 + l2 + l3);
		// Rounding can make the product of a flat triangle slightly negative; its area is 0.
		return (float) Math.sqrt(Math.max(0f, s * (s - l1) * (s - l2) * (s - l3)));
	}

	/**
	 * Returns the boundaries of the polygon expressed as a rectangle.
	 * 
	 * @return smallest possible rectangle that just contains the entire polygon
	 */
	public Rect getBounds() {
		// Seeds the rectangle with the first point, so the array must hold at least one point; a
		// single point gives a rectangle whose right equals its left.
		final Rect bounds = new Rect(points[0].x, points[0].y, points[0].x,
				points[0].y);
		for (int i = 1; i < points.length; i++) {
			if (points[i].x < bounds.left) {
				bounds.left = points[i].x;
			}
			if (points[i].x > bounds.right) {
				bounds.right = points[i].x;
			}
			if (points[i].y < bounds.top) {
				bounds.top = points[i].y;
			}
			if (points[i].y > bounds.bottom) {
				bounds.bottom = points[i].y;
			}
		}
		return bounds;
	}

	/**
	 * Returns <code>true</code> if and only if a given point lies within the
	 * area of the polygon, <code>false</code> otherwise.
	 * 
	 * @param p
	 *            point to be tested
	 * @return <code>true</code> if and only if this point lies within area of
	 *         the polygon, <code>false</code> otherwise.
	 */
	public boolean contains(final Point p) {
		// consider polygon as a net of triangles and
		// sum up total area of the triangles
		float totalArea = 0;
		// The fan from points[0] covers the polygon exactly when the polygon is convex. A point
		// lying on an edge makes the two sums equal, so it counts as inside.
		for (int i = 1; i <= points.length - 2; i++) {
			// e.g. polygon with 5 corners:
			// area of: p0-p1-p2, p0-p2-p3, p0-p3-p4
			// that are 3 triangles => points.length-2
			totalArea += triangleArea(points[0], points[i], points[i + 1]);
		}

		// draw triangles with p as one of their corners
		// and sum up their area
		float triArea = 0;
		// outer polygon points linking to given "p"
		for (int i = 0; i <= points.length - 2; i++) {
			// Take the square (0,0),(10,0),(10,10),(0,10), whose fan area is 100. For p = (5,5),
			// these edges plus the closing edge give four triangles of 25 each, summing to 100, so
			// p is inside. For p = (20,5) the triangles are 25 + 50 + 25 + 100 = 200, well above
			// 100.01, so p is outside.
			triArea += triangleArea(p, points[i], points[i + 1]);
		}

		// area from last point to first point of polygon:
		triArea += triangleArea(p, points[points.length - 1], points[0]);

		// solution must not be 100% exact.
		// use 0.01f to avoid rounding problems in case that the triangles
		// area-sum equals the total-area but does not exactly hit it
		return !(triArea >= totalArea + 0.01f);
	}

}
