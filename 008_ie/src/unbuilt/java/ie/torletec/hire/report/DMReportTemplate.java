package ie.torletec.hire.report;

import ie.galrirel.JData.WrappedException;
import ie.galrirel.common.DCSTableModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.xml.sax.InputSource;

/**
 * Provides the definition for a page-based report. A Template is
 * built from page header and footer sections and a detail line, together
 * with the fields and variables the report uses.
 */
public class DMReportTemplate implements Serializable, DMReportNode
{
	private static final Log log = LogFactory.getLog("DM Reporting");
	
	/** The base of the filesystem path to the repository */
	private static String _repositoryRoot = System.getProperty("user.home");

	/** These paths are relative to _repositoryRoot */
	private static final String DM_REPORT_PACKAGE = "ie/torletec/hire/report/template";
	/**
	 * Bundled defaults live in the "dflt" folder beneath the repository package.
	 */
	private static final String DM_REPORT_DEFAULT_PACKAGE = DM_REPORT_PACKAGE + "/dflt";

	private int _width = 0;

	private int _height = 0;

	private String _name = null;
	
	private String _reportClass = null;

	private List<DMReportField> _fields = null;
	private Map<String, DMReportField> _fieldMap = new HashMap<String, DMReportField>();
	
	private List<DMReportVariable> _vars = null;
	private Map<String, DMReportVariable> _varMap = new HashMap<String, DMReportVariable>();
	
	private DMReportSection _pageHeader = null;
	private DMReportSection _pageFooter = null;
	private DMReportSection _firstPageHeader = null;
	private DMReportSection _lastPageFooter = null;
	private DMReportSection _reportSummary = null;
	private DMReportLine _detailLine = null;

	private File _reportFile = null;
	
	private String _filename = null;

	private boolean _isDefault = false;

	private boolean _isNew = false;
	
	/**
	 * A new page is 80 columns by 66 rows with an empty detail line. It stays "new" until loaded.
	 */
	public DMReportTemplate()
	{
		_width = 80;
		_height = 66;
		_fieldMap = new HashMap<String, DMReportField>();
		_detailLine = new DMReportLine();
		_isNew = true;
	}

	/**
	* @return the width
	*/
	public int getPageWidth()
	{
		return _width;
	}

	/**
	* @param w the width to set
	*/
	public void setPageWidth(int w)
	{
		this._width = w;
	}

	/**
	* @return the height
	*/
	public int getPageHeight()
	{
		return _height;
	}

	/**
	* @param h the height to set
	*/
	public void setPageHeight(int h)
	{
		this._height = h;
	}

	/**
	* @return the name
	*/
	public String getReportName()
	{
		return _name;
	}

	/**
	* @param name the name to set
	*/
	public void setReportName(String name)
	{
		this._name = name;
	}

	/**
	 * @return the reportClass
	 */
	public String getReportClass()
	{
		return _reportClass;
	}

	/**
	 * @param cl the reportClass to set
	 */
	public void setReportClass(String cl)
	{
		_reportClass = cl;
	}

	/**
	 * @return List containing the _fields
	 */
	public List<DMReportField> getFields()
	{
		// _fields and _fieldMap are kept in step. getField looks up by name, and with duplicate
		// names the last one added wins.
		if (_fields == null)
		{
			_fields = new ArrayList<DMReportField>();
			_fieldMap.clear();
		}
		return _fields;
	}

	/**
	 * @param fields The fields to set to this template
	 */
	public void setFields(List<DMReportField> fields)
	{
		// The caller's list is kept as it is. Adding to it directly bypasses _fieldMap, so
		// getField would not see the new entry.
		_fields = fields;
		_fieldMap.clear();
		for (DMReportField f : fields)
		{
			_fieldMap.put(f.getName(), f);
		}
	}

	/**
	 * @param fields the fields to set
	 */
	public void setFields(DMReportField[] fields)
	{
		_fields = new ArrayList<DMReportField>();
		_fieldMap.clear();
		for (DMReportField f : fields)
		{
			_fields.add(f);
			_fieldMap.put(f.getName(), f);
		}
	}
	
	/**
	 * @param f The field to add
	 */
	public void addField(DMReportField f)
	{
		getFields().add(f);
		_fieldMap.put(f.getName(), f);
	}
	
	/**
	 * Returns null when no field has that name.
	 */
	public DMReportField getField(String fname)
	{
		return _fieldMap.get(fname);
	}

	/**
	 * @return List containing the _vars
	 */
	public List<DMReportVariable> getVariables()
	{
		if (_vars == null)
		{
			_vars = new ArrayList<DMReportVariable>();
			_varMap.clear();
		}
		return _vars;
	}

