/*
 * Draws a grouped bar chart in an applet that compares two series of counts per category: the
 * total series from column 0 and the branch series from column 3 of each row of values. Each bar
 * shows a count as a percentage of its own series sum. init reads the per-category parameters and
 * fonts once; paint then wraps a heading at the top, sizes the borders from the wrapped text,
 * shades an optional highlighted category, and draws the axes and x labels, the legend, optional
 * weighted mean lines and finally the bars. drawCoords must run before drawMean and drawBars,
 * because it sets max_scale and shifts upper_border, and both later drawings read these for their
 * vertical scale. Text wrapping works the same way in three places: characters are added up to a
 * width limit, then the break steps back to the last space.
 */
package graph;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.HeadlessException;
import java.text.DecimalFormat;

/**************************************************************************************************
*            CLASS stdgraph_backup
*
*   - flexible bar charts with comparison calculation (branch vs. total)
*   - error processing for wrong parameters
**************************************************************************************************/
public class stdgraph_backup extends Applet 
{
    /**
     * One row per category index; the columns are 0 the total count, 1 the x-axis label, 2 a
     * numeric id matched against single_value, 3 the branch count, and 4 the weight used for the
     * mean lines, where "0" leaves the category out of the mean.
     */
    String[][] values;
    int width;
    int height;
    /**
     * Pixel margins of the plot area; paint overwrites upper_border and lower_border, and
     * drawCoords then moves upper_border further down.
     */
    int upper_border;
    int left_border;
    int right_border;
    int lower_border;
    Font font, stdbold, stdsmall, labelsfont;
    FontMetrics fm, fmsmall, fmlabels;
    DecimalFormat df;  // number formater
    Color color_total;
    Color color_branch;
    Color color_sanswer;
    boolean calc_mean;
    /**
     * Top of the y-axis in percent, a multiple of 10 capped at 100; only drawCoords sets it, and
     * drawBars divides by it.
     */
    int max_scale;

    public stdgraph_backup() throws HeadlessException
    {
    }
    
    // Applet init method
    public void init()
    {
        System.out.println("***   EFL-Tracker Visualization    ***");
        System.out.println("***Example Ltd., A. Developer 2003***");
        System.out.println("***             Ver 1.0e           ***");
        // The size is read once here, so every later drawing uses the applet's size at init.
        width = getSize().width;
        height = getSize().height;
        upper_border = 35;
        left_border = 60;
        right_border = 130;
        lower_border = 40;

        // define standard fontstyle
        font = new Font("SansSerif",Font.PLAIN,12);
        stdbold = new Font("SansSerif",Font.BOLD,12);
        stdsmall = new Font("SansSerif",Font.BOLD,10);
        labelsfont = new Font("SansSerif",Font.BOLD,11);
        fm = getFontMetrics(font);
        fmsmall = getFontMetrics(stdsmall);
        fmlabels = getFontMetrics(labelsfont);
        df = new DecimalFormat("#0.0");

        // Read parameters from parent HTML page
        int i = 1;
        // The probe starts at index 1 and stops at the first missing valuesN, so i ends one past
        // the last contiguous index; with values1 to values3 present, i is 4 and rows 0 to 3 are
        // filled.
        while (getParameter("values"+i) != null)
            i = i+1;

        values = new String[i][5];
        for (int j=0;j<i;j++) 
        {
            // Row 0 is filled as well, although the probe never checked it; later methods parse or
            // compare every column, so each row needs all five parameters.
            values[j][0] = getParameter("values"+j);
            values[j][1] = getParameter("scales"+j);
            values[j][2] = getParameter("vscales"+j);
            values[j][3] = getParameter("values_b"+j);
            values[j][4] = getParameter("mscales"+j);
        }

        color_total = new Color(255,153,0);
        color_branch = new Color(128,0,0);
        color_sanswer = new Color(235,235,235);
        // Only "true" turns the mean lines on; an absent "mean" leaves them off.
        if ("true".equals(getParameter("mean")))
            calc_mean = true;
        else
            calc_mean = false;
    }

    // Applet start method
    public void start() 
    {
        repaint();
    }

