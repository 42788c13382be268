/*
 * Creates three shared JasperReports styles, normal, bold and italic. All three use Arial at the
 * size stored under default_font_size in DefaultReportProperties, and in PDF output they use the
 * standard Helvetica fonts with Cp1252 encoding, not embedded. NORMAL is marked as the default
 * style.
 */
package ie.torletec.jasper;

import net.sf.jasperreports.engine.design.JRDesignStyle;

public class ReportStyles {
	private static DefaultReportProperties defaults = new DefaultReportProperties();
	/**
	 * These fields are public, static and not final, so any change is seen by every user of the
	 * styles.
	 */
	public static JRDesignStyle NORMAL = new JRDesignStyle();
	public static JRDesignStyle BOLD = new JRDesignStyle();
	public static JRDesignStyle ITALIC = new JRDesignStyle();
	static {
		NORMAL.setName("Arial_Normal");
		NORMAL.setDefault(true);
		NORMAL.setFontName("Arial");
		// The default_font_size entry must hold an Integer, or this cast fails while the class is
		// first loaded.
		NORMAL.setFontSize((Integer)defaults.get("default_font_size"));
		NORMAL.setPdfFontName("Helvetica");
		NORMAL.setPdfEncoding("Cp1252");
		NORMAL.setPdfEmbedded(false);
		BOLD.setName("Arial_Bold");
		BOLD.setFontName("Arial");
		BOLD.setFontSize((Integer)defaults.get("default_font_size"));
		BOLD.setBold(true);
		BOLD.setPdfFontName("Helvetica-Bold");
		BOLD.setPdfEncoding("Cp1252");
		BOLD.setPdfEmbedded(false);
		ITALIC.setName("Arial_Italic");
		ITALIC.setFontName("Arial");
		ITALIC.setFontSize((Integer)defaults.get("default_font_size"));
		ITALIC.setItalic(true);
		ITALIC.setPdfFontName("Helvetica-Oblique");
		ITALIC.setPdfEncoding("Cp1252");
		ITALIC.setPdfEmbedded(false);
		
	}

}
