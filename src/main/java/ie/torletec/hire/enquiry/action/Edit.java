/*
 * Swing action labelled Edit that keeps the bean from the frame's "selection" property changes and
 * hands it to the frame's edit method; it starts disabled and is enabled only while a bean is
 * held.
 */
package ie.torletec.hire.enquiry.action;

import ie.galrirel.JData.BusinessObject;
import ie.torletec.hire.enquiry.AbstractEnquiryIFrame;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

public class Edit<B extends BusinessObject> extends AbstractAction implements PropertyChangeListener
{
	private B bean = null;
	private AbstractEnquiryIFrame frame;
	
	public Edit(AbstractEnquiryIFrame frame)
	{
		super("Edit");
		this.frame = frame;
		this.setEnabled(false);	
	}
	
	/**
	 * The frame's double-click handler calls this with a null event, which is unused; with no
	 * selection nothing happens.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if(bean != null)
			frame.edit(bean);			
	}
	
	@SuppressWarnings("unchecked")
	public void propertyChange(PropertyChangeEvent evt)
	{
		if(evt.getPropertyName() == "selection")
		{
			bean = (B)evt.getNewValue();
		}
		this.setEnabled(bean != null);
	}
}
