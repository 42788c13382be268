package ie.galrirel.common;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/**
 * The bank reconciliation wizard's Cleared column editor: a tick box that one click ticks or
 * clears, giving the Boolean that the column's property takes.
 */
public class SelectAllTableCellEditor extends DefaultCellEditor
{
	public SelectAllTableCellEditor()
	{
		super(new JCheckBox());
		((JCheckBox) getComponent()).setHorizontalAlignment(SwingConstants.CENTER);
	}
}
