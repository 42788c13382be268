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
import java.util.Date;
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
 * A text report template.
 * 
 * Holds the page layout (headers, footers, detail and group by lines), the fields and
 * variables of the report, and is stored as XML using a Castor mapping.
 *
 */
public class DMReportTemplate implements Serializable, DMReportNode
{
	private static final Log log = LogFactory.getLog("DM Reporting");
	
	/**
	 * Root of the deployment folder; templates are read from it and saved under it.
	 */
	private static String _repositoryRoot = System.getProperty("user.home");
	
	private static final String DM_REPORT_PACKAGE = "ie/torletec/hire/report/template";
	public static final String DM_REPORT_DEFAULT_PACKAGE = DM_REPORT_PACKAGE + "/" + "dflt";
	
	//Template Fields
	private int _width = 0; //Width in characters
	private int _height = 0; //Height in lines
	
	private String _name = null;
	private String _reportClass = null; //Provides info on how to process template
	
	private List<DMReportField> _fields = null;
	private Map<String, DMReportField> _fieldMap = new HashMap<String, DMReportField>();

	private List<DMReportVariable> _vars = null;
	private Map<String, DMReportVariable> _varMap = new HashMap<String, DMReportVariable>();	
	
	private DMReportSection _pageHeader = null; //Information to be placed at top of each page
	private DMReportSection _pageFooter = null;
	private DMReportSection _firstPageHeader = null; //Information to be placed at top of first page
	private DMReportSection _lastPageFooter = null;
	
	private DMReportSection _reportSummary = null;

	private DMReportLine _detailLine = null; //Template line for detail line
	
	private DMReportLine _groupByLine = null; //Template line for group by line
	private String _groupByField = null; //Field to group by, i.e. do subtotal when this key switches values
	
	private File _reportFile = null;
	private String _filename = null;
	private boolean _isDefault = false;
	
	private boolean _isNew = false;
	
	public DMReportTemplate()
	{
		// Defaults are 80 characters by 66 lines; the height is the page length used by render.
		_width = 80;
		_height = 66;
		_fieldMap = new HashMap<String, DMReportField>();
		_detailLine = new DMReportLine();
		// Only templates returned by a load method report false.
		_isNew = true;
	}

	//Accessors methods. 
	public int getPageWidth(){return _width;}
	public void setPageWidth(int w){_width = w;}
	
	public int getPageHeight(){ return _height;}
	public void setPageHeight(int h){_height = h;}
	
	public String getReportName(){return _name;}
	public void setReportName(String name){_name = name;}
	
	public String getReportClass(){ return _reportClass;}
	public void setReportClass(String cl){_reportClass = cl;}
	
	public List<DMReportField> getFields(){ if (_fields == null){ _fields = new ArrayList<DMReportField>();_fieldMap.clear();}  return _fields;}
	/**
	 * The name lookup is rebuilt from the list; with duplicate names the last field wins.
	 */
	public void setFields(java.util.List fields){_fields = fields;_fieldMap.clear(); for (DMReportField f : _fields) {_fieldMap.put(f.getName(),f);}}
	public void setFields(DMReportField[] fields){_fields = new ArrayList<DMReportField>();_fieldMap.clear(); for (DMReportField f : fields) {_fields.add(f);_fieldMap.put(f.getName(),f);}}
	public void addField(DMReportField f){ getFields().add(f); _fieldMap.put(f.getName(),f);}
	/**
	 * Null for an unknown name.
	 */
	public DMReportField getField(String fname){ return _fieldMap.get(fname);}
	
	public List<DMReportVariable> getVariables(){ if (_vars == null){_vars = new ArrayList<DMReportVariable>(); _varMap.clear();} return _vars;}
	public void setVariables(java.util.List vars){_vars = vars; _varMap.clear(); if (vars!=null)  {for (DMReportVariable v : _vars) {_varMap.put(v.getName(),v);}}}
	public void setVariables(DMReportVariable[] vars){_vars = new ArrayList<DMReportVariable>(); _varMap.clear(); for (DMReportVariable v: vars) {_vars.add(v); _varMap.put(v.getName(),v);}}
	public void addVariable(DMReportVariable v){getVariables().add(v); _varMap.put(v.getName(), v);}
	public void addVat(DMReportVariable v){getVariables().add(v); _varMap.put(v.getName(), v);}//Same as addVariable
	
