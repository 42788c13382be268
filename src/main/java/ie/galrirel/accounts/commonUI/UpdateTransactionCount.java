/*
 * A Runnable that writes the count into the text component as decimal text when run. A null count
 * shows as "null".
 */
package ie.galrirel.accounts.commonUI;

import javax.swing.text.JTextComponent;

public class UpdateTransactionCount implements Runnable
{
	private Integer count;
	private JTextComponent component;
	
	public UpdateTransactionCount(JTextComponent component, Integer count)
	{
		this.component = component;
		this.count = count;
	}
	
	public void run()
	{
		component.setText(""+count);
	}
	
}
