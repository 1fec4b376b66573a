/*
 * Applet entry point that reads its page parameters into a string table and hands that table to
 * the graph chosen by the type parameter. init builds the graph once. paint runs after start's
 * repaint and whenever the host asks; it passes the current Graphics to the graph and draws the
 * chart, or a message when type is absent or names no known graph. The graph keeps the same array
 * it is given, so parameters are read before the graph is built.
 */
package graph;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.HeadlessException;
import java.text.DecimalFormat;

public class Starter extends Applet {

	//gemeinsam
	String[][] values;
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
	StdGraph myGraph;
	
	
	public Starter() throws HeadlessException {
		super();
	}
	
	public void init() {
		
		System.out.println("***   EFL-Tracker Visualization    ***");
		System.out.println("***Example Corp, A. Author 2003***");
		System.out.println("***             Ver 1.4            ***");
		
		g = getGraphics();
		
		width = getSize().width;
		height = getSize().height;
		upper_border = 35;
		left_border = 60;
		right_border = 130;
		lower_border = 40;
		
		// Each known type first fills values in its own column layout, then builds the graph that
		// reads that layout.
		if(getParameter("type")!= null) {
			
			if(getParameter("type").equals("Bars")){
				getParametersBars();
				myGraph = new BarGraph( values, this, getGraphics() );
			}
			if(getParameter("type").equals("BarsFixed")) { //fixe Grafiken
				getParametersBarsFixed();
				myGraph = new BarFixedGraph( values, this, getGraphics() );
			}
		}
		// An applet not yet shown has no Graphics; paint draws the message then.
		else if ( g != null ) {
			Font exceptionFont=new Font( "SansSerif", Font.BOLD, 12);
			fm = getFontMetrics( exceptionFont );
			g.setFont( exceptionFont );
			String message = "Missing parameter: Please specify type of graph.";
			g.drawString( message, width/2 - fm.stringWidth( message ) / 2, 
					height / 2 );
		}
	}
	
	/**
	 * Draws the graph and the error messages with the Graphics passed in.
	 */
	public void paint(Graphics g) {
					
		if (myGraph != null) {
			// Replaces whatever Graphics the graph was built with by the one passed to this call.
			myGraph.g = g;
			myGraph.paintGraph();
		}
		
		if(getParameter("type")!= null) {
			if(!getParameter("type").equals("Bars") && !getParameter("type").equals("BarsFixed"))
			{
				g.setColor(Color.WHITE);
				g.fillRect(0,0,width,height);
				g.setColor(Color.BLACK);
				
				Font exceptionFont=new Font( "SansSerif", Font.BOLD, 12);
				fm = getFontMetrics( exceptionFont );
				g.setFont( exceptionFont );
				String message = "This type of graph is not yet supported.";
				g.drawString( message, width/2 - fm.stringWidth( message ) / 2, 
						height / 2 );
				message = "Not supported: " + getParameter("type");
				g.drawString( message, width/2 - fm.stringWidth( message ) / 2, 
						height / 2 + fm.getHeight() );
			}
		}
		else {
			g.setColor(Color.WHITE);
			g.fillRect(0,0,width,height);
			g.setColor(Color.BLACK);
			
			Font exceptionFont=new Font( "SansSerif", Font.BOLD, 12);
			fm = getFontMetrics( exceptionFont );
			g.setFont( exceptionFont );
			String message = "Missing parameter: Please specify type of graph.";
			g.drawString( message, width/2 - fm.stringWidth( message ) / 2, 
					height / 2 );
			
		}
	}

	 public void start() {
		// Asks the host to paint, with a Graphics valid at that time.
		repaint();
	 }
	
	 /**
	  * Counts rows by probing values1, values2 and so on until one is absent, then reads rows 0 to
	  * i - 1; e.g. values0 to values4 give 5 rows, and row 0 is always read. Columns take values,
	  * scales, vscales, values_b and mscales in that order, and absent parameters leave null.
	  */
	 public void getParametersBars() {
		
		 int i;
		 for ( i=1; getParameter( "values" + i ) != null; i++ );
		 values = new String[i][5];
		
		 for ( int j=0; j < i; j++ ) {
			 
			 values[j][0] = getParameter( "values" + j );
			 values[j][1] = getParameter( "scales" + j );
			 values[j][2] = getParameter( "vscales" + j );
			 values[j][3] = getParameter( "values_b" + j );
			 values[j][4] = getParameter( "mscales" + j );
			 
		 }
	 }
	 
	 /**
	  * Uses the same row count with six columns; afterwards every null or empty entry becomes
	  * "n.a.", so readers of this table never see null.
	  */
	 public void getParametersBarsFixed() {
		
		 int i;
		 for ( i=1; getParameter( "values" + i ) != null; i++ );
		 values = new String[i][6];
		
		 for ( int j=0; j < i; j++ ) {
			 
			 values[j][0] = getParameter( "values" + j );
			 values[j][1] = getParameter( "scales" + j );
			 values[j][2] = getParameter( "single_value" + j );
			 values[j][3] = getParameter( "values_b" + j );
			 values[j][4] = getParameter( "number" + j );
			 values[j][5] = getParameter( "number_b" + j );
			 
		 }
		 
		 for ( int j=0; j < values.length; j++ ) {
			 for ( int k=0; k < 6; k++ ) {
				 if ( values[j][k] != null ) {
					 if ( values[j][k].length() == 0 )
						 values[j][k] = "n.a.";
				 } else {
					 values[j][k] = "n.a.";
				 }
			 }
		 }
	 }

}