    // draw special shade
    public void drawSingleValue(Graphics g)
    {
        // The single_value parameter must be present; an empty value turns the shading off.
        if (getParameter("single_value").equals("")!=true)
        {
            int single = Integer.parseInt(getParameter("single_value"));
            // 9999 marks no match; if several rows share the id, the last one wins.
            int idx = 9999;
            for (int i=0; i< values.length; i++)
            {
                if (Integer.parseInt(values[i][2]) == single)
                    idx = i;
            }

            if (idx!=9999)
            {
                // Integer division, so columns have equal whole-pixel widths and any leftover
                // pixels stay unused at the right.
                int space_x = (width-left_border-right_border) / (values.length);
                g.setColor(color_sanswer);
                // The shade fills the whole column from the plot top down to the applet's bottom
                // edge, and the axes are drawn over it afterwards.
                g.fillRect(left_border+idx*space_x,  
                           upper_border, 
                           space_x, 
                           height-upper_border);
                g.setColor(Color.BLACK);
            }
        }
    }
    
    // draw mean line
    public void drawMean(Graphics g, String type)
    {
        int t = 0;
        Color myColor = color_total;

        // Any type other than "branch" keeps the total series and its colour.
        if (type.equals("total"))
        {
            t = 0;
            myColor = color_total;
        }

        if (type.equals("branch"))
        {
            t = 3;
            myColor = color_branch;
        }

        double sum = 0;
        double meansum = 0;
        double mean = 0;

        // sum counts only rows with a nonzero weight, while meansum below multiplies each count by
        // its weight, so weight-0 rows add nothing to it.
        for (int i=0; i<values.length; i++)
        {
            if (values[i][4].equals("0")!=true)
                sum = sum+Double.parseDouble(values[i][t]);
        }

        for (int i=0; i<values.length;i++)
        {
            meansum = meansum + Double.parseDouble(values[i][4])*Double.parseDouble(values[i][t]);
        }
        
        // mean is the count-weighted average weight; counts 2 and 3 with weights 1 and 2 give 8 /
        // 5 = 1.6.
        mean = meansum/sum;

        // correct undisplayed scale columns
        int k = 0;
        for (int i=0; i<values.length; i++)
            if (Integer.parseInt(values[i][4])==0)
                k = k+1;

        int space_x = (int)Math.floor((width-left_border-right_border) / (values.length));
        int disp_width = width-left_border-right_border-k*space_x;
        // Puts the first column's mscales in the middle of the first column, one column per step;
        // with mscales 1 there, x = left + space_x*mean - space_x/2.
        double calc = space_x * (Integer.parseInt(values[0][4]) - 0.5);
        g.setColor(myColor);

        // With space_x 100, mean 1.6 and row 0 weight 1, calc is 50 and x is left_border + 110,
        // which lies between the centres of the first column (at 50) and the second (at 150).
        drawVrtDotLine(upper_border, height-lower_border, (int)(left_border+space_x*mean-calc), g);
        
        g.setColor(Color.BLACK);
    }
    
