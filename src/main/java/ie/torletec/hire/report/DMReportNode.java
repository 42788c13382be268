package ie.torletec.hire.report;

/**
 *Interface to be implemented by 'nodes' in a report tree.
 * 
 * All elements of the report template are implemented as Nodes in the report tree.
 * Each Node is capable of rendering its content in a nicely formatted way.
 * 
 */
public interface DMReportNode 
{
	/**
	 * Output as separate lines; a template returns null here.
	 */
	public String[] format();

	public String render();
}
