/*
 * These tests check Bars charts built by Host.bars: the y-axis top, where the total, branch and
 * mean marks are painted, and label rows.
 */
package graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BarGraphTest {

	/**
	 * Branch values equal the totals, so only the totals decide max_scale.
	 */
	static int maxScale( int... values ) {
		return Host.bars( values, values ).starter().myGraph.max_scale;
	}

	@Test
	public void yAxisRoundsTopShareUpAndCapsAt100() {
		// The top share is rounded up to the next step: 23 gives 30, while 34 and 40 give 50. 95
		// gives 100.
		assertEquals( 30, maxScale( 23, 22, 21, 20, 14 ) );
		assertEquals( 50, maxScale( 34, 33, 33 ) );
		assertEquals( 50, maxScale( 40, 30, 30 ) );
		assertEquals( 100, maxScale( 95, 5 ) );
	}

	@Test
	public void noBranchValuesDrawNoBranchBarsAndMeanAtWeightedMean() {
		// Branch values of zero give no branch bars at all.
		Host host = Host.bars( new int[] { 30, 10, 10 }, new int[] { 0, 0, 0 } );
		Starter starter = host.starter();
		int top = starter.myGraph.upper_border;
		int bottom = 400 - starter.myGraph.lower_border;

		// one bar in the middle of each column of 136 pixels
		assertEquals( 0, host.count( Host.BRANCH, 61, 469, 0, 399 ) );
		assertTrue( host.column( Host.TOTAL, 60 + 68 ) > 0 );
		// weights 1, 2, 3: mean (30 + 2*10 + 3*10) / 50 = 1.6 columns
		int x = (int)( 60 + 136 * 1.6 - 136 / 2.0 );
		// The mean line is one pixel wide: it is coloured at x but not within 3 pixels on either
		// side.
		assertTrue( host.count( Host.TOTAL, x, x, top, bottom ) > 0 );
		assertEquals( 0, host.count( Host.TOTAL, x - 3, x - 1, top, bottom ) );
		assertEquals( 0, host.count( Host.TOTAL, x + 1, x + 3, top, bottom ) );

		// first scale left out with weight 0: weights 1, 2, 3 stand in columns 1, 2, 3 of 102 pixels
		host = firstScaleLeftOut();
		starter = host.starter();
		assertTrue( host.count( Host.TOTAL, MEAN_X, MEAN_X, starter.myGraph.upper_border,
				400 - starter.myGraph.lower_border ) > 0 );
	}

	/** mean (30 + 2*10 + 3*10) / 50 = 1.6 puts the line 0.6 columns past the middle of column 1 */
	static final int MEAN_X = (int)( 60 + 102 * 1.6 + 102 / 2.0 );

	static Host firstScaleLeftOut() {
		Host host = Host.bars( new int[] { 10, 30, 10, 10 }, new int[] { 0, 0, 0, 0 } );
		// These mscales override the defaults j+1 and give weights 0 to 3, so the first scale adds
		// nothing to the mean. Four columns of 102 pixels put MEAN_X at 60 + 163.2 + 51 = 274.
		host.put( "mscales0", "0", "mscales1", "1", "mscales2", "2", "mscales3", "3" );
		return host;
	}

	@Test
	public void oneWordWiderThanItsColumnDraws() {
		Host host = Host.bars( JobsTest.VALUES, JobsTest.BRANCH );
		host.put( "scales0", "sehr gut", "scales1", "gut", "scales2", "befriedigend", "scales3", "schlecht",
				"scales4", "weiss nicht" );
		Starter starter = host.starter();

		// The labels still fit in one row, even though "befriedigend" is wider than its column.
		assertEquals( 1, starter.myGraph.getMaxScaleRow() );
		assertTrue( host.count( Host.TOTAL, 61, 469, 0, 399 ) > 0 );
	}
}