	/**
	 * @param vars The variables to set to this template
	 */
	public void setVariables(List<DMReportVariable> vars)
	{
		_vars = vars;
		_varMap.clear();
		for (DMReportVariable v : vars)
		{
			_varMap.put(v.getName(), v);
		}
	}

	/**
	 * @param vars the variables to set
	 */
	public void setVariables(DMReportVariable[] vars)
	{
		_vars = new ArrayList<DMReportVariable>();
		_varMap.clear();
		for (DMReportVariable v : vars)
		{
			_vars.add(v);
			_varMap.put(v.getName(), v);
		}
	}
	
	/**
	 * @param v The variable to add
	 */
	public void addVat(DMReportVariable v)
	{
		// Goes through getVariables so the list exists first, and updates _varMap so getVariable
		// finds it.
		getVariables().add(v);
		_varMap.put(v.getName(), v);
	}
	
	public DMReportVariable getVariable(String vname)
	{
		return _varMap.get(vname);
	}
	
	/**
	 * @return the _firstPageHeader
	 */
	public DMReportSection getFirstPageHeader()
	{
		return _firstPageHeader;
	}

	/**
	 * @param ph the _firstPageHeader to set
	 */
	public void setFirstPageHeader(DMReportSection ph)
	{
		this._firstPageHeader = ph;
	}

	/**
	 * @return the _pageHeader
	 */
	public DMReportSection getPageHeader()
	{
		return _pageHeader;
	}

	/**
	 * @param ph the _pageHeader to set
	 */
	public void setPageHeader(DMReportSection ph)
	{
		this._pageHeader = ph;
	}

	/**
	 * @return the _pageFooter
	 */
	public DMReportSection getPageFooter()
	{
		return _pageFooter;
	}

	/**
	 * @param pf the _pageFooter to set
	 */
	public void setPageFooter(DMReportSection pf)
	{
		this._pageFooter = pf;
	}

	/**
	 * @return the _lastPageFooter
	 */
	public DMReportSection getLastPageFooter()
	{
		return _lastPageFooter;
	}

	/**
	 * @param pf the _lastPageFooter to set
	 */
	public void setLastPageFooter(DMReportSection pf)
	{
		this._lastPageFooter = pf;
	}

	/**
	 * @return the _reportSummary
	 */
	public DMReportSection getReportSummary()
	{
		return _reportSummary;
	}

	/**
	 * @param rs the _reportSummary to set
	 */
	public void setReportSummary(DMReportSection rs)
	{
		this._reportSummary = rs;
	}

	/**
	 * @return the _detailLine
	 */
	public DMReportLine getDetailLine()
	{
		return _detailLine;
	}

	/**
	 * @param line the _detailLine to set
	 */
	public void setDetailLine(DMReportLine line)
	{
		this._detailLine = line;
	}

	/**
	 * @return Flag showing whether or not this template is new (ie has not been loaded)
	 */
	public boolean isNew()
	{
		return _isNew;
	}

	
	/**
	 * Load the Castor mapping for templates
	 * @return From the class path, ie/torletec/hire/report/mapping.xml
	 * @throws DMTemplateIOException
	 */
	private static Mapping _mapping = null;
	/**
	 * Loaded once and cached. If loading fails _mapping stays null, so the next call tries again.
	 */
	protected static Mapping getMapping() throws DMTemplateIOException
	{
		if (_mapping == null)
		{
			URL mapfileURL = DMReportTemplate.class.getClassLoader().getResource("ie/torletec/hire/report/mapping.xml");
			if (mapfileURL == null)
			{
				throw new DMTemplateIOException("Mapping file not found");
			}
			Mapping m = new Mapping();
			try
			{
				m.loadMapping(mapfileURL);
				_mapping = m;
			}
			catch (Exception e)
			{
				log.error("Error loading mapping file", e);
				throw new DMTemplateIOException("Error loading mapping file");
			}
		}
		return _mapping;
	}

	/**
	 * Build an unmarshaller for this object
	 * @return the shared unmarshaller
	 * @throws DMTemplateIOException
	 */
	private static Unmarshaller _unmarshaller = null;
	/**
	 * One unmarshaller is built and shared by every load. A mapping error leaves it unset, so the
	 * next call retries.
	 */
	protected static Unmarshaller getUnmarshaller() throws DMTemplateIOException
	{
		if (_unmarshaller == null)
		{
			Unmarshaller unmarsh = new Unmarshaller(DMReportTemplate.class);
			try
			{
				unmarsh.setMapping(getMapping());
				_unmarshaller = unmarsh;
			}
			catch (MappingException e)
			{
				log.error("Error creating unmarshaller", e);
				throw new DMTemplateIOException("Error creating unmarshaller", e);
			}
		}
		return _unmarshaller;
	}

