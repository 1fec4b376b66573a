/*
 * Stand-in for the applet host (a browser's applet plug-in or appletviewer), which Java 17 no
 * longer has. It is not part of the applet: it reads the first <applet> element of a page, creates
 * that applet with its <param> values and shows it in a window, and nothing more.
 *
 * Run after the build: java -cp target/classes stubs/AppletViewer.java PAGE.html
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings( "removal" )
public class AppletViewer {

	private static final Pattern APPLET = Pattern.compile( "<applet\\b([^>]*)>(.*?)</applet\\s*>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL );
	private static final Pattern PARAM = Pattern.compile( "<param\\b([^>]*)>", Pattern.CASE_INSENSITIVE );
	private static final Pattern ATTRIBUTE = Pattern.compile( "([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))" );

	/** The attributes of one tag, names in lower case. */
	static Map<String, String> attributes( String tag ) {
		Map<String, String> result = new HashMap<>();
		Matcher m = ATTRIBUTE.matcher( tag );
		while ( m.find() ) {
			String value = m.group( 2 ) != null ? m.group( 2 ) : m.group( 3 ) != null ? m.group( 3 ) : m.group( 4 );
			result.put( m.group( 1 ).toLowerCase(), value );
		}
		return result;
	}

	public static void main( String[] args ) throws Exception {
		if ( args.length != 1 ) {
			System.err.println( "usage: java -cp target/classes stubs/AppletViewer.java PAGE.html" );
			System.exit( 2 );
		}
		File page = new File( args[0] ).getAbsoluteFile();
		Matcher applet = APPLET.matcher( Files.readString( page.toPath(), StandardCharsets.UTF_8 ) );
		if ( !applet.find() ) {
			System.err.println( "no <applet> element in " + page );
			System.exit( 2 );
		}
		Map<String, String> tag = attributes( applet.group( 1 ) );
		Map<String, String> params = new HashMap<>();
		Matcher param = PARAM.matcher( applet.group( 2 ) );
		while ( param.find() ) {
			Map<String, String> p = attributes( param.group( 1 ) );
			if ( p.containsKey( "name" ) )
				params.put( p.get( "name" ), p.get( "value" ) );
		}

		String code = tag.get( "code" ).replaceFirst( "\\.class$", "" );
		Dimension size = new Dimension( Integer.parseInt( tag.get( "width" ) ), Integer.parseInt( tag.get( "height" ) ) );
		Applet instance = (Applet) Class.forName( code ).getDeclaredConstructor().newInstance();
		URL documentBase = page.toURI().toURL();
		URL codeBase = page.getParentFile().toURI().toURL();
		instance.setStub( new AppletStub() {
			// Always active here, while a real applet host marks an applet active only just before
			// start.
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return documentBase; }
			public URL getCodeBase() { return codeBase; }
			public String getParameter( String name ) { return params.get( name ); }
			// Null here, where a real host gives an AppletContext.
			public AppletContext getAppletContext() { return null; }
			public void appletResize( int width, int height ) { instance.setSize( width, height ); }
		} );

		Frame frame = new Frame( code );
		frame.addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent e ) {
				System.exit( 0 );
			}
		} );
		// One task on the event thread: no paint of the window runs between showing it and init.
		EventQueue.invokeAndWait( () -> {
			instance.setPreferredSize( size );
			instance.setSize( size );
			frame.add( instance );
			frame.pack();
			frame.setVisible( true );
			instance.init();
			instance.start();
		} );
	}
}
