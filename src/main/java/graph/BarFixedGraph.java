/*
 * Draws a grouped bar chart onto the shared Graphics: each row of values is one x-axis group, with
 * bars for column 0 and column 3 and, unless the "single" parameter is "false", column 2, while
 * column 1 is the group label and columns 4 and 5 are counts printed under it. paintGraph fixes
 * the call order: drawAnswer's row count sets upper_border and getMaxScaleRow sets lower_border,
 * then drawCoords computes max_scale_value and disp_height, which drawBars and drawLabels need to
 * scale every bar. getMaxScaleRow and drawScale wrap labels with the same loop, so the rows
 * reserved match the rows drawn. With four or more groups the labels become "(1)", "(2)", … and
 * drawArtLegend lists the full names beside the plot.
 */
package graph;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * This object implements the methods for a bar graph. In this type of graph, the
 * total, branch and (optionally) single answer values will be presented as bars. Each bar
 * will be labeled in the body of the graph, and each group is labeled on the x-axis.
 */
public class BarFixedGraph extends StdGraph
{
	/**
	 * Value step between horizontal gridlines, chosen in drawCoords from the largest plotted
	 * value.
	 */
	private int stepping;
	/**
	 * Divisor applied to tick values before printing, paired with the suffix in step_desc.
	 */
	private int step_div;
	private String step_desc;
	/**
	 * Value of the topest gridline; a bar's pixel height is its value divided by this, times
	 * disp_height.
	 */
	private int max_scale_value;

	/**
	 * True when there are four or more groups; numbered x-axis labels and the side legend then
	 * replace wrapped names.
	 */
	private boolean artificial_scale;
	private boolean show_single;
	/**
	 * Pixel height from the x-axis to the top gridline, set by drawCoords.
	 */
	private int disp_height;

	/**
	 * This method will handle the entire graphing mechanism for the bar graph.
	 * It will call on all relevant methods to generate the graph elements.
	 */
	public void paintGraph()
	{
		//Creates the background of the graph.
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.setColor(Color.BLACK);

		//Creates the appropriate text and structure depending on the data.
		int rows = drawAnswer();
		// Reserves room for the wrapped answer text above the plot, plus 5 pixels of padding.
		upper_border = rows*fm.getHeight()+5;
		lower_border = getMaxScaleRow()*fm.getHeight()+2;
		// Must run before drawBars and drawLabels, since it sets the scale they divide by.
		drawCoords();
		drawScale();
		drawLegend();

		//Draws the artificial data legend if necessary.
		if(artificial_scale)
		{
			drawArtLegend();
		}

		//Draws the bars and labels depending on context.
		if(show_single)
		{
			// The first argument picks the slot within a group (0 to 2) and the second the number
			// of series sharing it; bars are all drawn before any label so no later bar covers a
			// label.
			drawBars(0,3,"total");
			drawBars(1,3,"branch");
			drawBars(2,3,"single");
			drawLabels(0,3,"total");
			drawLabels(1,3,"branch");
			drawLabels(2,3,"single");
		}
		else
		{
			drawBars(0,2,"total");
			drawBars(1,2,"branch");
			drawLabels(0,2,"total");
			drawLabels(1,2,"branch");
		}
	}
    //Returns the number of text rows needed below the x-axis.
	public int getMaxScaleRow()
	{
		int rowMax = 0;
		if(artificial_scale)
		{
			// Numbered labels take one row, and no count lines are printed in that mode.
			return 1;
		}
		int space_x = (int)Math.floor((width-left_border-right_border)/values.length);
		for(int i=0; i<values.length; i++)
		{
			boolean out_complete = false;
			String output = values[i][1];
			String rest = values[i][1];
			int row = 0;
			while(!out_complete)
			{
				int s = fm.stringWidth(rest);
				// Labels wrap at the column width less 6 pixels of margin: idx advances until the
				// summed character widths reach the limit, then steps back to the last space.
				if(s > (space_x-6))
				{
					int idx = 0;
					for(int slen=0; slen<(space_x-6) && idx<rest.length(); idx++)
					{
						slen += fm.charWidth(rest.charAt(idx));
					}
					idx--;
					for(; idx >= 0 && rest.charAt(idx) != ' '; idx--)
					{
						;
					}
					// With no space to break at, the rest stays on one row even if wider than the
					// column.
					if(idx<0)
					{
						output = rest;
						out_complete = true;
					}
					else
					{
						output = rest.substring(0, idx);
						rest = rest.substring(idx+1);
					}
				}
				else
				{
					output = rest;
					out_complete = true;
				}
				row++;
			}
			if(row>rowMax)
			{
				rowMax = row;
			}
		}
		// The three extra rows cover the two count lines drawScale prints under the label and
		// spacing; a label wrapped into two rows returns 5.
		return rowMax+3;
	}
    //Draws the vertical dotted line.
	public void drawVrtDotLine(int y1, int y2, int x,
							   Graphics g)
	{
		// Traced from k=0 and l=3, pixels 0 to 2 are drawn, 3 to 5 skipped, then the pattern
		// repeats as 5 drawn and 3 skipped.
		boolean flag = true;
		int k = 0;
		int l = 3;
		for(int i=0; i<(y2-y1); i++)
		{
			if(k>0)
			{
				k--;
				flag = false;
			}
			if(l>0)
			{
				flag = true;
				l--;
			}
			if(k == 1)
			{
				l = 5;
			}
			if(l == 1)
			{
				k = 5;
			}
			if(flag)
			{
				g.drawLine(x,y1+i,x,y1+i);
			}
		}
	}
	public void drawSingleValue()
	{
		;
	}

