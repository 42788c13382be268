/*
 * Dialog that edits one printer through a PrinterDetailsPanel, with an OK/Cancel bar whose OK
 * action decides what happens to the result. In save mode, OK checks the printer number against
 * the numbers already taken, saves the printer and closes. Otherwise, the panel's printer is kept
 * so the caller can read it with getPrynter() after the dialog closes, and the panel is disabled.
 */
package ie.galrirel.accounts.adminUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Prynter;
import ie.galrirel.beans.OkCancelPanel;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;

public class PrinterDetailsDialog extends DCSDialog {

	private OkCancelPanel buttonPanel = new OkCancelPanel(new Ok());
	private PrinterDetailsPanel panel = new PrinterDetailsPanel();
	private boolean save = true;
	private Prynter printerDetail;
	/**
	 * Short codes of existing printers; only the collection constructor fills it, so with the
	 * other constructors the duplicate check never matches.
	 */
	private List printerList = new ArrayList();
	
	public PrinterDetailsDialog() {
		super();
		this.save = true;
		setPreferredSize(300, 250);
		init();
	}

	public PrinterDetailsDialog(Collection<Prynter> aPrinterList) {
		this();
		for (Prynter p : aPrinterList){
			printerList.add(Short.valueOf(p.getCod()));
		}
	}

	public PrinterDetailsDialog(Prynter aPrinterDetails) {
		// this() has already run init() and panel.load(), so the model combo is filled before
		// setPrynter() selects a value.
		this();
		panel.setPrynter(aPrinterDetails);
	}
	
	public PrinterDetailsDialog(Prynter aPrinterDetails, boolean save) {
		this();
		panel.setPrynter(aPrinterDetails);
		this.save = save;
		if (!save) {
			panel.disable();
		}
	}
	
	public Prynter getPrynter(){
		return printerDetail;
	}
	
	private void init() {
		setTitle("Printer Details");
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);		
		panel.load();
	}


   	public class Ok extends AbstractAction
   	{
   		public void actionPerformed(ActionEvent evt)
   		{
   			try
   			{
   				if (save) {
   					Prynter newPrynter = panel.getPrynter();
   					
   					// getCod() is boxed to Short to match the stored codes; e.g. with printers 1
   					// and 5 listed, entering 5 shows the warning and leaves the dialog open.
   					if (printerList.contains(newPrynter.getCod())) {
   						Helper.msgBoxW(Helper.getMasterFrame(), "This Printer Number is already in use", 
   							"Printer Number already Used.");
   						return;
   					}
   					newPrynter.save();
   					dispose();
   				} else {
   					printerDetail = panel.getPrynter();
   					dispose();
   				}
   			}
   			catch (JDataUserException jData)
   			{
   				// Save failures surface as an ApplicationException carrying the store's message,
   				// and the dialog stays open.
   				throw new ApplicationException(jData.getLocalizedMessage());
   			}
   			return;
   		}
  	}

}