	public DMReportVariable getVariable(String vname){ return _varMap.get(vname);}
	
	

	public DMReportSection getFirstPageHeader(){ return _firstPageHeader;}
	public void setFirstPageHeader(DMReportSection ph){_firstPageHeader = ph;}
	
	public DMReportSection getPageHeader(){ return _pageHeader;}
	public void setPageHeader(DMReportSection ph){_pageHeader = ph;}

	public DMReportSection getPageFooter(){ return _pageFooter;}
	public void setPageFooter(DMReportSection pf){_pageFooter = pf;}

	public DMReportSection getLastPageFooter(){ return _lastPageFooter;}
	public void setLastPageFooter(DMReportSection pf){_lastPageFooter = pf;}
	
	public DMReportSection getReportSummary(){ return _reportSummary;}
	public void setReportSummary(DMReportSection rs){_reportSummary = rs;}
	
	public DMReportLine getDetailLine(){return _detailLine;}
	public void setDetailLine(DMReportLine line){_detailLine = line;}
	
	public DMReportLine getGroupByLine(){return _groupByLine;}
	public void setGroupByLine(DMReportLine line){_groupByLine = line;}
	
	public String getGroupBy(){return _groupByField;}
	public void setGroupBy(String gb){_groupByField = gb;}
	
	
	
	public boolean isNew(){ return _isNew;} 
	
	private static Mapping _mapping = null;
	protected static Mapping getMapping() throws DMTemplateIOException
	{
		// Cached only after a successful load, so a failed load is tried again on the next call.
		// The class loader resolves the path from the classpath root.
		if (_mapping == null)
		{
			URL mapfileURL = DMReportTemplate.class.getClassLoader().getResource("ie/torletec/hire/report/mapping.xml");
			if (mapfileURL == null)
				throw new DMTemplateIOException("Mapping file not found");
					
			Mapping m = new Mapping();
			try
			{
				m.loadMapping(mapfileURL);
				_mapping = m;					
			}
			catch(Exception e)
			{
				log.error("Error loading mapping file", e);
				throw new DMTemplateIOException("Error loading mapping file");
			}
		}
		
		return _mapping;
	}
	
	private static Unmarshaller _unmarshaller = null;
	protected static Unmarshaller getUnmarshaller() throws DMTemplateIOException
	{
		// One unmarshaller is built on first use and shared by every later load.
		if (_unmarshaller == null)
		{
			Unmarshaller unmarsh = new Unmarshaller(DMReportTemplate.class);
			try
			{
				unmarsh.setMapping(getMapping());
				_unmarshaller = unmarsh;
			}
			catch(MappingException e)
			{
				log.error("Error creating unmarshaller", e);
				throw new DMTemplateIOException("Error creating unmarshaller",e);
			}
		}
		
		return _unmarshaller;
	}
			
	/**
	 * Factory method
	 * 
	 * Reads a template from the deployment area, or if not found then from the jar
	 */
	public static DMReportTemplate load(String spec) throws DMTemplateException
	{
		return load(spec, false);
	}
	
	public static String getReportPath()
	{
		return _repositoryRoot + "/" + DM_REPORT_PACKAGE;
	}
	
	public static DMReportTemplate load(File f) throws DMTemplateException
	{
		log.debug("Loading " + f);
		log.info("Loading " + f);
		DMReportTemplate template = null;
		
		if (!f.exists())
			throw new DMTemplateException("Report " + f.getPath() + " not found");
		
		try
		{
			FileInputStream in = new FileInputStream(f);
			template = (DMReportTemplate)getUnmarshaller().unmarshal(new InputSource(in));
			// Remembered so that save() rewrites this same file.
			template._reportFile = f;
			template._isNew = false;
			in.close();
			return template;
		}
		catch(IOException  e)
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
	 * Factory method
	 * 
	 * Reads a template from the deployment area, or if not found then from the jar. May specifiy default only, or deployment followed by default
	 */
	public static DMReportTemplate load(String spec, boolean defaultOnly) throws DMTemplateException
	{
		DMReportTemplate template = null;
		InputStream in = null;
		boolean isDefault = false;
		
		//Look in the deployment folder?
		if (!defaultOnly)
		{
			// For example, spec "invoice" gives "~/ie/torletec/hire/report/template/invoice.xml"
			// with the default root.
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
					log.error(e.getLocalizedMessage(), e);
					//Swallow and continue
				}
			}
		}
		