    //Draws the scale for the given graph.
	public void drawScale()
	{
		int space_x = (int)Math.floor((width-left_border-right_border)/values.length);

		for(int i=0; i<values.length; i++)
		{
			// The small font is used for labels once there are four or more groups.
			if(values.length >= 4)
			{
				font = stdsmall;
			}
			g.setFont(font);
			boolean out_complete = false;
			String output = values[i][1];
			String rest = values[i][1];
			int row = 0;
			int s;
			if(!artificial_scale)
			{
				while(!out_complete)
				{
					s = fm.stringWidth(rest);
					if(s > (space_x-6))
					{
						int idx = 0;
						for(int slen=0; slen<(space_x-6) && idx<rest.length(); idx++)
						{
							slen += fm.charWidth(rest.charAt(idx));
						}
						idx--;
						for(; idx >= 0 && rest.charAt(idx) != ' '; idx--)
						{
							;
						}
						if(idx<0)
						{
							output = rest;
							out_complete = true;
						}
						else
						{
							output = rest.substring(0, idx);

							rest = rest.substring(idx+1);
						}
					}
					else
					{
						output = rest;
						out_complete = true;
					}
					s = fm.stringWidth(output);
					g.setFont(font);
					// Centers each row under its column: with space_x 100, left_border 60, i=1 and
					// a 40-pixel string, x = 50+60+100-20 = 190.
					g.drawString(output, space_x/2+left_border+i*space_x-s/2,
								 height-lower_border+(1+row)*fm.getHeight());
					row++;
				}
			}
			else
			{
				g.setFont(font);
				s = fm.stringWidth("(" + (i+1) + ")");
				g.drawString("(" + (i+1) + ")",
							 space_x/2+left_border+i*space_x-s/2,
							 height-lower_border+(1+row)*fm.getHeight());
			}

			g.setFont(stdsmall);

			if(!artificial_scale)
			{
				// Count lines come from columns 4 and 5 and are spaced with the small font's
				// height below the label rows.
				String number = "N(Gesamt)=" + values[i][4];
				g.drawString(number,
						 space_x/2+left_border+i*space_x-fmsmall.stringWidth(number)/2,
						 height-lower_border+(2+row)*fmsmall.getHeight());
				number = "N(Branche)=" + values[i][5];
				g.drawString(number,
							 space_x/2+left_border+i*space_x-fmsmall.stringWidth(number)/2,
							 height-lower_border+(3+row)*fmsmall.getHeight());
			}

			g.setFont(font);
		}
	}

    //Draws the legend mapping the numbered x-axis entries to their names.
	public void drawArtLegend()
	{
		g.setFont(stdsmall);
		g.setColor(Color.BLACK);
		// The legend title sits five small-text rows below the colour swatches, so it starts below
		// the three swatch slots drawLegend uses.
		g.drawString("Legende",
					 width-right_border+7, upper_border+7+5*fmsmall.getHeight());
		int rows = 0;
		for(int i=0; i<values.length; i++)
		{
			g.drawString("(" + (i+1) + ")",
						 width-right_border+7, upper_border+7+(6+rows)*fmsmall.getHeight());
			// Names wrap to the legend width less 10 pixels and the width of "(0) ", so wrapped
			// lines align after the number.
			String[] lines = lineFeed(values[i][1], right_border-10-fmsmall.stringWidth("(0) "), fmsmall);
			for(int k=0; k<lines.length; k++)
			{
				g.drawString(lines[k], width-right_border+7+fmsmall.stringWidth("(0) "),
							 upper_border+7+(6+rows)*fmsmall.getHeight());
				// rows runs across all entries, so a wrapped name pushes every later entry down.
				rows++;
			}
		}
		g.setFont(font);
	}

