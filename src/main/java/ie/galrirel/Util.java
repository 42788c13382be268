/*
 * Static desktop helpers. They read environment variables, open PDFs either through the desktop or
 * through a configured external program, open images, and open web addresses in the browser. Most
 * failures are rethrown as RuntimeExceptions carrying a readable message.
 */
package ie.galrirel;

import ie.galrirel.common.CommonSystemConfiguration;
import ie.galrirel.common.preferences.PreferenceManager;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Utility class for various things
 */
public class Util {


	private Util() {

	}
	
    /**
     * @param env
     * @return String environment variable value
     */
    public static String getEnvironmentVariable(String env)
    {
        // Returns null when the variable is not set.
        return System.getenv(env);
    }
	
	/**
	 * @param file
	 */
	public static void open(final File file) {

		try {
			handleOpenPdf(file);
		} catch (Exception ex) {
			// Any failure to open the file is wrapped with guidance for the user.
			throw new RuntimeException(
					"Cannot Display PDF file \nCheck that Adobe Reader is installed on this machine\nIf necessary use Tools menu to set location of Adobe Reader",
					ex);
		}

	}

	/**
	 * Opens an image file in the desktop's viewer for its type.
	 */
	public static void openImage(final File file) {
		try {
			Desktop.getDesktop().open(file);
		} catch (Exception ex) {
			throw new RuntimeException("Cannot display image file " + file.getName(), ex);
		}
	}

	private static void handleOpenPdf(final File file) throws IOException {
		// A configuration switch chooses between launching an external program and using the
		// desktop's default handler.
		if (CommonSystemConfiguration.isUsingAlternativeMethodToViewPdf()) {
			openPDFAlternativeMethod(file);
		} else {
			Desktop.getDesktop().open(file);
		}
	}

	private static void openPDFAlternativeMethod(File file) throws IOException {
		File fileOpener = PreferenceManager.getInstance().getFileOpener("pdf");
		if (fileOpener != null) {
			// An argument array passes paths that contain spaces as single arguments.
			Runtime.getRuntime().exec(new String[] { fileOpener.getAbsolutePath(), file.getCanonicalPath() });
		} else {
			// With no configured opener, cmd.exe /C opens the file through its shell file
			// association.
			Runtime.getRuntime().exec(new String[] { "cmd.exe", "/C", file.getCanonicalPath() });
		}
	}

	/**
	 * Open a page in external webBrowser
	 * @param uri
	 */
	public static void openWebpage(URI uri) {

		Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;

		// On headless or unsupported desktops the call silently does nothing.
		if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {

			try {
				desktop.browse(uri);
			} catch (Exception ex) {
				throw new RuntimeException("Failed to Open URI in Browser", ex);
			}

		}

		return;
	}

	/**
	 * Open a page in external webBrowser
	 * @param url
	 */
	public static void openWebpage(URL url) {

		try {

			// A URL that cannot be converted to a URI is reported with the same browser error
			// message.
			openWebpage(url.toURI());

		} catch (URISyntaxException ex) {
			throw new RuntimeException("Failed to Open URI in Browser", ex);
		}

		return;
	}	
	
	
	
}
