package graph;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Hosts an applet in a test as the browser does: its parameters behind an AppletStub, the applet
 * sized 600 x 400, drawing into an image whose pixels the test reads.
 */
@SuppressWarnings( "removal" )
class Host implements AppletStub {

	static final Color TOTAL = new Color(255,153,0);
	static final Color BRANCH = new Color(128,0,0);
	static final Color ANSWER = new Color(235,235,235);
	static final Color GRID = new Color(200,200,200);

	final Map<String, String> params = new HashMap<>();
	/**
	 * Same size as the applet, so count may read x 0 to 599 and y 0 to 399; outside that getRGB
	 * throws.
	 */
	final BufferedImage image = new BufferedImage( 600, 400, BufferedImage.TYPE_INT_RGB );

	/** A Bars page: scale j has values{j}, values_b{j}, vscales j+1 and mscales j+1; mean on, no answer. */
	static Host bars( int[] values, int[] branch ) {
		Host host = new Host();
		host.put( "type", "Bars", "mean", "true", "antwort", "Wie zufrieden sind Sie?", "single_value", "" );
		for ( int j=0; j < values.length; j++ )
			host.put( "values" + j, "" + values[j], "scales" + j, "Skala " + j, "vscales" + j, "" + ( j+1 ),
					"values_b" + j, "" + branch[j], "mscales" + j, "" + ( j+1 ) );
		return host;
	}

	/**
	 * A BarsFixed page, with no "mean" as it draws none: group j has values{j}, values_b{j} and
	 * single_value{j}.
	 */
	static Host barsFixed( String[] values, String[] branch, String[] single ) {
		Host host = new Host();
		host.put( "type", "BarsFixed", "antwort", "Wie hoch waren Ihre Ausgaben?", "single", "true",
				"label", "Gesamt", "label_b", "Branche" );
		for ( int j=0; j < values.length; j++ )
			host.put( "values" + j, values[j], "scales" + j, "Gruppe " + j, "single_value" + j, single[j],
					"values_b" + j, branch[j], "number" + j, "10", "number_b" + j, "5" );
		return host;
	}

	/**
	 * The pairs alternate name and value, so their number must be even. A later put of a name
	 * replaces the earlier value.
	 */
	void put( String... pairs ) {
		for ( int i=0; i < pairs.length; i += 2 )
			params.put( pairs[i], pairs[i+1] );
	}

	/** Starter as the host starts it: init and start before it is shown, then paint with the host's Graphics. */
	Starter starter() {
		Starter starter = new Starter();
		starter.setStub( this );
		starter.setSize( 600, 400 );
		starter.init();
		starter.start();
		// There is one paint into the image, and the test reads what this single call drew.
		starter.paint( image.getGraphics() );
		return starter;
	}

	/** stdgraph_backup takes its Graphics in paint. */
	stdgraph_backup backup() {
		stdgraph_backup applet = new stdgraph_backup();
		applet.setStub( this );
		applet.setSize( 600, 400 );
		applet.init();
		applet.paint( image.getGraphics() );
		return applet;
	}

	/** Pixels of colour c in columns x0 to x1 and rows y0 to y1, both inclusive. */
	int count( Color c, int x0, int x1, int y0, int y1 ) {
		int n = 0;
		for ( int x=x0; x <= x1; x++ )
			for ( int y=y0; y <= y1; y++ )
				if ( ( image.getRGB( x, y ) & 0xFFFFFF ) == ( c.getRGB() & 0xFFFFFF ) )
					n++;
		return n;
	}

	/** Pixels of colour c in column x. */
	int column( Color c, int x ) {
		return count( c, x, x, 0, 399 );
	}

	public boolean isActive() { return true; }
	public URL getDocumentBase() { return null; }
	public URL getCodeBase() { return null; }
	/**
	 * A name never put gives null, as from a page without that param.
	 */
	public String getParameter( String name ) { return params.get( name ); }
	public AppletContext getAppletContext() { return null; }
	public void appletResize( int width, int height ) {}
}
