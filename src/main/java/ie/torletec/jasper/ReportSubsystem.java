/*
 * Loads the report settings once, on first use, into a single shared Properties object. They come
 * from the file named by the REPORT_PROPERTIES environment variable, or from the classpath
 * resource /report.properties if that variable is unset. reload drops the loaded settings so the
 * next access reads them again, and getTempDirectory reads the temp_dir entry.
 */
package ie.torletec.jasper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ReportSubsystem {

	public static final String TEMP_DIR = "temp_dir";
	public static final String REPORT_PROPERTIES = "REPORT_PROPERTIES";
	public static final String report_properties = "/report.properties";
	
	private static ReportSubsystem properties = null;
	private Properties props = new Properties();

	private ReportSubsystem() { }
	
	private static void init() {
		// The settings are loaded only when no instance exists yet, so later calls reuse them
		// until reload is called.
		if (properties == null) {
			// The instance is assigned before loading, because loadFromStream writes into
			// properties.
			properties = new ReportSubsystem();
			String p = System.getenv(REPORT_PROPERTIES);
			if (p != null) {
				try {
					loadFromStream(new FileInputStream(p));
				} catch (FileNotFoundException e) {
					// If the variable names a file that does not exist, loading fails at once; it
					// does not fall back to the classpath.
					throw new RuntimeException("Properties file " + p + " not found!", e);
				}
			} else
				loadFromClasspath();
		}
	}

	private static void loadFromStream(InputStream stream) {
		try {
			properties.getProps().load(stream);
		} catch (IOException e) {
			throw new RuntimeException("Error processing properties!", e);
		}
	}

	private static void loadFromClasspath() {
		loadFromStream(ReportSubsystem.class.getResourceAsStream(report_properties));
	}

	private Properties getProps() {
		return props;
	}
	
	public static ReportSubsystem getReportProperties() {
		init();
		return properties;
	}
	
	public static void reload() {
		properties = null;
	}
	
	public static File getTempDirectory() {
		// The temp_dir value is cast to String and used as the directory path.
		return new File((String)getReportProperties().getProps().get(TEMP_DIR));
	}
	
}