    // draw legend
    public void drawLegend(Graphics g)
    {
        g.setFont(stdsmall);
        
        // draw color pointers
        g.setColor(color_total);
        // Legend slots are squares one font height minus 2 in size, stacked with a pitch of one
        // font height plus 5: slot 0 is total, 1 is branch, 2 is the highlighted answer, 3 and 4
        // are the mean lines, and slot 6 onward is the excluded-scale list.
        g.fillRect(width-right_border+7,upper_border+7,fmsmall.getHeight()-2,fmsmall.getHeight()-2);
        g.setColor(color_branch);
        g.fillRect(width-right_border+7,
                   upper_border+7+fmsmall.getHeight()+5,
                   fmsmall.getHeight()-2,
                   fmsmall.getHeight()-2);
        if (getParameter("single_value").equals("")!=true)
        {
            g.setColor(color_sanswer);
            g.fillRect(width-right_border+7,
                       upper_border+7+2*(fmsmall.getHeight()+5),
                       fmsmall.getHeight()-2,
                       fmsmall.getHeight()-2);
        }

        if (calc_mean==true)
        { 
            g.setColor(color_total);
            // The mean entries are shown as short dotted lines one font height tall, centred in
            // the swatch column, matching how drawMean draws them.
            drawVrtDotLine(upper_border+7+3*(fmsmall.getHeight()+5),upper_border+7+3*(fmsmall.getHeight()+5)+fmsmall.getHeight(), width-right_border+7+fmsmall.getHeight()/2,g);
            g.setColor(color_branch);
            drawVrtDotLine(upper_border+7+4*(fmsmall.getHeight()+5),upper_border+7+4*(fmsmall.getHeight()+5)+fmsmall.getHeight(), width-right_border+7+fmsmall.getHeight()/2,g);
        }

        g.setColor(Color.BLACK);
        // strings for bar chart
        g.drawString("Gesamt",width-right_border+7+fmsmall.getHeight()+2,upper_border+7+fmsmall.getAscent());
        g.drawString("Branche",width-right_border+7+fmsmall.getHeight()+2,upper_border+7+fmsmall.getHeight()+5+fmsmall.getAscent());

        if (getParameter("single_value").equals("")!=true)
            g.drawString("Ihre Antwort",width-right_border+7+fmsmall.getHeight()+2,upper_border+7+2*(fmsmall.getHeight()+5)+fmsmall.getAscent());
            
        if (calc_mean==true)
        {
            g.drawString("MW Gesamt",width-right_border+7+fmsmall.getHeight()+2,upper_border+7+3*(fmsmall.getHeight()+5)+fmsmall.getAscent());
            g.drawString("MW Branche",width-right_border+7+fmsmall.getHeight()+2,upper_border+7+4*(fmsmall.getHeight()+5)+fmsmall.getAscent());
            
            // h counts the categories left out of the mean; the list below appears only when at
            // least one exists.
            int h = 0;
            for (int i=0;i<values.length;i++)
                if (values[i][4].equals("0"))
                    h = h+1;
            
            if (h>0)
            {
                g.drawString("Nicht im MW",width-right_border+7+fmsmall.getHeight()+2,upper_border+7+6*(fmsmall.getHeight()+5)+fmsmall.getAscent());                            
                g.drawString("enthaltene Skalen:",width-right_border+7+fmsmall.getHeight()+2,upper_border+7*(fmsmall.getHeight()+5)+fmsmall.getAscent());        
                
                int p = 0;
                for (int i=0;i<values.length;i++)
                    if (values[i][4].equals("0"))
                    {
                        p = p+1;
                        // Each excluded label is quoted and placed one legend pitch lower than the
                        // previous one, counted by p.
                        g.drawString("\""+values[i][1]+"\"",
                                     width-right_border+7+fmsmall.getHeight()+2,
                                     upper_border+(7+p)*(fmsmall.getHeight()+5)-4+fmsmall.getAscent());
                    }                       

            }
        }

        // sample sizes, marked with "*" when below 10
        int sum = 0;
        // These sums parse with Integer.parseInt, so the count parameters must be whole numbers
        // here, even though other methods parse them as doubles.
        int sum_b = 0;
        for (int i=0;i<values.length;i++)
            sum = sum+Integer.parseInt(values[i][0]);

        for (int i=0;i<values.length;i++)
            sum_b = sum_b+Integer.parseInt(values[i][3]);
            
        String star1 = "";
        String star2 = "";
        if (sum<10)
            star1 = "*";
        if (sum_b<10)
            star2 = "*";

        // The two N lines are anchored just above the lower border, independent of how long the
        // legend list above them is.
        g.drawString("N(Gesamt)="+sum+star1,
                     width-right_border+7+fmsmall.getHeight()+2,
                     height-lower_border-2*fmsmall.getHeight()+fmsmall.getAscent());
        g.drawString("N(Branche)="+sum_b+star2,
                     width-right_border+7+fmsmall.getHeight()+2,
                     height-lower_border-1*fmsmall.getHeight()+fmsmall.getAscent());

        g.setFont(font);

    }