		//Look in default?
		if (in == null)
		{
			// A leading slash resolves from the classpath root, not from this class's package.
			String path = "/" + DM_REPORT_DEFAULT_PACKAGE + "/" + spec + ".xml";
			log.debug("Looking for default template '" + path + "'");
			URL u = DMReportTemplate.class.getResource(path);
			
			if (u !=null)
			{
				try
				{
					in = u.openStream();
					// Marks templates taken from the jar, so that save(String) writes them under
					// the dflt folder.
					isDefault = true;
				}
				catch (IOException e)
				{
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
			catch(IOException  e)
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
			
			// _reportFile stays null here, so save() writes through save(_filename), using spec as
			// the name.
			template._isNew = false;
			template._isDefault = isDefault;
			template._filename = spec;
			
			return template;
		}
		
		// Thrown when neither the deployment file nor the jar resource exists.
		throw new DMTemplateNotFoundException(spec, "Template not found");
	}
	
	/**
	 * Saves the template object to default location
	 * 
	 * If it was previously loaded, it will be saved to the original location
	 */
	public void save() throws DMTemplateException
	{
		// A file given to load(File) takes precedence over the spec name. A new template has
		// neither, so it cannot be saved without a name.
		if (_reportFile !=null)
			marshall(_reportFile);
		else
		{
			if (_filename == null)
				throw new DMTemplateIOException("No filename set");
			save(_filename);
		}
	}
	
	public void save(File f) throws DMTemplateException
	{
		marshall(f);
	}
	
	public void save(String filename) throws DMTemplateException
	{
		if (_repositoryRoot == null)
			throw new DMTemplateIOException("Repository root not set, cannot save");
		
		// For example, a default template saved as "invoice" goes to
		// "~/ie/torletec/hire/report/template/dflt/invoice.xml".
		File path = new File(_repositoryRoot + "/" + (_isDefault ?  DM_REPORT_DEFAULT_PACKAGE : DM_REPORT_PACKAGE));
		if (!path.exists())
		{
			if (! path.mkdirs() )
				throw new DMTemplateIOException("Error creating " + path + ", cannot save");
		}
		else //Check is dir
		{
			if (!path.isDirectory())
				throw new DMTemplateIOException(path + " is not a directory");	
		}
		
		marshall(new File(path + "/" + filename + ".xml"));
	}
	
	private void marshall(File f) throws DMTemplateException
	{
		try
		{
			// "a" is written as "a.xml", and "a.xml" is kept as it is. An existing file is
			// overwritten.
			if (!f.getPath().endsWith(".xml"))
				f = new File(f.getPath() + ".xml");
			
			FileWriter out = new FileWriter(f);
			Marshaller m = new Marshaller(out);
			m.setMapping(getMapping());
			m.marshal(this);
			out.close();
		}
	
		catch(IOException  e)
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
			throw new DMTemplateIOException("Error saving template '" + f.getPath() + "'",e);
		}
		catch (ValidationException e)
		{
			log.error("Error validating template while saving '" + f.getPath() + "'", e);
			throw new DMTemplateIOException("Error validating template while saving '" + f.getPath() + "'", e);
		}
	}
	
	/**
	 * For a template, format does nothing and returns nothing
	 */
	public String[] format()
	{
		return null;
	}
	
	/**
	 * Render as text
	 * 
	 * Note: newline dependencies are handled by the lines themselves. This may be a problem
	 * if the report has newline elements within it (e.g. a field that might be a new line)
	 */
	public String render()
	{
		return render(false);
	}
	
