/*
 * Opens a new product editor, using one of two editors as the system configuration decides.
 */
package ie.galrirel.action.stock.file.filenew;

import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.stock.ProductEditor;
import ie.galrirel.accounts.stock.product.ui.ProductIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class ProductAction extends BaseAction
{
	public void doAction( ActionEvent e )
	{
		// When true, Loader opens ProductIFrame; otherwise a ProductEditor is built with true and
		// shown.
		if ( SystemConfiguration.isUsingHirePosEditor() )
		{
			Loader.load( ProductIFrame.class );
		}
		else
		{
			new ProductEditor( true ).showMe();
		}
	}
}