	/**
	 * @param spec The spec of the template to load
	 * @return The template. First looking in root
	 * @throws DMTemplateException 
	 */
	public static DMReportTemplate load(String spec) throws DMTemplateException
	{
		return load(spec, false);
	}

	/**
	 * Folder where repository templates are read and saved, e.g.
	 * "~/ie/torletec/hire/report/template".
	 */
	public static String getReportPath()
	{
		return _repositoryRoot + "/" + DM_REPORT_PACKAGE;
	}
	
	/**
	 * @param f The file to load
	 * @return The template read from the file
	 * @throws DMTemplateException 
	 */
	public static DMReportTemplate load(File f) throws DMTemplateException
	{
		// Sets _reportFile so save() writes back to this same file. _filename and _isDefault are
		// left as unmarshalled.
		if (!f.exists())
		{
			throw new DMTemplateException("Report " + f.getPath() + " not found");
		}
		try
		{
			FileInputStream in = new FileInputStream(f);
			DMReportTemplate template = (DMReportTemplate)getUnmarshaller().unmarshal(new InputSource(in));
			template._reportFile = f;
			template._isNew = false;
			in.close();
			return template;
		}
		catch (IOException e)
		{
			String msg = "Error opening template '" + f.getPath() + "'";
			log.error(msg, e);
			throw new DMTemplateIOException(msg, e);
		}
		catch (MarshalException e)
		{
			log.error("Error reading template '" + f.getPath() + "'", e);
			throw new DMTemplateIOException("Error reading template '" + f.getPath() + "'", e);
		}
		catch (ValidationException e)
		{
			log.error("Error validating template '" + f.getPath() + "'", e);
			throw new DMTemplateIOException("Error validating template '" + f.getPath() + "'", e);
		}
	}
	
	/**
	 * @param spec The spec of the template to load
	 * @param defaultOnly <code>true</code> if default version required, 
	 * <code>false</code> if repository version required
	 * @return The template. First looking in root
	 * @throws DMTemplateException 
	 */
	public static DMReportTemplate load(String spec, boolean defaultOnly) throws DMTemplateException
	{
		DMReportTemplate template = null;
		InputStream in = null;
		boolean isDefault = false;
		
		// A repository copy takes precedence over the bundled default. With defaultOnly it is
		// skipped.
		if (!defaultOnly)
		{
			// For spec "x" this is "~/ie/torletec/hire/report/template/x.xml".
			String path = _repositoryRoot + "/" + DM_REPORT_PACKAGE + "/" + spec + ".xml";
			log.debug("Looking for '" + path + "'");
			File f = new File(path);
			if (f.exists())
			{
				try
				{
					in = new FileInputStream(f);
				}
				catch (FileNotFoundException e)
				{
					// Failing to open the repository copy is only logged, and loading falls back
					// to the default.
					log.error(e.getLocalizedMessage(), e);
				}
			}
		}
		if (in == null)
		{
			// Class.getResource resolves a name without a leading slash relative to this class's
			// package.
			String path = DM_REPORT_DEFAULT_PACKAGE + "/" + spec + ".xml";
			log.debug("Looking for default template '" + path + "'");
			// Fall back to the bundled default template
			URL u = DMReportTemplate.class.getResource("/" + path);
			if (u != null)
			{
				try
				{
					in = u.openStream();
					// Marks the template so save(String) writes it under the default folder.
					isDefault = true;
				}
				catch (IOException e)
				{
					// Unlike the repository case, failing to open a found default throws rather
					// than falling through.
					throw new DMTemplateIOException("Error opening template '" + path + "' for reading ", e);
				}
			}
		}
		if (in != null)
		{
			try
			{
				template = (DMReportTemplate)getUnmarshaller().unmarshal(new InputSource(in));
				in.close();
			}
			catch (IOException e)
			{
				log.error("Error reading template '" + spec + "'", e);
				throw new DMTemplateIOException("Error reading template '" + spec + "'", e);
			}
			catch (MarshalException e)
			{
				log.error("Error reading template '" + spec + "'", e);
				throw new DMTemplateIOException("Error reading template '" + spec + "'", e);
			}
			catch (ValidationException e)
			{
				log.error("Error validating template '" + spec + "'", e);
				throw new DMTemplateIOException("Error validating template '" + spec + "'", e);
			}
			
			// Recording the spec lets a later save() with no file write it back under the same
			// name.
			template._isNew = false;
			template._isDefault = isDefault;
			template._filename = spec;
			return template;
		}
		else
		{
			// Raised only when neither the repository nor the class path has the spec.
			throw new DMTemplateNotFoundException(spec, "Template not found");
		}
	}
	
