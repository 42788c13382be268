/*
 * Holds per-thread report state: the current template, the parameter table model, the named
 * variables and the rendering flags. Report items read it through getContext() rather than
 * receiving it as an argument. setContext must run before rendering, because initVars reads the
 * template's variables. The context also acts as its own row iterator over the parameter table. In
 * detail mode getParam reads the row that the iterator has reached, so detail rendering has to
 * advance the iterator first.
 */
package ie.torletec.hire.report;

import ie.galrirel.common.DCSTableModel;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class DMReportContext implements Iterator
{
	private static final Logger log = Logger.getLogger(DMReportContext.class);
	
	/**
	 * Each thread gets its own context, created on the first getContext() call, so concurrent
	 * reports on different threads do not share template, rows or variables.
	 */
	private static ThreadLocal<DMReportContext> _instance = new ThreadLocal() {
		protected Object initialValue() {
			return new DMReportContext();
		}
	};

	private DMReportContext() {
		
	}
	
	public static DMReportContext getContext() {
		return _instance.get();
	}

	private DMReportTemplate _template = null;
	private DCSTableModel _params = null;
	private Map<String, DMReportVariable> _vars = null;
	
	public DCSTableModel getParams() {
		return _params;
	}
	
	public void setParams(DCSTableModel p) {
		this._params = p;
	}
	
	public DMReportTemplate getTemplate() {
		return _template;
	}
	
	public void setTemplate(DMReportTemplate templ) {
		this._template = templ;
	}
	
	public String getNewline() {
		return "\n";
	}
	
	public String getNewpage() {
		return "NP";
	}
	
	/**
	 * Setting _vars to null makes initVars rebuild the map from the defaults and the new template
	 * before the supplied values are applied. Without this, variables from a previous template
	 * would linger.
	 */
	public void setContext(DMReportTemplate tmp, DCSTableModel data, Map<String, Object> vars) throws DMTemplateException {
		_template = tmp;
		_params = data;
		_vars = null;
		setVariables(vars);
	}
	
	public void clear() {
		_params = null;
		_template = null;
		_vars = null;
	}

	
	// --------------------------
	//	ITERATOR implementations
	// --------------------------

	public class TableModelRow	{
		private int curr;
	}

	private TableModelRow row = null;
	/**
	 * Resets the row counter to zero and returns this context itself, so a thread can only run one
	 * row iteration at a time.
	 */
	public Iterator iterator() {
		row = new TableModelRow();
		return this;
	}
	public void remove() {
	}
	/**
	 * The counter is incremented before the shared row object is returned. After the first next()
	 * it is 1, and getParam converts it to the zero-based row curr-1.
	 */
	public Object next() {
		if (row != null && _params != null && row.curr <= _params.getRowCount()) {
			row.curr++;
			return row;
		}
		return null;
	}
	/**
	 * With a 3-row table, this returns true while curr is 0, 1 or 2, allowing exactly three next()
	 * calls.
	 */
	public boolean hasNext() {
		if (row != null && _params != null && row.curr < _params.getRowCount()) {
			return true;
		}
		return false;
	}
	public TableModelRow getCurrentLine() {
		if (row != null && _params != null && row.curr <= _params.getRowCount()) {
			return row;
		}
		return null;
	}

	// ------------------------------------------
	//	Function for the report to query context
	// ------------------------------------------
	
	//
	//	Are we accessing fields from the 'detail' section
	//
	private boolean _renderingDetail = false;
	
	public boolean isRenderingDetail() {
		return _renderingDetail;
	}
	public void setRenderingDetail(boolean rd) {
		_renderingDetail = rd;
	}
	
	private boolean _preview = false;
	
	public boolean isPreview() {
		return _preview;
	}
	public void setPreview(boolean _preview) {
		this._preview = _preview;
	}

	
	public Object getParam(String field) {
		log.info("Getting parameter " + field);
		if (_params == null) {
			return null;
		}
		//	Try the main tablemodel
		int col = _params.findColumn(field);
		// Outside detail rendering, fields always read the first row.
		int row = _renderingDetail ? getCurrentLine().curr-1 : 0;
		if (col >= 0) {
			Object value = null;
			if (_params.getRowCount() > 0){
				value = _params.getValueAt(row, col);
			} 
			else {
				log.info("Empty parameter table model!");
			}
			log.info("returning value: " + value);
			return value;
		}
		
		//	Not found - try the shadow model
		DefaultTableModel shad = _params.getShadowTable();
		if (shad != null) {
			col = shad.findColumn(field);
			if (col >= 0) {
				return shad.getValueAt(row, col);
			}
		}
		
		return null;
	}
	
	/**
	 * Built only once per setContext. Default variables go in first, then the template's
	 * variables, and a template variable with the same name replaces the default's value but keeps
	 * its original map position. The map stores copy() results, so later setValue calls act on
	 * those entries rather than on the originals.
	 */
	private void initVars() {
		if (_vars == null) {
			_vars = new LinkedHashMap<String, DMReportVariable>();
			//	browse set of default vars
			for (DMReportVariable v : DMReportVariable.DEFAULT_VARS) {
				_vars.put(v.getName(), v.copy());
			}
			//	and those defined in the template
			for (DMReportVariable v : _template.getVariables()) {
				_vars.put(v.getName(), v.copy());
			}
		}
	}
	
	//	TRUE if strict checking is used when variables are assigned
	private boolean _strictVariableHandling = true;
	
	public boolean isStrictVariableHandling() {
		return _strictVariableHandling;
	}
	public void setStrictVariableHandling(boolean sv) {
		this._strictVariableHandling = sv;
	}
	
	public void setVariables(Map<String, Object> vars) throws DMTemplateVariableException
	{
		String vnm;
		initVars();
		if (vars != null){
			for (Iterator<String> i = vars.keySet().iterator(); i.hasNext(); ) {
				vnm = i.next();
				setVariable(vnm, vars.get(vnm));
			}
		}
	}
	
	/**
	 * An unknown name throws when strict handling is on and is otherwise silently ignored.
	 */
	public void setVariable(String vnm, Object val) throws DMTemplateVariableException {
		initVars();
		DMReportVariable v = _vars.get(vnm);
		if (v == null) {
			if (_strictVariableHandling) {
				throw new DMTemplateVariableException("No such variable '" + vnm + "'");
			}
		}
		else {
			v.setValue(val);
		}
	}
	
	/**
	 * When strict handling is off, an unknown name returns null, which callers must handle.
	 */
	public DMReportVariable getVariable(String var) throws DMTemplateVariableException {
		initVars();
		DMReportVariable v =_vars.get(var);
		if (v == null) {
			if (_strictVariableHandling) {
				throw new DMTemplateVariableException("No such variable '" + var + "'");
			}
		}
		return v;
	}
	
	public Collection<DMReportVariable> getVariables() {
		initVars();
		return _vars.values();
	}


}
