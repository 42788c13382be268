package ie.galrirel.common;

import com.jrefinery.report.JFreeReport;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.print.PrintService;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JasperViewer;

import org.jfree.report.JFreeReportBoot;
import org.jfree.report.ReportProcessingException;
import org.jfree.report.modules.gui.base.PreviewDialog;
import org.jfree.report.modules.gui.base.PreviewFrame;
import org.jfree.report.modules.gui.base.ReportPane;
import org.jfree.report.modules.parser.base.ReportGenerator;

/**
 * Base class of the reports. A report names its layout with setXMLFile, fills a table model
 * (setTableModel) and named values (addProperty) and is then previewed, printed, saved as PDF or
 * CSV, or e-mailed. The layout is a JFreeReport XML definition, read when the report is first
 * output. When a compiled Jasper template (.jasper) stands beside the layout, the Jasper flag is
 * set and DCSReportJasper renders the report instead.
 */
public class DCSReportJfree8
{
	private static final int DEFAULT_HEIGHT = 700;
	private static final int DEFAULT_WIDTH = 900;

	/** Short name of the report, used for the file names it writes. */
	protected String abbreviation = "";

	/** File written by generateCommaSeparatedReport. */
	protected String ls_CSVFileName = null;

	/** Address and subject the e-mail form starts with; see setEmailDefaults. */
	protected String emailaddress = null;
	protected String emailsubject = null;

	private String xmlFile = null;
	private JFreeReport report = null;
	private TableModel tableModel = null;
	private final HashMap<String, Object> properties = new HashMap<String, Object>();
	private boolean jasperUsed = false;
	private String jasperReportFilename = null;
	private boolean internal = true;

	public DCSReportJfree8()
	{
	}

	// ------------------------------------------------------------------ definition

	/**
	 * Names the report's layout: a resource path, absolute ("/ie/galrirel/hire/PlantList.xml") or
	 * relative to the report's own package ("RentalInvoice.xml"). When a compiled Jasper template
	 * of the same name exists, the Jasper flag is set and its name kept.
	 */
	public void setXMLFile(String as_XML)
	{
		String name = as_XML;
		String custom = customName(as_XML);
		if (!custom.equals(as_XML) && xmlFileExists(custom))
			name = custom;

		xmlFile = name;
		report = null;

		int dot = name.lastIndexOf('.');
		String jasper = (dot >= 0 ? name.substring(0, dot) : name) + ".jasper";
		if (getClass().getResource(jasper) != null)
		{
			setJasperReportFilename(jasper);
			setJasperUsed(true);
		}
		else
			setJasperUsed(false);
	}

	public String getXMLFile()
	{
		return xmlFile;
	}

	/** True when the named layout can be found from this report's class. */
	public boolean xmlFileExists(String as_XML)
	{
		return as_XML != null && getClass().getResource(as_XML) != null;
	}

	/**
	 * Prefix of a site's own versions of the layouts; a layout named with it is used in place of
	 * the standard one. No site prefix is set in this build.
	 */
	public String getCustomPrefix()
	{
		return "";
	}

	private String customName(String name)
	{
		String prefix = getCustomPrefix();
		if (prefix == null || prefix.length() == 0)
			return name;
		int loc = name.lastIndexOf('/');
		String file = name.substring(loc + 1);
		if (file.startsWith(prefix))
			return name;
		return name.substring(0, loc + 1) + prefix + file;
	}

	public boolean isJasperUsed()
	{
		return jasperUsed;
	}

	public void setJasperUsed(boolean jasperUsed)
	{
		this.jasperUsed = jasperUsed;
	}

	public String getJasperReportFilename()
	{
		return jasperReportFilename;
	}

	public void setJasperReportFilename(String jasperReportFilename)
	{
		this.jasperReportFilename = jasperReportFilename;
	}

	/** Name shown to the user, e.g. as the e-mail subject; reports override it. */
	public String getReportName()
	{
		JFreeReport rpt = report;
		if (rpt != null && rpt.getName() != null)
			return rpt.getName();
		return getClass().getSimpleName();
	}

	public String getReportAbbreviatedName()
	{
		if (abbreviation == null || abbreviation.trim().length() == 0)
			return getClass().getSimpleName();
		return abbreviation.trim();
	}

