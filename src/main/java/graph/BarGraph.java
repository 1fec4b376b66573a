/*
 * Renders a bar chart of per-scale shares onto the Graphics held in the inherited field g, reading
 * each row of values as count, label, scale value, branch count and mean weight. paintGraph orders
 * the work: it wraps the answer text to size the top border and sizes the bottom border from the
 * wrapped scale labels. It then draws the single-value highlight, the axes and scale, the legend,
 * the mean lines and the bars. drawCoords sets max_scale and shifts upper_border, so everything
 * drawn after it depends on those values.
 */
package graph;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class BarGraph extends StdGraph {
	
	/**
	 * Each call repaints the whole area, and the white fill comes first so that nothing from an
	 * earlier frame stays visible.
	 */
	public void paintGraph() {
		
		g.setColor(Color.WHITE);
		g.fillRect(0,0,width,height);
		g.setColor(Color.BLACK);
		
		int rows = drawAnswer();
		
		// The top border is the answer's row count times the plain font's line height plus 5 px,
		// e.g. 2 rows at 15 px give 35; the bottom border leaves room for the tallest wrapped
		// scale label plus 2 px.
		upper_border = rows * fm.getHeight() + 5;
		lower_border = getMaxScaleRow() * fm.getHeight() + 2;
		
		// The highlight is filled before the axes and bars so they are drawn on top of it; it uses
		// upper_border as it is before drawCoords moves it down.
		drawSingleValue();
		
		// Must run before drawBars, because it sets max_scale, which bar heights divide by, and it
		// adjusts upper_border, which the legend and mean lines use.
		drawCoords();
		
		// show_branch only turns on when some scale with mscales not "0" has a positive branch
		// value; once true it never goes back to false in this class. drawLegend reads it.
		double sum = 0.0;
		for ( int i=0; i< values.length; i++ )
			 if ( !values[i][4].equals("0") )
				 sum = sum + Double.parseDouble( values[i][3] );
		 if ( sum > 0.0 )
			 show_branch = true;
		
		drawLegend();
		
		if ( calc_mean ) {
			drawMean( "total" );
			if (show_branch)
				drawMean( "branch" );
		}
		
		// With the branch series shown, each slot is split into thirds, with total at the first
		// third and branch at the second; otherwise a single total bar sits at the slot's center.
		if ( show_branch ) {
			drawBars(0,2,"total");
			drawBars(1,2,"branch");
		}
		else
			drawBars(0,1,"total");
	}
	
	/**
	 * Runs the same word wrap as drawScale without drawing and returns the largest number of rows
	 * any label needs, so the bottom border fits every label; a label that needs no wrapping
	 * counts as 1 row.
	 */
	public int getMaxScaleRow() {
	
		int rowMax=0;
		int space_x = (int)Math.floor( ( width - left_border - right_border ) / values.length );
		
		for ( int i=0; i< values.length; i++ ) {
		
			boolean out_complete = false;
			String output = values[ i ][ 1 ];
			String rest = values[ i ][ 1 ];
			int row=0;
			
			while ( !out_complete ) {  
		
				int strWidth = fm.stringWidth( rest );
				
				// Each slot is space_x wide with 3 px kept free on each side, so text wider than
				// space_x - 6 must wrap.
				if ( strWidth > space_x - 6 ) {
					int idx = 0;
					// Adds character widths until they reach the limit; idx ends one past the
					// character that reached it, and the decrement below steps back onto it. E.g.
					// a limit of 94 with 8-px characters stops after the twelfth (96 px), so idx
					// 12 becomes 11.
					for ( int slen=0; slen < space_x-6 && idx < rest.length(); ) {
						slen = slen + fm.charWidth( rest.charAt( idx ) );
						idx++;
					}
	
					idx--;
					
					// Backs up to the last space so labels break between words; with no space to
					// break at, the word stays whole on its row.
					while ( ( idx >= 0 ) && ( rest.charAt( idx ) != ' ' ) ) 
						idx--;
					
					if ( idx < 0 ) {
						output = rest;
						out_complete = true;
					} else {
						// The space itself is dropped: the row ends before it and the remainder
						// starts after it.
						output = rest.substring( 0, idx );
						rest = rest.substring( idx+1 );
					}
				}
				else {
					output = rest;
					out_complete = true;
				}
				
				row++;
			}
		
			if(row>rowMax)
				rowMax=row;
			
		}
		
		return rowMax;
	}
	
	/**
	 * Plots single pixels from y1 to y2 - 1 (nothing when y2 <= y1), with k counting gap pixels
	 * and l counting dot pixels; tracing the counters gives dots at offsets 0-2, a gap at 3-5,
	 * dots at 6-10, a gap at 11-13, and then 5 dots and 3 gaps repeating.
	 */
	public void drawVrtDotLine(int y1, int y2, int x, Graphics g) {
		
		boolean flag=true;
		int k = 0;
		int l = 3; 
		
		for(int i=0; i < y2-y1; i++) {
			if( k > 0 ) {
				k--;
				flag = false;
			}
			if( l > 0) {
				flag = true;
				l--;
			}
			
			if (k == 1)
				l = 5;
			if (l == 1)
				k = 5;
		
			if( flag ) // draw dots
				g.drawLine(x, y1+i, x, y1+i);
		}
	}
	
	/**
	 * Shades the full slot of the row whose third column parses to the single_value parameter,
	 * from upper_border to the bottom edge. When several rows match, the last one wins, and 9999
	 * marks no match, which leaves the chart unshaded.
	 */
	public void drawSingleValue() {
		
		if ( !applet.getParameter("single_value").equals("") ) {
			
			int single = Integer.parseInt( applet.getParameter("single_value") );
			int idx = 9999;
			
			
			for ( int i=0; i< values.length; i++ )
				if ( Integer.parseInt( values[ i ][ 2 ] ) == single )
					idx = i;
			
			if ( idx != 9999 ) {
				
				int space_x = ( width - left_border - right_border ) / values.length;
				g.setColor( color_sanswer );
				g.fillRect( left_border + idx * space_x, upper_border, space_x, height - upper_border );
				g.setColor( Color.BLACK );
			}
			
			
		}
	}
	
	/**
	 * Draws each label centered under its slot, wrapped by the same rule as getMaxScaleRow; row r
	 * has its baseline r + 1 line heights below the x axis, which the lower_border from
	 * getMaxScaleRow makes room for.
	 */
	public void drawScale() {
		
		g.setFont( font );
		
		int space_x = (int)Math.floor( ( width - left_border - right_border ) / values.length );
		
		for ( int i=0; i< values.length; i++ ) {
		
			boolean out_complete = false;
			String output = values[ i ][ 1 ];
			String rest = values[ i ][ 1 ];
			int row=0;
			
			while ( !out_complete ) {  
		
				int strWidth = fm.stringWidth( rest );
				if ( strWidth > space_x - 6 ) {
					int idx = 0;
					for ( int slen=0; slen < space_x-6 && idx < rest.length(); ) {
						slen = slen + fm.charWidth( rest.charAt( idx ) );
						idx++;
					}
	
					idx--;
					
					while ( ( idx >= 0 ) && ( rest.charAt( idx ) != ' ' ) ) 
						idx--;
					
					if ( idx < 0 ) {
						output = rest;
						out_complete = true;
					} else {
						output = rest.substring( 0, idx );
						rest = rest.substring( idx+1 );
					}
				}
				else {
					output = rest;
					out_complete = true;
				}
				
				strWidth = fm.stringWidth( output );
				g.drawString( output, space_x/2 + left_border + i*space_x - strWidth/2, height - lower_border 
				+ ( 1 + row ) * fm.getHeight() );
				
				row++;
			}
		}
	}

	/**
	 * Draws a dotted vertical line at the count-weighted mean of the fifth-column weights for the
	 * chosen series. E.g. weights 1, 2, 3 with counts 10, 20, 10 give 80 / 40 = 2; with a first
	 * weight of 1, the line lands at left_border + 1.5 * space_x, the middle of the second slot.
	 */
	public void drawMean( String type ) {
		
		int t = 0;
		Color myColor = color_total;
		
		if ( type.equals("total") ) {
			t = 0;
			myColor = color_total;
		}
		if ( type.equals("branch") ) {
			t = 3;
			myColor = color_branch;
		}

		double sum = 0;
		double meansum = 0;
		double mean = 0;
		
		//for mean
		for ( int i=0; i< values.length; i++ ) {
			// Rows whose weight is "0" are left out of the divisor; in the product sum below they
			// add nothing anyway.
			if ( !values[i][4].equals("0") )
				sum = sum + Double.parseDouble( values[i][t] );
		}
		
		//for mean
		for ( int i=0; i< values.length; i++ ) {
			meansum = meansum + (Double.parseDouble( values[i][4] )) * (Double.parseDouble( values[i][t] ));
		}
		
		mean = meansum / sum;							
		
		//count scales excluded from the mean
		int k=0;
		for ( int i=0; i< values.length; i++ ) {
			if ( Integer.parseInt( values[i][4] ) == 0 )
				k++;
		}
		
		int space_x = (int)Math.floor( ( width - left_border - right_border ) / values.length );
		int disp_width = ( width - left_border - right_border) - k * space_x;
		// One slot per weight step: shifts the line back so that a weight equal to that of the
		// first scale lands in the middle of its slot, also when that weight is 0.
		double calc = space_x * ( Integer.parseInt( values[0][4] ) - 0.5 );
		
		g.setColor( myColor );
		// When every included count is 0, both sums are 0 and mean is NaN, which fails this test,
		// so no line is drawn.
		if ( mean > 0 )
			drawVrtDotLine( upper_border, height - lower_border, (int)(left_border + space_x * mean - calc), g);
		
		g.setColor( Color.BLACK );
						
	}
	
	/**
	 * Lays out the legend in the right border, 7 px right of the plot, in rows spaced by the small
	 * font height plus 5 px. Row 0 is the total swatch, row 1 the branch swatch, row 2 the
	 * single-value swatch and rows 3 and 4 the mean-line samples; the scales with weight "0" are
	 * listed from row 6 on. The first two swatches are always drawn, while each later row depends
	 * on the same parameter or flag as the element it describes.
	 */
	public void drawLegend() {
		
		g.setFont( stdsmall );
		g.setColor( color_total );
		g.fillRect( width - right_border + 7, 
				upper_border + 7,
				fmsmall.getHeight() - 2, fmsmall.getHeight() - 2 );
		g.setColor( color_branch );
		g.fillRect( width - right_border + 7, 
				upper_border + 7 + fmsmall.getHeight() + 5,
				fmsmall.getHeight() - 2, fmsmall.getHeight() - 2 );
		if ( !applet.getParameter("single_value").equals("")) {
			g.setColor( color_sanswer );
			g.fillRect( width - right_border + 7, 
					upper_border + 7 + 2 * ( fmsmall.getHeight() + 5 ),
					fmsmall.getHeight() - 2, fmsmall.getHeight() - 2 );
		}
		if ( calc_mean ) {
			g.setColor( color_total );
			drawVrtDotLine( upper_border + 7 + 3 * ( fmsmall.getHeight() + 5 ),
					upper_border + 7 + 3 * ( fmsmall.getHeight() + 5 )
					+ fmsmall.getHeight(),
					width - right_border + 7 + fmsmall.getHeight() / 2,
					g );
			if (show_branch) {
				g.setColor( color_branch );
				drawVrtDotLine( upper_border + 7 + 4 * ( fmsmall.getHeight() + 5 ),
						upper_border + 7 + 4* ( fmsmall.getHeight() + 5 )
					+ fmsmall.getHeight(),
					width - right_border + 7 + fmsmall.getHeight() / 2,
					g );
			}
		}
		g.setColor( Color.BLACK );
		g.drawString( "Gesamt",  width - right_border + 7 + fmsmall.getHeight() + 2, 
				upper_border + 7 + fmsmall.getAscent() );
		g.drawString( "Branche", width - right_border + 7 + fmsmall.getHeight() + 2, 
				upper_border + 7 + fmsmall.getHeight() + 5 + fmsmall.getAscent() );
		if ( !applet.getParameter("single_value").equals("")) {
			g.drawString( "Ihre Antwort", width - right_border + 7 + fmsmall.getHeight() + 2, 
					upper_border + 7 + 2 * ( fmsmall.getHeight() + 5 ) + fmsmall.getAscent() );
		}
		if ( calc_mean ) {
			g.drawString( "MW Gesamt", width - right_border + 7 + fmsmall.getHeight() + 2, 
					upper_border + 7 + 3 * ( fmsmall.getHeight() + 5 ) + fmsmall.getAscent() );
			if ( show_branch ) {
				g.drawString( "MW Branche", width - right_border + 7 + fmsmall.getHeight() + 2, 
						upper_border + 7 + 4 * ( fmsmall.getHeight() + 5 ) + fmsmall.getAscent() );
			}
			
			// h counts the scales left out of the mean; the note and their quoted labels appear
			// only when at least one such scale exists.
			int h = 0;
			for ( int i=0; i< values.length; i++ ) {
				if ( values[i][4].equals("0") )
					h++;
			}
			
			if ( h > 0 ) { 
				g.drawString( "Nicht im MW", width - right_border + 7 + fmsmall.getHeight() + 2, 
					upper_border + 7 + 6 * ( fmsmall.getHeight() + 5 ) + fmsmall.getAscent() );
				g.drawString( "enthaltene Skalen:", width - right_border + 7 + fmsmall.getHeight() + 2, 
					upper_border + 7 * ( fmsmall.getHeight() + 5 ) + fmsmall.getAscent() );
				
				int p = 0;
				for ( int i=0; i< values.length; i++ ) {
					if ( values[i][4].equals("0") )  {
						p++;
						g.drawString( "\"" + values[i][1] + "\"", 
								width - right_border + 7 + fmsmall.getHeight() + 2, 
								upper_border + ( 7 + p ) * ( fmsmall.getHeight() + 5 ) - 4 + fmsmall.getAscent() );
					}
				}
			}
		}
		
		// These totals use Integer.parseInt, so the count columns must hold whole numbers here,
		// even though other methods parse them as doubles.
		int sum = 0;
		int sum_b = 0;
		
		for (int i=0; i < values.length; i++) 
			sum = sum + Integer.parseInt( values[i][0] );
		for (int i=0; i < values.length; i++) 
			sum_b = sum_b + Integer.parseInt( values[i][3] );
		
		String star1 = "";
		String star2 = "";
		// A star marks a total below 10.
		if ( sum < 10 )
			star1 = "*";
		if ( sum_b < 10)
			star2 = "*";
		
		// The N lines sit two and one small-font rows above the x axis, at the foot of the legend
		// column.
		g.drawString( "N(Gesamt)=" + sum + star1, 
				width - right_border + 7 + fmsmall.getHeight() + 2, 
				height - lower_border - 2 * fmsmall.getHeight() + fmsmall.getAscent() );
		if ( show_branch )
			g.drawString( "N(Branche)=" + sum_b + star2, 
					width - right_border + 7 + fmsmall.getHeight() + 2, 
					height - lower_border - 1 * fmsmall.getHeight() + fmsmall.getAscent() );
		
		g.setFont( font );
	}
	
	public BarGraph( String[][] values, Starter starter, Graphics graphics ) {
		super( values, starter, graphics );
	}
	
	/**
	 * Uses the same pattern as drawVrtDotLine (3 dots, then alternating 3-pixel gaps and 5-pixel
	 * dashes), laid along x from x1 to x2 - 1 at row y.
	 */
	public void drawHrzDotLine( int x1, int x2, int y, Graphics g ) {
		
		boolean flag = true;
		int k = 0;
		int l = 3;
		
		for( int i=0; i < x2 - x1; i++) {
			
			if ( k > 0) {
				k--;
				flag = false;
			}
			if ( l > 0) {
				flag = true;
				l--;
			}
			
			if ( k == 1 )
				l = 5;
			if ( l == 1 )
				k = 5;
			
			if ( flag )
				g.drawLine( x1 + i, y, x1 + i, y );
		}
		
	}
	
	/**
	 * Wraps the antwort parameter in the bold font to width - 10 px and draws it at x = 5 from the
	 * top, returning the number of rows so that paintGraph can place the plot below it.
	 */
	public int drawAnswer() {
		
		String answer = applet.getParameter("antwort");
		g.setFont( stdbold );
		// This local fm shadows the field, so widths and line height come from the bold font
		// rather than the plain one.
		FontMetrics fm = applet.getFontMetrics( stdbold );
		boolean out_complete = false;
		String output = answer;
		String rest = answer;
		int row = 0;
		int idx = 0;
		
		while ( !out_complete ) {
		
			int strWidth = fm.stringWidth( rest );
			if ( strWidth > width - 10 ) {
				idx = 0;
				for ( int slen=0; slen < width-10 && idx < rest.length(); ) {
					slen = slen + fm.charWidth( rest.charAt( idx ) );
					idx++;
				}

				idx--;
				
				while ( ( idx >= 0 ) && ( rest.charAt( idx ) != ' ' ) )
					idx--;
				
				// Unlike the scale-label wrap, idx 0 also stops wrapping, so a leading space never
				// produces an empty first row.
				if( idx <= 0 ) {
					out_complete = true;
					output = rest;
				} else {
					output = rest.substring( 0, idx );
					rest = rest.substring( idx+1 );
				}
			}
			else {
				output = rest;
				out_complete = true;
			}
			
			g.drawString( output, 5 , ( 1 + row ) * fm.getHeight() );
			row++;
		}
		
		g.setFont( font );
		return row;
	}

	/**
	 * Draws one series; in slot j the bar is centered at left_border + j * space_x + (order + 1) *
	 * space_x / (no_total + 1). E.g. space_x 90 with two series gives a subspace of 30, so total
	 * sits 30 px and branch 60 px into the slot.
	 */
	public void drawBars(int order, int no_total, String type) {
		
		double sum = 0;
		int bar_width = 15;
		int t=0;
		Color myColor = color_total;
		
		g.setFont( labelsfont );
		
		if (type.equals("total") ) {
			t = 0;
			myColor = color_total;
		}
		if (type.equals("branch") ) {
			t = 3;
			myColor = color_branch;
		}
		
		for ( int i=0; i< values.length; i++ ) 
			sum = sum + Double.parseDouble( values[i][t] );

		int disp_height = ( height - lower_border ) - upper_border;
		int bottom = height - lower_border;

		for ( int j=0; j < values.length; j++ ) {
			
			// bar_height is the row's share of the series total; the pixel height is share *
			// disp_height * 100 / max_scale, e.g. share 0.25, disp_height 200 and max_scale 50
			// give 100 px.
			double bar_height = Double.parseDouble( values[j][t] ) / sum;
			int space_x = (width - left_border - right_border) / values.length;
			int subspace_x = space_x / ( no_total + 1 );

			g.setColor( myColor );
			g.fillRect( left_border + j * space_x + ( order + 1 ) * subspace_x - bar_width / 2, 
					bottom - (int)( bar_height * disp_height * 100 / max_scale ), 
					bar_width,	
					(int)( bar_height * disp_height * 100 / max_scale ) );
		
			// The label shows the share as a percent with one decimal, e.g. 25.0, placed 2 px
			// above the bar top.
			String datalabel = df.format(bar_height * 100);
			
			g.setColor( Color.BLACK );
			g.drawString( datalabel, 
					( order + 1 ) * subspace_x + left_border + j * space_x 
					- fmlabels.stringWidth( datalabel ) / 2, 
					(int)(
							bottom - bar_height * disp_height * 100 / max_scale 
							- 2 ) );
			
			
		}
	}
	
	/**
	 * Draws the left, right and bottom axes, then picks max_scale, the top of the percent axis,
	 * from the largest share in either series.
	 */
	public void drawCoords() {
		
		g.drawLine( left_border, upper_border, 
				left_border, height - lower_border ); //y
		g.drawLine( width - right_border, upper_border, 
				width - right_border, height - lower_border ); //y2
		
		
		g.drawLine( left_border, height - lower_border,
				width - right_border, height - lower_border ); //x

		double sum = 0;
		double sum_b = 0;
		int i;

		for ( i=0; i < values.length; i++ ) { 
			sum = sum + Double.parseDouble( values[ i ][ 0 ] );
			sum_b = sum_b + Double.parseDouble( values[ i ][ 3 ] );
		}
		
		double max_value = 0; 
		double value;
		
		for ( i=0; i < values.length; i++ ) {
			value = Double.parseDouble( values[ i ][ 0 ] ) / sum;
			if ( value > max_value )
				max_value = value;
			value = Double.parseDouble( values[ i ][ 3 ] ) / sum_b;
			if ( value > max_value )
				max_value = value;
		}
		
		max_scale = (int)Math.floor( max_value * 100 );
		
		// Rounds up to the next multiple of 10, adding 10 more when the units digit is 4 or
		// higher: 32 -> 40, 37 -> 50, 30 -> 40 and 0 -> 10, so max_scale is at least 10 and the
		// divisions below never divide by zero. Results of 96 or more, e.g. 95 -> 110, are capped
		// at 100.
		if ( max_scale % 10 >= 4 && max_scale % 10 != 0)
			max_scale = max_scale + Math.abs( max_scale % 10 - 10 ) + 10;
		else
			max_scale = max_scale + Math.abs( max_scale % 10 - 10 );
		
		if ( max_scale >= 96 )
			max_scale = 100;
		
		int max_disp = ( height - upper_border - lower_border );
		// scale is whole pixels per percent, and the leftover height is added to upper_border so
		// the plot is exactly scale * max_scale tall; e.g. 253 px with max_scale 50 gives scale 5
		// and moves the top down 3 px.
		int scale = (int)Math.floor( max_disp / max_scale );
		
		upper_border = upper_border + ( height - upper_border - lower_border ) - scale * max_scale;
		
		// The plot height is scale * max_scale, so this divides exactly: space_y = 10 * scale px
		// per 10 % step.
		double space_y = ( height - upper_border - lower_border ) / ( max_scale / 10 ); 
		int bottom = height - lower_border;
		
		for ( i=0; i <= max_scale / 10; i++ ) {
			String label = String.valueOf( 10 * i ) + " %";
			g.drawString( label, left_border - 55, bottom - (int)(i * space_y) + fm.getAscent() / 2 );
			// No grid line is drawn at 0 %, where the x axis already lies.
			if (i > 0) {
				g.setColor( new Color(200,200,200) );
				drawHrzDotLine( left_border + 1, width - ( right_border + 1 ), bottom - (int)(i * space_y), g);
			}
			g.setColor( Color.BLACK );
		}
		
		drawScale(); // labels under x axis
	}
}