	/**
	 * Save this template in the file it was loaded from
	 * @throws DMTemplateException
	 */
	public void save() throws DMTemplateException
	{
		// Saves to the loaded file first, then to the spec name. A new template with neither
		// throws.
		if (_reportFile != null)
		{
			marshall(_reportFile);
		}
		else if (_filename == null)
		{
			throw new DMTemplateIOException("No filename set");
		}
		else
		{
			save(_filename);
		}
	}

	/**
	 * Save this template in the specified file
	 * @param f The file to save in
	 * @throws DMTemplateException
	 */
	public void save(File f) throws DMTemplateException
	{
		marshall(f);
	}
	
	/**
	 * Save this template to the specified spec
	 * @param filename
	 */
	public void save(String filename) throws DMTemplateException
	{
		if (_repositoryRoot == null)
		{
			throw new DMTemplateIOException("Repository root not set, cannot save");
		}
		// A default is saved under the repository root's "dflt" folder, not back to the class
		// path.
		File path = new File(_repositoryRoot + "/" 
				+ (_isDefault ? DM_REPORT_DEFAULT_PACKAGE : DM_REPORT_PACKAGE)
				);
		if (path.exists())
		{
			if (!path.isDirectory())
			{
				throw new DMTemplateIOException(path + " is not a directory");
			}
		}
		else
		{
			if (!path.mkdirs())
			{
				throw new DMTemplateIOException("Error creating " + path + ", cannot save");
			}
		}
		// For filename "template" this is "~/ie/torletec/hire/report/template/template.xml".
		File tf = new File(path + "/" + filename + ".xml");
		marshall(tf);
	}
	
	private void marshall(File f) throws DMTemplateException
	{
		try
		{
			// ".xml" is appended when missing, so save(new File("a")) writes "a.xml".
			if (!f.getPath().endsWith(".xml"))
			{
				f = new File(f.getPath() + ".xml");
			}
			FileWriter out = new FileWriter(f);
			Marshaller m = new Marshaller(out);
			m.setMapping(getMapping());
			m.marshal(this);
			out.close();
		}
		catch (IOException e)
		{
			String msg = "Error saving template '" + f.getPath() + "'";
			log.error(msg, e);
			throw new DMTemplateIOException(msg, e);
		}
		catch (MappingException e)
		{
			log.error("Error creating mapping '" + f.getPath() + "'", e);
			throw new DMTemplateIOException("Error saving template '" + f.getPath() + "'", e);
		}
		catch (MarshalException e)
		{
			log.error("Error saving template '" + f.getPath() + "'", e);
			throw new DMTemplateIOException("Error saving template '" + f.getPath() + "'", e);
		}
		catch (ValidationException e)
		{
			log.error("Error validating template while saving '" + f.getPath() + "'", e);
			throw new DMTemplateIOException("Error validating template while saving '" + f.getPath() + "'", e);
		}
	}

	public String[] format()
	{
		return null;
	}

