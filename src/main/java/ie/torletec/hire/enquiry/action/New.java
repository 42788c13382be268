/*
 * Swing action labelled "New..." that calls the frame's nw method; unlike Edit and Delete it
 * tracks no selection and sets no enabled state itself.
 */
package ie.torletec.hire.enquiry.action;

import ie.galrirel.JData.BusinessObject;
import ie.torletec.hire.enquiry.AbstractEnquiryIFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class New<B extends BusinessObject> extends AbstractAction 
{
	private AbstractEnquiryIFrame frame;
	
	public New(AbstractEnquiryIFrame frame)
	{
		super("New...");
		this.frame = frame;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		frame.nw();
	}
	
}