	public void drawLegend()
	{
		g.setFont(stdsmall);
		g.setColor(color_total);
		// Swatches are stacked one small-text height plus 5 pixels apart, in the same order as the
		// bar slots.
		g.fillRect(width-right_border+7, upper_border+7,
				   fmsmall.getHeight()-2, fmsmall.getHeight()-2);
		g.setColor(color_branch);
		g.fillRect(width-right_border+7, upper_border+7+fmsmall.getHeight()+5,
				   fmsmall.getHeight()-2, fmsmall.getHeight()-2);
		if(show_single)
		{
			g.setColor(color_sanswer);
			g.fillRect(width-right_border+7, upper_border+7+2*(fmsmall.getHeight()+5),
					   fmsmall.getHeight()-2, fmsmall.getHeight()-2);
			g.setColor(color_total);
		}
		g.setColor(Color.BLACK);
		// Text baselines are the swatch top plus the font ascent, so each label lines up with its
		// swatch.
		g.drawString(applet.getParameter("label"),
					 width-right_border+7+fmsmall.getHeight()+2, upper_border+7+fmsmall.getAscent());
		g.drawString(applet.getParameter("label_b"),
					 width-right_border+7+fmsmall.getHeight()+2, upper_border+7+fmsmall.getHeight()+5+fmsmall.getAscent());
		if(show_single)
		{
			g.drawString("Ihre Antwort",
						 width-right_border+7+fmsmall.getHeight()+2, upper_border+7+2*(fmsmall.getHeight()+5)+fmsmall.getAscent());
		}
		g.setFont(font);

	}
	/**
	 * Same dash pattern as drawVrtDotLine, laid out along x; drawCoords uses it for the gridlines.
	 */
	public void drawHrzDotLine(int x1, int x2, int y,
							   Graphics g)
	{
		boolean flag = true;

		int k = 0;
		int l = 3;

		for(int i=0; i<(x2-x1); i++)
		{
			if(k>0)
			{
				k--;
				flag = false;
			}
			if(l>0)
			{
				flag = true;
				l--;
			}
			if(k == 1)
			{
				l = 5;
			}
			if(l == 1)
			{
				k = 5;
			}
			if(flag)
			{
				g.drawLine(x1+i,y,x1+i,y);
			}
		}
	}
    //the constructor which instantiates the member variables.
	public BarFixedGraph(String[][] data, Starter starter, Graphics g)
	{
		super(data, starter, g);
		// Fixed once here, so later drawing reads a consistent label mode.
		if(values.length >= 4)
		{
			artificial_scale = true;
		}
		else
		{
			artificial_scale = false;
		}
		// Only the exact string "false" hides the single-answer series; any other value shows it.
		if(applet.getParameter("single").equals("false"))
		{
			show_single = false;
		}
		else
		{
			show_single = true;
		}
	}