	/**
	 * Lays out pages of _height lines: the header, detail rows while they fit, padding, then the
	 * footer. A row that does not fit is carried to the top of the next page, after the header.
	 * Only the last page gets the full footer.
	 */
	public String render(boolean isPreview)
	{
		StringBuilder rep = new StringBuilder();
		DMReportContext cxt = DMReportContext.getContext();
		
		boolean done = false;
		int pageNo = 1;
		boolean printHeader = true; //True if we need to render detail header at top of page 
		Iterator<DMReportContext.TableModelRow> lines = cxt.iterator();
		String[] lineData = null;
		String[] lineData2 = null;
		String[] lineData3 = null;
		cxt.setRenderingDetail(true);
		cxt.setPreview(isPreview);
		boolean outputReqd = false; //True if a pending detail line must be output on a new page
		
		DMReportVariable varPageNo = null;
		try
		{
			// The context must hold a "Page No" variable; it is updated at the start of every
			// page.
			varPageNo = cxt.getVariable("Page No");
		}
		catch(DMTemplateVariableException e)
		{
			throw new WrappedException(e);
		}
		Object currGroupVal = null; //Currently active group by value
		
		while (!done || outputReqd)
		{
			varPageNo.setValue(pageNo);
			outputReqd = false;
			
			//Gen Header
			DMReportSection header = _pageHeader;
			// On page 1, the first page header replaces the page header when it is set.
			if (pageNo == 1 && _firstPageHeader !=null)
				header = _firstPageHeader;
			
			//Gen Footer. This is generated now to allow for it's known size. Must write later
			String[] footerLines = null;
			int footerLength = 0;
			int rowsAvail = _height;
			if (_pageFooter !=null)
			{
				// The footer is formatted first so its size is reserved. For example, a height of
				// 66 with a 3-line footer leaves 63 rows for the header and detail.
				footerLines = _pageFooter.format();
				footerLength = footerLines.length;
				rowsAvail -= footerLength;
			}
			
			//Emit Header
			if (header !=null)
			{
				rowsAvail -= addReportLines(rep, header.format());
			}
			
			//Emit a line item if we couldn't do it previously
			if (lineData !=null)
			{
				// Here lineData is always the row that did not fit on the previous page, with
				// its group by lines. The column header is repeated with it.
				rowsAvail -= addReportLines(rep, _detailLine.getHeaderLine());
				rowsAvail -= addReportLines(rep, lineData);
				// format(2) and format(3) must return at least one string. A blank first
				// string means the extra line is skipped.
				if (!lineData2[0].trim().isEmpty())
					rowsAvail -= addReportLines(rep, lineData2);
				if (!lineData3[0].trim().isEmpty())
					rowsAvail -= addReportLines(rep, lineData3);
				printHeader = false;
			}
			
			//Emit Detail
			if (lines.hasNext())
			{
				if (printHeader)
				{
					// Printed once, on the first page with details. Later pages get it together
					// with a carried row.
					rowsAvail -= addReportLines(rep, _detailLine.getHeaderLine());
					printHeader = false;
				}
				
				boolean canAppend = true; //True if there's enough room for *line items*
				int extraLines = 0;
				while (canAppend && !done)
				{
					// The returned row is not used; the group value and the line formats read the
					// current row through the context.
					lines.next();
					
					//Include group by?
					String[] gbLines = null;
					if (_groupByField!=null)
					{
						Object gbVal = cxt.getParam(_groupByField);
						// Any change counts, including a change to or from null. The first
						// non-null value also triggers, because currGroupVal starts as null.
						if ((gbVal !=null && !gbVal.equals(currGroupVal))
								|| (gbVal == null && currGroupVal !=null)) //key value has changed
						{
							//Prepend a formatted group by line
							gbLines = _groupByLine.format();
							currGroupVal = gbVal;
						}
					}
					 
					lineData = _detailLine.format();
					lineData2 = _detailLine.format(2); //Second line
					lineData3 = _detailLine.format(3); //Third line
					
					if (gbLines !=null)
					{
						// Group by lines are put in front so they move with the row if it is
						// carried to the next page.
						String[] tmpLines = new String[gbLines.length + lineData.length];
						
						System.arraycopy(gbLines, 0, tmpLines, 0, gbLines.length);
						System.arraycopy(lineData, 0, tmpLines, gbLines.length, lineData.length);
						lineData = tmpLines;
					}
					
					extraLines = 0;
					if (!lineData2[0].trim().isEmpty())
						extraLines++;
					if (!lineData3[0].trim().isEmpty())
						extraLines++;
					
					// The strict comparison keeps one row spare. With 3 rows left, a 2-line row
					// fits but a 3-line row waits for the next page.
					canAppend = lineData.length + extraLines < rowsAvail;
					
					if (canAppend) //Emit it.
					{
						rowsAvail -= addReportLines(rep, lineData);
						if (!lineData2[0].trim().isEmpty()) //Insert the second line
							rowsAvail -= addReportLines(rep, lineData2);
						if (!lineData3[0].trim().isEmpty()) //Insert the third line
							rowsAvail -= addReportLines(rep, lineData3);
					}
						
					//Check if we've finished
					if (!lines.hasNext())
					{
						// When the last row did not fit, one more page is produced to print it.
						done = true;
						
						//If not done on this cycle, we can output before printing footer
						outputReqd = !canAppend;
					}
				}
			}
			else
				done = true; //There are no more details to write, so allow while loop to exit
			
			// Leftover rows are padded with newlines, so the footer starts at the same line on
			// every page. A header that overran leaves rowsAvail negative and adds no padding.
			pageNo++;
			
			//Finish off
			for (int i = 0; i < rowsAvail; i++)
				rep.append(cxt.getNewline());
			
			// Pages other than the last keep the footer's size but show only its barcode lines.
			if (!done || outputReqd) //If we have more details, or there is an output pending, only the barcode information of the footer is written
			{
				if (footerLines !=null)
					addReportLines(rep, _pageFooter.onlyBarcodeInformationFormat());
				else
				{
					for (int i = 0; i < footerLength; i++)
						rep.append(cxt.getNewline());
				}
			}
			else
			{
				if (footerLines !=null)
					addReportLines(rep, footerLines);
			}
		} // end of while(!done)
			
		return rep.toString();
	}
	
