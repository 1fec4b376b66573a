/*
 * These tests check BarsFixed charts started through Host from page parameters, with empty single
 * answers. Each test builds the groups' total and branch values, starts the Starter so that it
 * paints into the 600 x 400 image, and then reads pixel counts or the graph's fields.
 */
package graph;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BarFixedGraphTest {

	static final String[] NONE = { "", "", "", "" };

	@Test
	public void maximumOver10000StepsInTsd() {
		Host host = Host.barsFixed( new String[] { "25000", "4000", "6000" },
				new String[] { "20000", "5000", "7000" }, NONE );
		Starter starter = host.starter();
		// bottom is the y of the plot's base line in the 400-pixel-high image.
		int bottom = 400 - starter.myGraph.lower_border;
		int grid = bottom;
		// This walks up one row at a time at x 62 until it meets a grid pixel, so bottom - grid is
		// one grid step.
		while ( host.count( Host.GRID, 62, 62, grid, grid ) == 0 )
			grid--;

		// steps of 10 Tsd.: the bar of 25000 stands two and a half grid steps high
		int h = host.column( Host.TOTAL, 60 + 34 );
		assertEquals( 2.5, (double)h / ( bottom - grid ), 0.05 );
	}

	@Test
	public void fourGroupsNumberTheAxis() {
		Host host = Host.barsFixed( new String[] { "1", "2", "3", "4" }, new String[] { "1", "2", "3", "4" }, NONE );

		assertEquals( 1, host.starter().myGraph.getMaxScaleRow() );
	}

	@Test
	public void oneWordWiderThanItsColumnDraws() {
		Host host = Host.barsFixed( new String[] { "12500", "4300", "7600" },
				new String[] { "9800", "5200", "6900" }, NONE );
		// The label sits under column 1, whose 136 pixels are narrower than this single word.
		host.put( "scales1", "Auszubildendenvergütungen" );
		Starter starter = host.starter();

		// one row of label, then room for the two N(...) lines
		assertEquals( 4, starter.myGraph.getMaxScaleRow() );
		// This checks that total bars were still painted somewhere in the plot area x 61 to 469.
		assertTrue( host.count( Host.TOTAL, 61, 469, 0, 399 ) > 0 );
	}

	@Test
	public void legendLineFeedBreaksAtSpaceAndKeepsCutLetters() {
		StdGraph graph = Host.barsFixed( new String[] { "1", "2", "3", "4" }, new String[] { "1", "2", "3", "4" }, NONE )
				.starter().myGraph;
		BarFixedGraph fixed = (BarFixedGraph)graph;
		// This is the line width the test hands lineFeed: the right border less 10, less the width
		// of the "(0) " prefix.
		int width = graph.right_border - 10 - graph.fmsmall.stringWidth( "(0) " );

		assertArrayEquals( new String[] { "Handel und", "Gewerbe" },
				fixed.lineFeed( "Handel und Gewerbe", width, graph.fmsmall ) );
		// A word with no space to break at is cut in two, and the two pieces joined give back
		// every letter.
		String[] cut = fixed.lineFeed( "Dienstleistungsunternehmen", width, graph.fmsmall );
		assertEquals( 2, cut.length );
		assertEquals( "Dienstleistungsunternehmen", cut[0] + cut[1] );
	}
}
