package graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.junit.Test;

/** One test a job: each chart as the host starts it from its page's parameters. */
public class JobsTest {

	/**
	 * VALUES sum to 100, so each is its own share in percent, and the top is 46.
	 */
	static final int[] VALUES = { 18, 46, 21, 9, 6 };
	static final int[] BRANCH = { 5, 12, 9, 4, 2 };

	@Test
	public void barsDrawsSharesWithAnswerColumn() {
		Host host = Host.bars( VALUES, BRANCH );
		// Replaces the empty single_value that Host.bars sets, so the answer is vscales 2.
		host.put( "single_value", "2" );
		Starter starter = host.starter();

		// top share 46 % rounds to 60 %
		assertEquals( 60, starter.myGraph.max_scale );
		// five columns of 82 pixels, total and branch bars at their thirds
		assertTrue( host.column( Host.TOTAL, 60 + 27 ) > 0 );
		assertTrue( host.column( Host.BRANCH, 60 + 2 * 27 ) > 0 );
		// the answer (vscales 2) is the second column
		assertTrue( host.count( Host.ANSWER, 143, 222, 0, 399 ) > 0 );
		assertEquals( 0, host.count( Host.ANSWER, 61, 141, 0, 399 ) );
		// the first paint's legend has the branch mean sample in row 4
		int h = starter.myGraph.fmsmall.getHeight();
		int y = starter.myGraph.upper_border + 7 + 4 * ( h + 5 );
		// The legend stands right of the bars, from x 471.
		assertTrue( host.count( Host.BRANCH, 471, 599, y, y + h ) > 0 );
	}

	@Test
	public void barsFixedDrawsValuesAndNaForMissingAnswer() {
		Host host = Host.barsFixed( new String[] { "12500", "4300", "7600" },
				new String[] { "9800", "5200", "6900" }, new String[] { "15000", "2100", "" } );
		Starter starter = host.starter();

		// single_value2 was given as "", which the starter shows as "n.a.".
		assertEquals( "n.a.", starter.values[2][2] );
		// groups of 136 pixels from x 60, bars at quarters of a group: total, branch, answer
		assertEquals( 0, host.column( Host.ANSWER, 60 + 2 * 136 + 3 * 34 ) );
		assertTrue( host.column( Host.ANSWER, 60 + 3 * 34 ) > 0 );
		assertTrue( host.column( Host.BRANCH, 60 + 2 * 136 + 2 * 34 ) > 0 );
		int h0 = host.column( Host.TOTAL, 60 + 34 );
		int h1 = host.column( Host.TOTAL, 60 + 136 + 34 );
		// Bar heights keep the ratio of their values: 12500 / 4300 = 2.91.
		assertEquals( 12500.0 / 4300.0, (double)h0 / h1, 0.05 );
	}

	@Test
	public void unsupportedTypeShowsMessage() {
		Host host = new Host();
		host.put( "type", "Pie" );
		Starter starter = host.starter();

		assertNull( starter.myGraph );
		assertTrue( host.count( Color.BLACK, 150, 450, 188, 202 ) > 0 );
		// second line: "Not supported: Pie"
		assertTrue( host.count( Color.BLACK, 150, 450, 206, 216 ) > 0 );
	}

	@Test
	public void missingTypeShowsMessage() {
		Host host = new Host();
		Starter starter = host.starter();

		assertNull( starter.myGraph );
		assertTrue( host.count( Color.BLACK, 150, 450, 188, 202 ) > 0 );
		// Without a type there is no second line.
		assertEquals( 0, host.count( Color.BLACK, 150, 450, 206, 216 ) );
	}

	@Test
	public void backupDrawsBars() {
		Host host = Host.bars( VALUES, BRANCH );
		host.put( "single_value", "2" );
		host.params.remove( "mean" );
		stdgraph_backup applet = host.backup();

		assertEquals( 60, applet.max_scale );
		assertTrue( host.column( Host.TOTAL, 60 + 27 ) > 0 );
		assertTrue( host.column( Host.BRANCH, 60 + 2 * 27 ) > 0 );

		// This is the same x that BarGraphTest checks for Starter, so both applets must place the
		// mean alike.
		host = BarGraphTest.firstScaleLeftOut();
		applet = host.backup();
		assertTrue( host.count( Host.TOTAL, BarGraphTest.MEAN_X, BarGraphTest.MEAN_X, applet.upper_border,
				400 - applet.lower_border ) > 0 );
	}
}