	/**
	 * Pages through the context rows. Each page gets a header (the first-page header on page 1 if
	 * set), column headings, as many detail blocks as fit, blank padding and then the footer.
	 */
	public String render()
	{
		StringBuilder rep = new StringBuilder();
		DMReportContext cxt = DMReportContext.getContext();
		boolean done = false;
		int pageNo = 1;
		boolean printHeader = true;
		
		Iterator<DMReportContext.TableModelRow> lines = cxt.iterator();

		String[] lineData = null;
		cxt.setRenderingDetail(true);
		DMReportVariable varPageNo = null;
		
		boolean outputReqd = false;
		
		try
		{
			// render declares no checked exceptions, so a missing page-number variable is rethrown
			// unchecked.
			varPageNo = cxt.getVariable(DMReportVariable.PAGE_NO);
		}
		catch (DMTemplateVariableException e)
		{
			throw new WrappedException(e);
		}
		
		// Keeps going after the last row while outputReqd is set, so a final block that did not
		// fit still gets its own page.
		while (!done || outputReqd)
		{
			// Set before any section formats, so the header and footer see this page's number.
			varPageNo.setValue(pageNo);
			outputReqd = false;
						
			DMReportSection header = _pageHeader;
			if (pageNo == 1 && _firstPageHeader != null)
			{
				header = _firstPageHeader;
			}
			String[] footerLines = null;
			// Rows left for the body once the footer is reserved. The footer is formatted per page
			// because it may show the page number.
			int rowsAvail = _height;
			if (_pageFooter != null)
			{
				footerLines = _pageFooter.format();
				rowsAvail -= footerLines.length;
			}

			
			int lineCount = 0;
			if (header != null)
			{
				rowsAvail -= addReportLines(rep, header.format());
			}
			// lineData is non-null at a page start only when the previous page's last block
			// did not fit.
			if (lineData != null)
			{
				// Prev line didn't fit
				rowsAvail -= addReportLines(rep, _detailLine.getHeaderLine());
				rowsAvail -= addReportLines(rep, lineData);
				// Headings were just printed with the carried-over block, so they are not
				// repeated below.
				printHeader = false;
			}

			if (lines.hasNext())
			{
				if (printHeader)
				{
					rowsAvail -= addReportLines(rep, _detailLine.getHeaderLine());
					printHeader = false;
				}
				
				boolean canAppend = true;
				while (canAppend && !done)
				{
					lines.next();
					lineData = _detailLine.format();
					// A block is placed only if it leaves at least one row free, so a 3-line block
					// needs rowsAvail of 4 or more.
					canAppend = lineData.length < rowsAvail;
					if (canAppend)
					{
						rowsAvail -= addReportLines(rep, lineData);
					}
					if (!lines.hasNext())
					{
						done = true;
						// Output reqd if we didn't add anything
						outputReqd = !canAppend;
					}
				}				
			}
			else
			{
				done = true;
			}
			// The footer lines were formatted above, so they keep the number of the page just
			// filled.
			pageNo++;
			
			//Add blank lines
			for (int i = 0; i < rowsAvail; i++)
			{
				// Pads the page to full height so the footer lands at the bottom. There is no
				// padding when the body filled or exceeded the page.
				rep.append(cxt.getNewline());
			}
			if (footerLines != null)
			{
				addReportLines(rep, footerLines);
			}
		}

		return rep.toString();
	}
	
	/**
	 * Appends the lines to the report.
	 * @return the number of lines added
	 */
	private int addReportLines(StringBuilder rep, String[] lines)
	{
		for (int i = 0; i < lines.length; i++)
		{
			rep.append(lines[i]);
		}
		return lines.length;
	}

	/** 
	 * Bit of test code, which generates an template object, and renders it, given a hypothetical table.
	 * @param args
	 */
	public static void main(String[] args)
	{
		DMReportTemplate template = new DMReportTemplate();
		template.setPageWidth(80);
		template.setReportName("Test Report");
		template.setFields(	new DMReportField[]
	                                   			   {
	                                					new DMReportField("Curr Val", java.math.BigDecimal.class),
	                                					new DMReportField("Date", java.util.Date.class),
	                                					new DMReportField("Desc", String.class),
	                                					new DMReportField("D1", java.util.Date.class)
	                                			   	}
						);
		template.setDetailLine(	new DMReportLine(
		  			             new DMReportItem[]
		  			                              {
		  			                              	  new DMReportItem("static", 20, null, null, "left", null, null, null, "Hello World!!!!")
		  			                              	, new DMReportItem("field", 12, null, null, "left", "Date", null, null, "Date")
		  			                              	, new DMReportItem("field", 25, null, 2, "left", "Desc", null, null, "Desc")
		  			                              	, new DMReportItem("field", 12, null, null, "left", "D1", null, "yyMMdd", "D1")
		  			                              	, new DMReportItem("field", 10, null, null, "right", "Val", 5, "#,##0.##", "Curr Val")
		  			                              }
                               )
                     );
		
		try
		{
			// Writes template.xml under the repository folder. A save failure is printed and the
			// render still runs.
			template.save("template");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		DCSTableModel tm = new DCSTableModel(new String[] { "Curr Val","Date","D1","Desc"}, new Class[] { java.math.BigDecimal.class,java.util.Date.class,java.util.Date.class,String.class});
		tm.addDataRow(new Object[] { BigDecimal.valueOf(123456, 2),new java.util.Date(), new java.util.Date(),"This is \na multi-line\ndescription"});
		tm.addDataRow(new Object[] { BigDecimal.valueOf(654321, 2),new java.util.Date(), new java.util.Date(),"Single line desc"});
		
		DMReportContext cxt = DMReportContext.getContext();
		cxt.setParams(tm);
		cxt.setTemplate(template);
		
		System.out.println("Report:\n\n=================\n" + template.render() + "=================\n");
	}

}