	/** Internal reports are e-mailed within the company; customer documents are not internal. */
	public boolean isInternal()
	{
		return internal;
	}

	public void setInternal(boolean internal)
	{
		this.internal = internal;
	}

	// ------------------------------------------------------------------ data

	public void setTableModel(TableModel tableModel)
	{
		this.tableModel = tableModel;
	}

	public void setModel(TableModel model)
	{
		setTableModel(model);
	}

	public TableModel getTableModel()
	{
		return tableModel;
	}

	/** A named value that the layout shows (title, company, date range, totals, ...). */
	public void addProperty(String name, Object value)
	{
		properties.put(name, value);
	}

	/** The values given by addProperty. */
	public Map getAddedProperties()
	{
		return properties;
	}

	/** The values given by addProperty, by name. */
	public HashMap<String, Object> getPropertyMap()
	{
		return properties;
	}

	public void setEmailDefaults(String address, String subject)
	{
		emailaddress = address;
		emailsubject = subject;
	}

	/**
	 * The JFreeReport definition of the layout, read on first use.
	 */
	protected JFreeReport getJFreeReport()
	{
		if (report == null)
		{
			if (xmlFile == null)
				throw new IllegalStateException("No report layout set for " + getClass().getName());

			URL in = getClass().getResource(xmlFile);
			if (in == null)
				throw new IllegalStateException("Report layout not found [" + xmlFile + "]");

			JFreeReportBoot.getInstance().start();
			try
			{
				report = new JFreeReport(ReportGenerator.getInstance().parseReport(in));
			}
			catch (Exception ex)
			{
				throw new RuntimeException("Error loading report [" + xmlFile + "]", ex);
			}
		}
		return report;
	}

