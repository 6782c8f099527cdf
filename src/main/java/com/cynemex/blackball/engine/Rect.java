/*
 * Axis-aligned rectangle given by its top-left corner, width and height.
 */
package com.cynemex.blackball.engine;

public class Rect {
	public double left;
	public double top;
	public double width;
	public double height;

	public Rect(){}

	public Rect(double x, double y, double width, double height){
		this.left = x;
		this.top = y;
		this.width = width;
		this.height = height;
	}
}
