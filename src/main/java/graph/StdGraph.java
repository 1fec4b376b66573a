/*
 * Holds the layout, fonts, colors and data shared by the concrete graphs, with empty drawing
 * methods that subclasses replace. The constructor reads the applet size once, sets the borders to
 * 35, 60, 130 and 40 px (top, left, right, bottom), clears show_branch and sets calc_mean from the
 * mean parameter. Painting goes through the field g, which Starter.paint replaces before calling
 * paintGraph.
 */
package graph;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.text.DecimalFormat;

public class StdGraph {

	String[][] values;
	Starter applet;
	int width;
	int height;
	int upper_border;
	int left_border;
	int right_border;
	int lower_border;
	Font font;
	Font stdbold;
	Font stdsmall;
	Font labelsfont;
	FontMetrics fm;
	FontMetrics fmsmall;
	FontMetrics fmlabels;
	DecimalFormat df;
	Color color_total;
	Color color_branch;
	Color color_sanswer;
	Graphics g;
	boolean show_branch;
	boolean calc_mean;
	int max_scale;
	
	public void drawSingleValue() {}

	public void drawMean( String type ) {}

	public void drawLegend() {}

	public void drawCoords() {}

	public void paintGraph() {}

	public int getMaxScaleRow() {return 0;}
	
	public int drawAnswer() {return 0;}

	/**
	 * These take no Graphics, so BarGraph's four-argument versions sit beside them instead of
	 * replacing them.
	 */
	public void drawHrzDotLine( int x1, int x2, int y ) {}
	
	public void drawVrtDotLine( int y1, int y2, int x ) {}
	
	public void drawBars(int order, int no_total, String type) {}
	
	public void drawScale() {}
	
	public StdGraph( String[][] values, Starter starter, Graphics graphics ) {
	
		this.values = values;
		this.applet = starter;
		this.g = graphics;
		show_branch = false;
		
		width = applet.getSize().width;
		height = applet.getSize().height;
		upper_border = 35;
		left_border = 60;
		right_border = 130;
		lower_border = 40;
	
		font = new Font( "SansSerif", Font.PLAIN, 12 );
		stdbold = new Font("SansSerif", Font.BOLD, 12);
		stdsmall = new Font( "SansSerif", Font.BOLD, 10);
		labelsfont = new Font( "SansSerif", Font.BOLD, 11 );
		fm = applet.getFontMetrics( font );
		fmsmall = applet.getFontMetrics( stdsmall );
		fmlabels = applet.getFontMetrics( labelsfont );
		// Labels get one decimal and at least one integer digit, e.g. 0.5 shows as 0.5 and 25 as
		// 25.0.
		df = new DecimalFormat( "#0.0" );
		
		color_total = new Color(255,153,0);
		color_branch = new Color(128,0,0);
		color_sanswer = new Color(235,235,235);
		
		// Only the exact value "true" turns mean lines on; an absent "mean" leaves them off.
		if ( "true".equals( applet.getParameter( "mean" ) ) )
			calc_mean = true;
		else
			calc_mean = false;
	}

}
