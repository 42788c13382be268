/*
 * Dialog for entering or editing a ForeignExchange through a CurrencyPanel. The OK action copies
 * the panel's code and description into the currency via getCurrency, checks the code length and
 * saves. Without a supplied currency, the first getCurrency call creates a new one.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.beans.OkCancelPanel;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CurrencyDialog extends DCSDialog
{
	private OkCancelPanel buttonPanel = new OkCancelPanel( new Ok() );
	CurrencyPanel panel = new CurrencyPanel();
	private ForeignExchange currency;
		
	public CurrencyDialog()
	{
		super();
		
		this.setPreferredSize(300, 200);
		init();
	}
	
	public CurrencyDialog( ForeignExchange cur )
	{
		// Chains to the no-argument constructor so the layout exists before the panel is filled
		// from cur.
		this();
		
		this.currency = cur;
		
		panel.setCod( cur.getCod() );
		panel.setDescription( cur.getDescription() );
	}
	
	private void init()
	{
		this.setTitle("Currency");		
		
		this.getContentPane().setLayout( new BorderLayout() );
		this.getContentPane().add( panel, BorderLayout.CENTER );
		this.getContentPane().add( buttonPanel, BorderLayout.SOUTH);
	}
		
	public class Ok extends AbstractAction
	{
		public void actionPerformed(ActionEvent evt)
		{
			try
			{				
				// getCurrency copies the panel fields into the bean first, so the check sees what
				// the user typed. A two-character code such as "EU" raises ApplicationException
				// and the dialog is not disposed.
				if( getCurrency().getCod().length() != 3 )
					throw new ApplicationException("Currency code must be 3 characters!");
				
				getCurrency().save();
				
				// Dispose only after a successful save, so a failed save keeps the user's input on
				// screen.
				CurrencyDialog.this.dispose();
			}
			catch(JDataUserException jData)
			{
				throw new ApplicationException( jData.getLocalizedMessage() );
			}
		}
	}
	
	
	/**
	 * Lazily creates a ForeignExchange when none was supplied, then overwrites its code and
	 * description from the panel on every call.
	 */
	public ForeignExchange getCurrency()
	{
		if(this.currency == null )
			currency = new ForeignExchange();
		
		currency.setCod( panel.getCod() );
		currency.setDescription( panel.getDescription() );
		return this.currency;
	}
	
	public void setCurrency( ForeignExchange currency )
	{
		this.currency = currency;
		
		if( currency != null )
		{
			panel.setCod( currency.getCod() );
			panel.setDescription( currency.getDescription() );
		}
	}
		
	
}
