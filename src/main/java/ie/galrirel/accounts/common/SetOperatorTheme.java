/*
 * Applies the Alloy theme whose class is named by the operator's "theme" property, falling back to
 * the default Alloy theme class when the property is unset.
 */
package ie.galrirel.accounts.common;

import com.incors.plaf.alloy.AlloyTheme;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.frmMain_1;

import java.util.Properties;

public class SetOperatorTheme
{
	public SetOperatorTheme( )
	{


		Properties p  = DlgLogin.loadOpProperties();
		String classname = p.getProperty( "theme" );

		if ( classname == null )
		{
			classname = "com.incors.plaf.alloy.DefaultAlloyTheme";
		}

		AlloyTheme theme = null;
		try
		{
			Class themeClass = Class.forName( classname );
			theme = ( AlloyTheme ) themeClass.newInstance( );
		}
		catch ( Exception ex )
		{
			// A theme class that cannot be loaded or instantiated shows an error and ends the
			// application.
			Helper.msgBoxE( null, "Error initialising application!", "Error!" );
			System.exit( 0 );
		}
			if ( frmMain_1.getAlloy( ) != null )
				frmMain_1.getAlloy( ).setTheme( theme, true );
	}

}