	/**
	 * This method will draw the answer at the top of the graph, wrapped to the graph width.
	 * It returns the number of rows used.
	 */
	public int drawAnswer()
	{
		String answer = applet.getParameter("antwort");

		g.setFont(stdbold);
		FontMetrics fm = applet.getFontMetrics(stdbold);
		boolean out_complete = false;
		String output = answer;
		String rest = answer;
		int row=0;
		while(!out_complete)
		{
			int s = fm.stringWidth(rest);

			// Wraps the "antwort" parameter in bold at the graph width less 30 pixels, drawing
			// each row at x=5 with baselines one line height apart.
			if(s > (width-30))
			{
				int idx = 0;
				for(int slen=0; slen<(width-30) && idx<rest.length(); idx++)
				{
					slen += fm.charWidth(rest.charAt(idx));
				}
				idx--;

				for(; idx >= 0 && rest.charAt(idx) != ' '; idx--)
				{
					;
				}
				// When no break point past index 0 is found, the remainder is drawn as one row and
				// the loop ends.
				if(idx<=0)
				{
					out_complete= true;
					output = rest;
				}
				else
				{
					output = rest.substring(0, idx);
					rest = rest.substring(idx+1);
				}
			}
			else
			{
				output = rest;
				out_complete = true;
			}
			g.drawString(output, 5, (1+row)*fm.getHeight());
			row++;
		}
		g.setFont(font);
		// The row count drives upper_border in paintGraph.
		return row;
	}
    //Draws the labels for the graph.
	public void drawLabels(int order, int no_total,String type)
	{
		int t = 0;

		g.setFont(this.labelsfont);

		// Maps the series name to its data column: total 0, branch 3, single 2.
		if(type.equals("total"))
		{
			t=0;
		}
		if(type.equals("branch"))
		{
			t=3;
		}
		if(type.equals("single"))
		{
			t=2;
		}

		int bottom = height-lower_border;

		for(int j=0; j<values.length; j++)
		{
			int space_x = (width-left_border-right_border)/values.length;
			// Each group is split into no_total+1 equal parts and slot order sits at part order+1;
			// with space_x 120 and three series, slots fall 30, 60 and 90 pixels into the group.
			int subspace_x = space_x/(no_total+1);

			// Missing values show "n.a." just above the x-axis instead of a number.
			if(values[j][t].equals("n.a.")||values[j][t].equals(null))
			{
				g.setColor(Color.BLACK);
				g.drawString("n.a.", (order+1)*subspace_x +
							 left_border+j*space_x-fmlabels.stringWidth("n.a.")/2,
							 bottom-2);
			}
			else
			{
				double bar_height = Double.parseDouble(values[j][t])/max_scale_value;
				String datalabel = df.format(Double.parseDouble(values[j][t]));
				g.setColor(Color.BLACK);
				g.drawString(datalabel, (order+1)*subspace_x + left_border+j*space_x
							 -fmlabels.stringWidth(datalabel)/2,
							 (int)(bottom-bar_height*disp_height-2));
			}
		}
	}
	public void drawBars(int order, int no_total, String type)
	{
		double sum = 0.;
		// Bars are 15 pixels wide, centered on their slot x.
		int bar_width = 15;
		int t = 0;
		Color myColor=color_total;

		g.setFont(this.labelsfont);

		if(type.equals("total"))
		{
			t=0;
			myColor=color_total;
		}
		if(type.equals("branch"))
		{
			t=3;
			myColor=color_branch;
		}
		if(type.equals("single"))
		{
			t=2;
			myColor=color_sanswer;
		}
		int bottom = height-lower_border;

		for(int j=0; j<values.length; j++)
		{
			int space_x = (width-left_border-right_border)/values.length;
			int subspace_x = space_x/(no_total+1);

			if(!values[j][t].equals("n.a."))
			{
				// With value 40, max_scale_value 50 and disp_height 200, the bar is 160 pixels
				// tall.
				double bar_height = Double.parseDouble(values[j][t])/max_scale_value;
				g.setColor(myColor);
				g.fillRect((left_border+j*space_x+(order+1)*subspace_x-bar_width/2),
						   bottom-(int)(bar_height*disp_height),
						   bar_width, (int)(bar_height*disp_height));
			}
		}
	}