    // draw coordinate axes
    public void drawCoords(Graphics g)
    {
        // draw coordinate axes (rect)
        g.drawLine(left_border,upper_border,left_border,height-lower_border);
        g.drawLine(width-right_border,upper_border,width-right_border,height-lower_border);
        g.drawLine(left_border,height-lower_border,width-right_border,height-lower_border);

        // calculate y-scale
        double sum = 0;
        double sum_b = 0;
        for (int i=0;i<values.length;i++)
        {
            sum = sum+Double.parseDouble(values[i][0]);
            sum_b = sum_b+Double.parseDouble(values[i][3]);
        }

        double max_value = 0;
        for (int i=0;i<values.length;i++)
        {
            // Each count is taken as a share of its own series, and max_value is the largest share
            // across both series.
            double value = Double.parseDouble(values[i][0])/sum;
            if (value > max_value)
                max_value = value;
            double value2 = Double.parseDouble(values[i][3])/sum_b;
            if (value2 > max_value)
                max_value = value2;
        }

        // The result rounds up to the next multiple of 10 and adds a further 10 when the last
        // digit is 4 or more: 32 becomes 40, 37 becomes 50, and 30 becomes 40.
        max_scale = (int)Math.floor(max_value*100); // max if 100%
        if ((max_scale % 10>=4) && (max_scale % 10 != 0))
            max_scale = max_scale+Math.abs((max_scale % 10)-10)+10;
        else
            max_scale = max_scale+Math.abs((max_scale % 10)-10);

        // Anything at 96 or above is capped at 100; for example, 94 would round to 110 and is cut
        // back to 100.
        if (max_scale>=96) 
            max_scale = 100;

        int max_disp = height-upper_border-lower_border;
        // Integer pixels per percent; with max_disp 305 and max_scale 50, scale is 6, the plot is
        // 300 pixels high, and upper_border moves down by 5.
        int scale = (int)Math.floor(max_disp / max_scale);
        upper_border = upper_border+(height-upper_border-lower_border-scale*max_scale);

        // put texts at y-axis
        double space_y = (height-upper_border-lower_border)/(max_scale/10);
        int bottom = height-lower_border;
        for (int i=0;i<=max_scale/10;i++) 
        {
            String label = String.valueOf(i*10)+".0%";
            // The label sits 55 pixels left of the axis and is shifted down by half its ascent to
            // centre it on the gridline.
            g.drawString(label,left_border-55,(bottom-(int)(i*space_y))+fm.getAscent()/2);
            // No gridline is drawn at 0 percent, where the x-axis already is.
            if (i>0) 
            {
                g.setColor(new Color(200,200,200));
                drawHrzDotLine(left_border+1,width-(right_border+1),bottom-(int)(i*space_y),g);
            }
            g.setColor(Color.BLACK);
        }
        // The x labels hang below the axis into the lower border that paint sized with
        // getMaxScaleRow.
        drawScale(g);
    }

    // draw horizontal dotted line
    public void drawHrzDotLine(int x1, int x2, int y, Graphics g)
    {
        // k counts the pixels left in a gap and l the pixels left in a dash; tracing the loop
        // gives 3 pixels on, then 3 off, then repeats of 5 on and 3 off.
        boolean flag = true;
        int k = 0 ;
        int l = 3;
        for (int i=0;i<x2-x1;i++)
        {
            if (k>0) 
            {
                k = k-1;
                flag = false;
            }

            if (l>0)
            {
                flag = true;
                l = l-1;
            }

            if (k==1)
                l=5;
            if (l==1)
                k=5;

            if (flag==true)
                g.drawLine(x1+i,y,x1+i,y);
        }
    }

    // draw vertical dotted line
    public void drawVrtDotLine(int y1, int y2, int x, Graphics g)
    {
        // Uses the same on/off counter pattern as drawHrzDotLine, applied along y.
        boolean flag = true;
        int k = 0 ;
        int l = 3;
        for (int i=0;i<y2-y1;i++)
        {
            if (k>0) 
            {
                k = k-1;
                flag = false;
            }

            if (l>0)
            {
                flag = true;
                l = l-1;
            }

            if (k==1)
                l=5;
            if (l==1)
                k=5;

            if (flag==true)
                g.drawLine(x,y1+i,x,y1+i);
        }
    }