	/**
	 * Lines are appended as they are, since each formatted line carries its own newline. Returns
	 * the count for the rowsAvail bookkeeping.
	 */
	private int addReportLines(StringBuilder rep, String[] lines)
	{
		for (int i = 0; i < lines.length; i++)
			rep.append(lines[i]);
		return lines.length;
	}
	
	public static void main(String[] args)
	{
		DMReportTemplate template = new DMReportTemplate();
		template.setPageWidth(80);
		template.setReportName("Test Report");
		template.setFields(new DMReportField[]{new DMReportField("Curr Val", BigDecimal.class), new DMReportField("Date", Date.class), new DMReportField("Desc", String.class), new DMReportField("D1", Date.class)});
		
		template.setDetailLine(new DMReportLine(
				new DMReportItem[]
				{
					new DMReportItem("static", 20, null, null, "left", null, null, null, "Hello World!!!!"),
					new DMReportItem("field", 12, null, null, "left", "Date", null, null, "Date"),
					new DMReportItem("field", 25, null, 2, "left", "Desc", null, null, "Desc"),
					new DMReportItem("field", 12, null, null, "left", "D1", null, "yyMMdd", "D1"),
					new DMReportItem("field", 10, null, null, "right", "Val", 5, "#,##0.##", "Curr Val")
				}
				)
		);
		
		try
		{
			// Writes template.xml under the deployment folder, then renders two rows through the
			// shared context.
			template.save("template");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		DCSTableModel tm = new DCSTableModel(new String[]{"Curr Val","Date", "D1", "Desc"}, new Class[]{BigDecimal.class, Date.class, Date.class, String.class});
		// BigDecimal.valueOf(123456, 2) is 1234.56; the first description holds embedded newlines.
		tm.addDataRow(new Object[]{BigDecimal.valueOf(123456,2),new Date(), new Date(),"This is \na multi-line\ndescription"});
		tm.addDataRow(new Object[]{BigDecimal.valueOf(654321,2),new Date(), new Date(),"Single line desc"});
		
		DMReportContext cxt = DMReportContext.getContext();
		cxt.setParams(tm);
		cxt.setTemplate(template);
		System.out.println("Report:\n\n=================\n" + template.render() + "=================\n");
	}
}
