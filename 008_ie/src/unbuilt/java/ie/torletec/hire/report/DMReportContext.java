package ie.torletec.hire.report;

import ie.galrirel.common.DCSTableModel;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

/**
 * Items which concern the current report and its environment.<br>
 */
public class DMReportContext implements Iterator
{
	
	/**
	 * Thread specific facility
	 */
	private static ThreadLocal<DMReportContext> _instance
	= new ThreadLocal()
	{
		// Each thread lazily gets its own context, so settings made on one thread are not visible
		// on another.
		protected Object initialValue()
		{
			return new DMReportContext();
		}
	};
	
	private DMReportTemplate _template = null;
	
	private DCSTableModel _params = null;
	
	private Map<String, DMReportVariable> _vars = null;
	
	/**
	 * Private constructor
	 */
	private DMReportContext()
	{
	}
	
	/**
	 * Access to the per-thread instance
	 */
	public static DMReportContext getContext()
	{
		return _instance.get();
	}
	
	/**
	 * Parameter values.<br>
	 * This is presently capable of handing a single set of parameters only.<br>
	 * What would this structure look like in order to render multi-part reports,
	 * with each subreport having its own associated set of parameters? 
	 */
	public DCSTableModel getParams()
	{
		return _params;
	}
	
	/**
	 * @see #getParams
	 */
	public void setParams(DCSTableModel p)
	{
		_params = p;
	}
	
	/**
	 * The current report template
	 */
	public DMReportTemplate getTemplate()
	{
		return _template;
	}
	
	/**
	 * @see #getTemplate
	 */
	public void setTemplate(DMReportTemplate templ)
	{
		_template = templ;
	}
	
	/**
	 * Newline string.
	 */
	public String getNewline()
	{
		return "\n";
	}
	
	/**
	 * The new-page indicator
	 */
	public String getNewpage()
	{
		return "NP";
	}
	
	
	public void setContext(
			DMReportTemplate tmp,
			DCSTableModel data,
			Map<String, Object> vars)
			throws DMTemplateException
	{
		_template = tmp;
		_params = data;
		// _vars is cleared first so setVariables rebuilds it from the defaults and this template.
		// The template must therefore be set before this point.
		_vars = null;
		setVariables(vars);
	}
	
	/**
	 * Reset the context
	 */
	public void clear()
	{
		// Variables and the iteration row are left as they are. The next setContext resets the
		// variables.
		_params = null;
		_template = null;
	}
	
	/**
	 * Represents the current line of the parameters table.
	 */
	public class TableModelRow
	{
		
		private int curr; // current row, 1-based once iteration has started
		
	}
	
	private TableModelRow row = null;
	
	/**
	 * The context is its own iterator, so only one iteration can be active at a time, and each
	 * call restarts it at curr 0.
	 */
	public Iterator iterator()
	{
		row = new TableModelRow();
		return this;
	}
	
	/**
	 * remove impossible
	 */
	public void remove()
	{
		
	}
	
	public Object next()
	{
		if (row == null
				|| _params == null
				|| row.curr > _params.getRowCount())
			return null;
		
		// curr starts at 0, so after the first call it is 1, which getParam maps to table row 0.
		row.curr++;
		return row;
	}
	
	public boolean hasNext()
	{
		if (row == null
				|| _params == null
				|| row.curr >= _params.getRowCount())
			return false;
		
		return true;
	}
	
	public TableModelRow getCurrentLine()
	{
		if (row == null
				|| _params == null
				|| row.curr > _params.getRowCount())
			return null;
		
		return row;
	}
	
	private boolean _renderingDetail = false;
	
	/**
	 * Reporting is either producing heading/body/summary, or the
	 * detail/summary. <This> returns appropriately which one
	 * 'true' indicating detail/summary
	 */
	public boolean isRenderingDetail()
	{
		return _renderingDetail;
	}
	
	/**
	 * Either heading/body/summary, or the detail/summary. <This>
	 * indicates which one you are rendering at this time,
	 * use 'true' to indicate detail/summary.
	 */
	public void setRenderingDetail(boolean rd)
	{
		_renderingDetail = rd;
	}
	
	/**
	 * By NAME, get the value of a parameter, or null if unknown.
	 */
	public Object getParam(String field)
	{
		if (_params == null) return null;
		
		int col = _params.findColumn(field);
		// In detail mode the row is the current iterated line, converted to 0-based; otherwise it
		// is always row 0. Detail mode needs an iteration in progress, or getCurrentLine returns
		// null.
		int row = _renderingDetail ? getCurrentLine().curr - 1 : 0;
		
		if (col >= 0)
		{
			return _params.getValueAt(row, col);
		}
		else
		{
			// A column missing from the main table is looked up in the shadow table, at the same
			// row index.
			DefaultTableModel shad = _params.getShadowTable();
			if (shad != null)
			{
				col = shad.findColumn(field);
				if (col >= 0)
					return shad.getValueAt(row, col);
			}
		}
		return null;
	}
	
	/**
	 * Defaults are entered first, then the template's variables. A template variable with the same
	 * name replaces the default's value but keeps the default's position in the LinkedHashMap
	 * order. _template must be set before this runs.
	 */
	private void initVars()
	{
		if (_vars == null)
		{
			_vars = new LinkedHashMap<String, DMReportVariable>();
			for (DMReportVariable v : DMReportVariable.DEFAULT_VARS)
				_vars.put(v.getName(), v.copy());
			
			for (DMReportVariable v : _template.getVariables())
				_vars.put(v.getName(), v.copy());
		}
		
	}
	
	/**
	 * Establish a new set of upstream variables.
	 */
	public void setVariables(Map<String, Object> vars)
			throws DMTemplateVariableException
	{
		initVars();
		
		// A null map only initialises the variables. An unknown name throws part-way through, and
		// names already applied stay set.
		if (vars != null)
			for (String vnm : vars.keySet())
				setVariable(vnm, vars.get(vnm));
	}
	
	/**
	 * Set the value for a single variable.
	 * @throws DMTemplateVariableException if a variable by the given name 
	 * is not known
	 */
	public void setVariable(String vnm, Object val)
			throws DMTemplateVariableException
	{
		initVars();
		DMReportVariable v = _vars.get(vnm);
		
		if (v == null)
			throw new DMTemplateVariableException("No such variable '" + vnm + "'");
		
		v.setValue(val);
	}
	
	public DMReportVariable getVariable(String var) throws DMTemplateVariableException
	{
		initVars();
		DMReportVariable v = _vars.get(var);
		
		if (v == null)
			throw new DMTemplateVariableException("No such variable '" + var + "'");
		
		return v;
	}
	
	public Collection<DMReportVariable> getVariables()
	{
		initVars();
		return _vars.values();
	}
}
