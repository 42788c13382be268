/*
 * Installs the Alloy look and feel as soon as an instance is constructed, with decorated frames
 * and dialogs, and overrides some UI defaults: read-only text backgrounds and the table sort icon
 * colour. If any step fails, an error dialog is shown and the platform's system look and feel is
 * installed instead.
 */
package ie.galrirel;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.Helper;

import java.awt.Color;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.ColorUIResource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AlloySetup {
	
	private static final Log log = LogFactory.getLog( AlloySetup.class );

	// Constructors
	
	/**
	 * Constructor for alloy look and feel
	 */
	public AlloySetup() {

		initialise();
	}

	private void initialise() {
	
		AlloyLookAndFeel alloyLnF = null;
		
		try {
			
			// Only frames and dialogs created after these calls get look-and-feel decorations, so
			// this must run before the application builds its windows.
			JFrame.setDefaultLookAndFeelDecorated(true);
			JDialog.setDefaultLookAndFeelDecorated(true);

			// The property is set before the look and feel is constructed.
			AlloyLookAndFeel.setProperty("alloy.licenseCode", "YOUR_ALLOY_LICENSE_CODE");

			alloyLnF = new AlloyLookAndFeel();


		    UIManager.setLookAndFeel(alloyLnF);
		    
		    // override the background colour of read-only text fields
		    final ColorUIResource disabled = new ColorUIResource(Helper.COLOR_DISABLE);
			// putDefaults reads the array as alternating key and value pairs, so both the inactive
			// and locked backgrounds of each text component share the one disabled colour.
			UIManager.getDefaults().putDefaults(new Object[]{"TextField.inactiveBackground", disabled, "TextField.lockedBackground", disabled });
			UIManager.getDefaults().putDefaults(new Object[]{"FormattedTextField.inactiveBackground", disabled, "FormattedTextField.lockedBackground", disabled });
			UIManager.getDefaults().putDefaults(new Object[]{"TextArea.inactiveBackground", disabled, "TextArea.lockedBackground", disabled });
			UIManager.getDefaults().put("Table.sortIconColor", new ColorUIResource(Color.DARK_GRAY));

		} catch (Throwable t) {
			
			// Catching Throwable also covers linkage errors such as a missing Alloy library, not
			// only look-and-feel exceptions.
			log.debug(t);
			
			Messages.error("Couldn't set up alloy look and feel.");
			// Failures of the fallback are only logged, leaving whatever look and feel was already
			// current.
			try {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			}  catch (UnsupportedLookAndFeelException ex2) {
				log.debug(ex2);
			}  catch (InstantiationException ex2) {
				log.debug(ex2);
			} catch (ClassNotFoundException ex3) {
				log.debug(ex3);
			}  catch (IllegalAccessException ex4) {
				log.debug(ex4);
			}
		}	
	}
	
}