	/**
	 * Hands the table model and the added properties to the layout.
	 */
	public void setReportData()
	{
		JFreeReport rpt = getJFreeReport();
		if (tableModel != null)
			rpt.setData(tableModel);
		Iterator it = properties.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry e = (Map.Entry) it.next();
			rpt.setProperty((String) e.getKey(), e.getValue());
		}
	}

	private org.jfree.report.JFreeReport preparedReport()
	{
		setReportData();
		return getJFreeReport().getReport();
	}

	// ------------------------------------------------------------------ preview

	public void previewPDF()
	{
		previewPDF(DEFAULT_HEIGHT, DEFAULT_WIDTH);
	}

	/** Shows the report in a preview window of the given height and width. */
	public void previewPDF(int as_height, int as_width)
	{
		if (isJasperUsed())
		{
			previewPDFDialog(as_height, as_width);
			return;
		}
		try
		{
			PreviewFrame frame = new PreviewFrame(preparedReport());
			frame.setTitle(getReportName());
			frame.setSize(new Dimension(as_width, as_height));
			frame.setLocationRelativeTo(Helper.getMasterFrame());
			frame.setVisible(true);
		}
		catch (ReportProcessingException ex)
		{
			throw new WrappedException(ex);
		}
	}

	public void previewPDFDialog()
	{
		previewPDFDialog(DEFAULT_HEIGHT, DEFAULT_WIDTH);
	}

	/** Shows the report in a modal preview dialog of the given height and width. */
	public void previewPDFDialog(int as_height, int as_width)
	{
		if (isJasperUsed())
		{
			JasperViewer.viewReport(fillJasperTemplate(), false);
			return;
		}
		try
		{
			PreviewDialog dialog = new PreviewDialog(preparedReport(), Helper.getMasterFrame(), true);
			dialog.setTitle(getReportName());
			dialog.setSize(new Dimension(as_width, as_height));
			dialog.setLocationRelativeTo(Helper.getMasterFrame());
			dialog.setVisible(true);
		}
		catch (ReportProcessingException ex)
		{
			throw new WrappedException(ex);
		}
	}

	// ------------------------------------------------------------------ print

	public void print()
	{
		printPDF(true);
	}

	/** Prints the report as a print job of the given name. */
	public void print(boolean showPrintDialog, String jobName)
	{
		PrinterJob pj = PrinterJob.getPrinterJob();
		if (jobName != null)
			pj.setJobName(jobName);
		printPDF(showPrintDialog, pj);
	}

	public void print(boolean showPrintDialog, PrinterJob pj, int logoPrintingMode)
	{
		printPDF(showPrintDialog, pj, logoPrintingMode);
	}

	/**
	 * Prints the report, after the print dialog when asked for.
	 * @return true if the report was sent to the printer
	 */
	public boolean printPDF(boolean showPrintDialog)
	{
		return printPDF(showPrintDialog, PrinterJob.getPrinterJob());
	}

	public boolean printPDF(boolean showPrintDialog, PrinterJob pj)
	{
		if (isJasperUsed())
		{
			try
			{
				return JasperPrintManager.printReport(fillJasperTemplate(), showPrintDialog);
			}
			catch (JRException ex)
			{
				throw new WrappedException(ex);
			}
		}
		try
		{
			pj.setPageable(new ReportPane(preparedReport()));
			if (showPrintDialog && !pj.printDialog())
				return false;
			pj.print();
			printAttachments(pj.getPrintService());
			return true;
		}
		catch (ReportProcessingException ex)
		{
			throw new WrappedException(ex);
		}
		catch (PrinterException ex)
		{
			throw new ApplicationException(ex.getLocalizedMessage());
		}
	}

	/** A layout has its logo built in, so the logo mode is for Jasper templates only. */
	public boolean printPDF(boolean showPrintDialog, PrinterJob pj, int logoPrintingMode)
	{
		return printPDF(showPrintDialog, pj);
	}

	/**
	 * Prints the documents that go with the report to the same printer. The base report has none.
	 */
	protected void printAttachments(PrintService ps)
	{
	}

	// ------------------------------------------------------------------ files

	/**
	 * Fills the compiled Jasper template that stands beside the layout with the table model's rows
	 * and the added properties as parameters.
	 */
	private JasperPrint fillJasperTemplate()
	{
		URL template = getClass().getResource(getJasperReportFilename());
		if (template == null)
			throw new ApplicationException("Report template not found [" + getJasperReportFilename() + "]");
		try
		{
			Map<String, Object> parameters = new HashMap<String, Object>(getPropertyMap());
			parameters.put("ShowLogo", Boolean.TRUE);
			return JasperFillManager.fillReport((JasperReport) JRLoader.loadObject(template), parameters,
					new JRTableModelDataSource(getTableModel()));
		}
		catch (JRException ex)
		{
			throw new WrappedException(ex);
		}
	}

	/**
	 * Writes the report to a PDF file. The pages are drawn as they are printed (ReportPane) onto
	 * PDF pages: jfreereport's own PDF module needs an iText older than the one the program uses.
	 */
	public void savePDF(String fPath)
	{
		System.out.println("Output file : \"" + fPath + "\"");
		if (isJasperUsed())
		{
			try
			{
				JasperExportManager.exportReportToPdfFile(fillJasperTemplate(), fPath);
			}
			catch (JRException ex)
			{
				throw new WrappedException(ex);
			}
			return;
		}
		Document document = null;
		try
		{
			ReportPane pane = new ReportPane(preparedReport());
			pane.repaginate();
			PdfWriter writer = null;
			for (int page = 0; page < pane.getNumberOfPages(); page++)
			{
				PageFormat pf = pane.getPageFormat(page);
				Rectangle size = new Rectangle((float) pf.getWidth(), (float) pf.getHeight());
				if (document == null)
				{
					document = new Document(size, 0, 0, 0, 0);
					writer = PdfWriter.getInstance(document, new FileOutputStream(fPath));
					document.open();
				}
				else
				{
					document.setPageSize(size);
					document.newPage();
				}
				PdfContentByte cb = writer.getDirectContent();
				Graphics2D g = cb.createGraphics((float) pf.getWidth(), (float) pf.getHeight());
				try
				{
					pane.getPrintable(page).print(g, pf, page);
				}
				finally
				{
					g.dispose();
				}
			}
			if (document == null)
				throw new ApplicationException("The report " + getReportName() + " has no pages.");
		}
		catch (ReportProcessingException ex)
		{
			throw new WrappedException(ex);
		}
		catch (PrinterException ex)
		{
			throw new WrappedException(ex);
		}
		catch (DocumentException ex)
		{
			throw new WrappedException(ex);
		}
		catch (IOException ex)
		{
			throw new WrappedException(ex);
		}
		finally
		{
			if (document != null)
				document.close();
		}
	}

	/** A layout has its logo built in, so the logo mode is for Jasper templates only. */
	public void savePDF(String fPath, int logoPrintingMode)
	{
		savePDF(fPath);
	}

	/** Writes the table model to ls_CSVFileName. */
	public void generateCommaSeparatedReport()
	{
		writeCSV(new File(ls_CSVFileName));
	}

	public void saveAsCSV(Component parent)
	{
		saveAsCSV(parent, "Save " + getReportName() + " as CSV");
	}

	/** Asks for a file and writes the table model to it as CSV. */
	public void saveAsCSV(Component parent, String dialogTitle)
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(dialogTitle);
		chooser.setSelectedFile(new File(getReportAbbreviatedName() + ".csv"));
		if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
			return;
		File file = chooser.getSelectedFile();
		if (!file.getName().toLowerCase().endsWith(".csv"))
			file = new File(file.getPath() + ".csv");
		writeCSV(file);
	}

	private void writeCSV(File file)
	{
		TableModel tm = getTableModel();
		if (tm == null)
			throw new IllegalStateException("No data for " + getReportName());
		try
		{
			Writer w = new FileWriter(file);
			try
			{
				for (int c = 0; c < tm.getColumnCount(); c++)
				{
					if (c > 0)
						w.write(',');
					w.write(csvField(tm.getColumnName(c)));
				}
				w.write("\r\n");
				for (int r = 0; r < tm.getRowCount(); r++)
				{
					for (int c = 0; c < tm.getColumnCount(); c++)
					{
						if (c > 0)
							w.write(',');
						w.write(csvField(tm.getValueAt(r, c)));
					}
					w.write("\r\n");
				}
			}
			finally
			{
				w.close();
			}
		}
		catch (IOException ex)
		{
			throw new WrappedException(ex);
		}
	}

	private static String csvField(Object value)
	{
		if (value == null)
			return "";
		String s = value instanceof java.util.Date ? Helper.formatUKDate((java.util.Date) value) : value.toString();
		if (s.indexOf(',') >= 0 || s.indexOf('"') >= 0 || s.indexOf('\n') >= 0 || s.indexOf('\r') >= 0)
			return "\"" + s.replace("\"", "\"\"") + "\"";
		return s;
	}

	// ------------------------------------------------------------------ e-mail

	/**
	 * Writes the report to a new PDF file and opens the mail form with it attached.
	 * @return true if the mail was sent
	 */
	public boolean sendByEmail(JDesktopPane desktop)
	{
		return sendByEmail(desktop, (List<File>) null);
	}

	/** As sendByEmail(desktop), with the given files attached as well. */
	public boolean sendByEmail(JDesktopPane desktop, List<File> attachments)
	{
		ifrmMailForm mail = newMailForm();
		if (attachments != null)
			for (File att : attachments)
				mail.addAttachment(att.getPath());
		return showMailForm(desktop, mail);
	}

	/** As sendByEmail(desktop), with the given report files attached as well. */
	public boolean sendByEmail(JDesktopPane desktop, String[] childReportFileNames)
	{
		ifrmMailForm mail = newMailForm();
		for (int i = 0; i < childReportFileNames.length; i++)
			mail.addAttachment(childReportFileNames[i]);
		return showMailForm(desktop, mail);
	}

	private ifrmMailForm newMailForm()
	{
		String filename = DCSUtils.getDateTimeStampFilename(getReportAbbreviatedName(), "pdf");
		savePDF(filename);

		ifrmMailForm mail = new ifrmMailForm(Helper.getMasterFrame(), true);
		if (emailaddress != null && emailaddress.trim().length() > 0)
			mail.setTo(emailaddress.trim());
		if (emailsubject != null && emailsubject.trim().length() > 0)
			mail.setSubject(emailsubject);
		else
			mail.setSubject(getReportName());
		mail.setInternal(isInternal());
		mail.setAttachment(filename);
		return mail;
	}

	private boolean showMailForm(JDesktopPane desktop, ifrmMailForm mail)
	{
		if (desktop == null)
			DCSUtils.centreMe(Helper.getMasterFrame(), mail);
		else
			DCSUtils.centreMe(desktop, mail);
		mail.setVisible(true);
		return mail.getMailSent();
	}
}