    // draw bars
    public void drawBars(Graphics g, int order, int no_total, String type)
    {
        double sum = 0;
        // The bar width is fixed at 15 pixels, whatever the column width.
        int bar_width = 15;
        int t = 0;

        Color myColor = color_total;
        g.setFont(labelsfont);
        
        if (type.equals("total"))
        {
            t = 0;
            myColor = color_total;
        }

        if (type.equals("branch"))
        {
            t = 3;
            myColor = color_branch;
        }

        // Sum of all answers
        for (int i=0;i<values.length;i++)
            sum = sum+Double.parseDouble(values[i][t]);

        // drawing area (pixel)
        int disp_height = height-lower_border-upper_border;
        int bottom = height-lower_border;

        // calculate relative values and draw bars
        for (int j=0;j<values.length;j++)
        {
            // The bar's share is scaled so that max_scale percent fills the plot height; a share
            // of 0.25 with a 300-pixel plot and max_scale 50 gives 150 pixels.
            double bar_height = Double.parseDouble(values[j][t])/sum;

            int space_x = (width-left_border-right_border) / (values.length);
            // Each column is split into no_total + 1 slots, and a bar is centred on slot order +
            // 1; with space_x 90 and no_total 2, the total bar is centred 30 pixels and the branch
            // bar 60 pixels into the column.
            int subspace_x = space_x / (no_total+1);
            g.setColor(myColor);
            g.fillRect(left_border+j*space_x+(order+1)*subspace_x-bar_width/2,
                       bottom-(int)(bar_height*disp_height*100/max_scale),
                       bar_width,
                       (int)(bar_height*disp_height*100/max_scale));
            // Data labels
            String datalabel = df.format(bar_height*100);
            g.setColor(Color.BLACK);
            // The percentage, with one decimal, is centred over the bar and sits 2 pixels above
            // its top.
            g.drawString(datalabel,((order+1)*subspace_x+left_border+j*space_x-fmlabels.stringWidth(datalabel)/2),(int)(bottom-bar_height*disp_height*100/max_scale-2));
        }

    }

    // draw scale on x-axis
    public void drawScale(Graphics g)
    {
        g.setFont(font);
        int space_x = (int)Math.floor((width-left_border-right_border) / (values.length));
        
        // make line brakes
        for (int i=0;i<values.length;i++)
        {
            boolean out_complete = false;
            String output = values[i][1];
            String rest = values[i][1];
            int row = 0;
            while (out_complete!=true)
            {
                int s = fm.stringWidth(rest);

                // Labels wrap when they are wider than the column minus 6 pixels of padding.
                if (s>space_x-6) 
                {
                    int idx = 0;
                    int slen=0;
                    // idx advances until the running width reaches the limit; it then steps back
                    // one character and scans back to a space, and the line ends just before that
                    // space.
                    while ((idx<rest.length())&&(slen<space_x-6))
                    {
                        slen = slen+fm.charWidth(rest.charAt(idx));
                        idx++;
                    }
                    
                    idx--;
                    while ((idx>=0) && (rest.charAt(idx)!=' '))
                    {
                        idx--;
                    }
                    // A remainder without any space is drawn whole on one line, even if it
                    // overflows the column.
                    if (idx<0)
                    {
                        // no space to break at
                        output = rest;
                        out_complete = true;
                    }else
                    {
                        output = rest.substring(0,idx);
                        rest = rest.substring(idx+1);
                    }
                } else
                {
                    output = rest;
                    out_complete = true;
                }
                
                s = fm.stringWidth(output);
                // Each line is centred in its column; row r has its baseline r + 1 plain-font line
                // heights below the x-axis.
                g.drawString(output,(space_x/2+left_border+i*space_x)-(s/2),height-lower_border+(1+row)*fm.getHeight());
                row++;

            }
        }
    }