	public void drawCoords()
	{
		// Draws the left and right plot edges and the x-axis between them.
		g.drawLine(this.left_border,this.upper_border,this.left_border,this.height-this.lower_border);
		g.drawLine(width-this.right_border,this.upper_border,width-this.right_border,this.height-this.lower_border);
		g.drawLine(left_border,this.height-this.lower_border, width-this.right_border,this.height-this.lower_border);

			// find maximum
		double max_value = 0.;
		for(int i=0; i<values.length; i++)
		{
			// The maximum covers all three series, skipping "n.a." and empty entries, so the scale
			// fits every bar even when the single series is hidden.
			if(!values[i][0].equals("n.a.") && !values[i][0].equals(""))
			{
				double value = Double.parseDouble(values[i][0]);
				if(value > max_value)
				{
					max_value = value;
				}
			}
			if(!values[i][3].equals("n.a.") && !values[i][3].equals(""))
			{
				double value = Double.parseDouble(values[i][3]);
				if(value > max_value)
				{
					max_value = value;
				}
			}
			if(!values[i][2].equals("n.a.") && !values[i][2].equals(""))
			{
				double value = Double.parseDouble(values[i][2]);
				if(value > max_value)
				{
					max_value = value;
				}
			}
		}

			// find max scale values
		stepping = 10;
		step_div = 1;
		step_desc = "";
		// The tick spacing grows with the maximum; above 10000 the labels are divided by step_div
		// and suffixed, e.g. 250000 gives stepping 100000 and labels "100 Tsd.", "200 Tsd.",
		// "300 Tsd.".
		if(max_value <= 100) stepping = 10;
		if(100 < max_value && max_value <= 200) stepping = 25;
		if(200 < max_value && max_value <= 500) stepping = 50;
		if(500 < max_value && max_value <= 1000) stepping = 100;
		if(1000 < max_value && max_value <= 5000) stepping = 500;
		if(5000 < max_value && max_value <= 10000) stepping = 1000;
		if(10000 < max_value && max_value <= 100000)
		{
			stepping = 10000;
			step_div = 1000;
			step_desc = "Tsd.";
		}
		if(100000 < max_value && max_value <= 1000000)
		{
			stepping = 100000;
			step_div = 1000;
			step_desc = "Tsd.";
		}
		if(1000000 < max_value && max_value <= 50000000)
		{
			stepping = 1000000;
			step_div = 1000000;
			step_desc = "Mio.";
		}
		if(50000000 < max_value)
		{
			stepping = 10000000;
			step_div = 1000000;
			step_desc = "Mio.";
		}
		max_scale = (int)max_value;

			// draw scale values
		int max_disp = height-this.upper_border-this.lower_border;
		// One step more than max_scale/stepping keeps the top gridline above the tallest value: a
		// maximum of 73 gives stepping 10, 8 intervals and gridlines 0 to 80.
		double space_y = (height-this.upper_border-this.lower_border)/(max_scale/stepping+1);
		int bottom = height-this.lower_border;
		max_scale_value = 0;
		int count = 0;
		for(int i=0; i<=max_scale/stepping+1; i++)
		{
			count++;
			String label;
			if(i==0)
			{
				label = String.valueOf(i*stepping/step_div);
			}
			else
			{
				if(step_desc.length()>0)
				{
					label = String.valueOf(i*stepping/step_div) + " " + step_desc;
				}
				else
				{
					label = String.valueOf(i*stepping/step_div);
				}
			}
			// Tick labels sit 55 pixels left of the axis, shifted by half the ascent to center on
			// the line.
			g.drawString(label,this.left_border-55,bottom-(int)(i*space_y)+fm.getAscent()/2);
			// No gridline at i=0, where the x-axis already is.
			if(i>0)
			{
				g.setColor(new Color(200,200,200));
				drawHrzDotLine(this.left_border+1,this.width-(this.right_border+1),bottom-(int)(i*space_y),g);
			}
			g.setColor(Color.BLACK);
			// Ends as the value of the top gridline, 80 in the example above.
			max_scale_value=i*stepping;
		}
		// count is one more than the number of intervals, so this is the pixel height of the top
		// gridline above the axis.
		disp_height = (int)((count-1)*space_y);

	}

	/**
	 * This method splits single <code>String</code>s into multiple <code>String</code>s
	 * at "proper" intervals.
	 */

	public String[] lineFeed(String inputString, int width, FontMetrics fontMetrics)
	{
		// The array grows by one line per pass, copying earlier lines across, and always holds at
		// least one line.
		String[] outputString = new String[1];
		int s;
		boolean out_complete = false;
		String rest = inputString;
		int row=0;
		while(!out_complete)
		{
			s = fontMetrics.stringWidth(rest);
			// add next line if length is too much
			if(s > width)
			{
				int idx = 0;
				int idx_tmp = 0;
				// check for maximum length
				for(int slen=0; slen<(width) && idx<rest.length(); idx++)
				{
					  slen += fontMetrics.charWidth(rest.charAt(idx));
				}
				idx--;
				idx_tmp = idx;
				// go back and search for space
				for(; idx>0 && rest.charAt(idx)!=' '; idx--)
				{
					;
				}
				// With no space in the line the word is cut at the width limit, and the character
				// at that index starts the next line; a space broken at is dropped.
				int skip = 1;
				if(idx == 0)
				{
					idx = idx_tmp;
					skip = 0;
				}
				String[] newString = new String[row+1];
				for(int p=0; p<outputString.length; p++)
				{
					newString[p] = outputString[p];
				}
				newString[row] = rest.substring(0,idx);
				outputString = newString;
				rest = rest.substring(idx+skip);
			}
			// output new string
			else
			{
				String[] tempString = new String[row+1];
				for(int p=0; p<outputString.length; p++)
				{
					tempString[p] = outputString[p];
				}
				tempString[row] = rest;
				outputString = tempString;
				out_complete = true;
			}
			row++;
		}
		return outputString;
	}
}
