/*
 * An action that emails the report obtained from its Reportable. Before sending, it passes a
 * recipient and subject to the report. A recipient from setToAddress or from an email_address
 * property change wins over the default from setEmailDefaults. A successful send is reported back
 * through reportEvent(1), and any failure shows a message pointing to the Preview route instead.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperSwing;
import ie.galrirel.common.DCSReportJfree8;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class EmailReportAction extends ReportAction implements PropertyChangeListener
{
	private String emailaddress = null;
	private String emailsubject = null;
	private String toAddress = null;

	public EmailReportAction(Reportable obj)
	{
		super(obj);
		putValue(Action.NAME, "Email Report");
		putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
		putValue(Action.SHORT_DESCRIPTION, "Email the current report");
	}
	
	public final void setEmailDefaults(String address, String subject)
	{
		emailaddress = address;
		emailsubject = subject;
	}
	
	public final void setToAddress(String address)
	{
		this.toAddress = address;
	}

	public void actionPerformed(ActionEvent event)
	{
		DCSReportJfree8 rpt = getReportable().getReport();
		
		try
		{
			// The recipient, else the default address, and the subject given here start the mail form.
			if(toAddress != null || emailaddress != null || emailsubject != null)
				rpt.setEmailDefaults(toAddress != null ? toAddress : emailaddress, emailsubject);
			// When none of the three values has been set, the report's own email defaults are left
			// as they are. reportEvent is called only when sendByEmail returns true.
			if(rpt.sendByEmail( HelperSwing.getDesktop() ) )
					getReportable().reportEvent(1);
		}
		catch(Throwable t)
		{
			// Throwable is caught, so errors as well as exceptions end here, including a null
			// report from getReport().
			Helper.info("That option is not supported for this report... Please use the\n" +
						"Preview button to open the report with Acrobat Reader and select" +
						"File - Send to email the report.");
		}						 
	}
	
	public void propertyChange(PropertyChangeEvent pce)
	{
		// Only email_address changes are handled. A null new value clears toAddress, so the
		// default address from setEmailDefaults is used again.
		if("email_address".equals(pce.getPropertyName()))
		{
			setToAddress((String)pce.getNewValue());
		}
	}
}