    /**
     * Repeats drawScale's wrapping without drawing and returns the largest line count over all
     * labels, so paint can reserve enough lower border; the two loops must stay in step.
     */
    public int getMaxScaleRow()
    {
        int rowMax = 0;

        int space_x = (int)Math.floor((width-left_border-right_border) / (values.length));
        
        // make line brakes
        for (int i=0;i<values.length;i++)
        {
            boolean out_complete = false;
            String output = values[i][1];
            String rest = values[i][1];
            int row = 0;
            while (out_complete!=true)
            {
                int s = fm.stringWidth(rest);

                if (s>space_x-6) 
                {
                    int idx = 0;
                    int slen=0;
                    while ((idx<rest.length())&&(slen<space_x-6))
                    {
                        slen = slen+fm.charWidth(rest.charAt(idx));
                        idx++;
                    }
                    
                    idx--;
                    while ((idx>=0) && (rest.charAt(idx)!=' '))
                    {
                        idx--;
                    }
                    if (idx<0)
                    {
                        // no space to break at
                        output = rest;
                        out_complete = true;
                    }else
                    {
                        output = rest.substring(0,idx);
                        rest = rest.substring(idx+1);
                    }
                } else
                {
                    output = rest;
                    out_complete = true;
                }
                row++;
            }

            if (row>rowMax)
                rowMax = row;
        }

        return rowMax;
    }

    // Applet paint() method: draws the graph
    public void paint(Graphics g) 
    {
        int rows;

        // The whole area is cleared first, because paint redraws everything each time.
        g.setColor(Color.WHITE);
        g.fillRect(0,0,width,height);
        g.setColor(Color.BLACK);

        if (getParameter("type")!=null)
        {
            if (getParameter("type").equals("Bars"))
            {
                // The heading is drawn first, and its line count, multiplied by the plain font's
                // height plus 5, becomes the upper border.
                rows = drawAnswer(g);
                upper_border = rows*fm.getHeight()+5;
                lower_border = getMaxScaleRow()*fm.getHeight()+2;
                // The shade goes before the axes and the bars last, so the bars are painted over
                // the gridlines, shade and mean lines.
                drawSingleValue(g);
                drawCoords(g);

                drawLegend(g);

                if (calc_mean==true)
                {
                    drawMean(g,"total");
                    drawMean(g,"branch");
                }
            
                drawBars(g,0,2,"total");
                drawBars(g,1,2,"branch");
            }else
            { 
                String message = "This type of graph is not yet supported.";
                g.drawString(message,width/2-fm.stringWidth(message)/2,height/2);

                message = "Not supported: "+getParameter("type");
                g.drawString(message,width/2-fm.stringWidth(message)/2,height/2+fm.getHeight());
            }
        }else
        {
            Font exceptionFont = new Font("SansSerif",Font.BOLD,12);
            // Replaces the shared fm field with bold metrics, which later calls then use.
            fm = getFontMetrics(exceptionFont);
            g.setFont(exceptionFont);

            String message = "Wrong parameter count. Please specify type of graph.";
            g.drawString(message,width/2-fm.stringWidth(message)/2,height/2);
        }
    }

    /**
     * Wraps the "antwort" parameter to the applet width minus 10, draws it from x 5 with one bold
     * line height per row, and returns the number of rows.
     */
    public int drawAnswer(Graphics g)
    {
        String answer = getParameter("antwort");
        g.setFont(stdbold);
        // This local fm shadows the field, so the field keeps the plain-font metrics.
        FontMetrics fm = getFontMetrics(stdbold);
        boolean out_complete = false;
        String output = answer;
        String rest = answer;
        int row = 0;
        while (out_complete!=true)
        {
            int s = fm.stringWidth(rest);

            if (s>width-10) 
            {
                int idx = 0;
                int slen=0;
                while ((idx<rest.length())&&(slen<width-10))
                {
                    slen = slen+fm.charWidth(rest.charAt(idx));
                    idx++;
                }

                idx--;
                while ((idx>=0) && (rest.charAt(idx)!=' '))
                {
                    idx--;
                }
                // A space at position 0 is treated like no space, so the remainder is drawn whole.
                if (idx<=0) 
                {
                    out_complete = true;
                    output = rest;
                }else
                {
                    output = rest.substring(0,idx);
                    rest = rest.substring(idx+1);

                }
            }else
            {
                output = rest;
                out_complete = true;
            }
            
            g.drawString(output,5,(1+row)*fm.getHeight());
            row++;

        }
        g.setFont(font);
        return row;
    }
}
