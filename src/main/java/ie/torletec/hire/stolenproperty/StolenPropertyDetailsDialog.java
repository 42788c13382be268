/*
 * Shows a stolen property details panel above an OK/Cancel button bar so that a record can be
 * edited and saved. The DAO given to the constructor is passed to the panel for editing and also
 * kept so callers can read it back. Pressing OK saves the DAO the panel holds, then closes the
 * dialog.
 */
package ie.torletec.hire.stolenproperty;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.beans.OkCancelPanel;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSDialog;
import ie.torletec.dao.StolenPropertyDetailsDAO;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * StolenPropertyDetailsDialog - edits and saves stolen property details
 */

public class StolenPropertyDetailsDialog extends DCSDialog {

	private OkCancelPanel buttonPanel = new OkCancelPanel(new Ok());
	private StolenPropertyDetailsPanel panel = new StolenPropertyDetailsPanel();
	private boolean save = true;

	/**
	 * Stays null when the no-argument constructor is used, so the getter returns null in that
	 * case.
	 */
	private StolenPropertyDetailsDAO dao;

	// ----------------------------------------------------------------------------
	/**
	 * Constructor
	 */

	public StolenPropertyDetailsDialog() {
		super();
		this.setPreferredSize(370, 250);
		init();
	}

	// ----------------------------------------------------------------------------
	/**
	 * Constructor
	 * 
	 * @param dao
	 *            the stolen property details to edit
	 */
	public StolenPropertyDetailsDialog(StolenPropertyDetailsDAO dao) {
		// Calling this() first builds and lays out the panel before it receives the DAO.
		this();
		panel.setStolenPropertyDetails(dao);
		this.dao = dao;
	}


	/**
	 * @return the StolenPropertyDetailsDAO
	 */

	public StolenPropertyDetailsDAO getStolenPropertyDetailsDAO() {
		return dao;
	}

	// ----------------------------------------------------------------------------
	// Initialise screen
	// ----------------------------------------------------------------------------
	private void init() {
		setTitle("Stolen Property Details");
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}

	// ****************************************************************************
	public class Ok extends AbstractAction {
		// --------------------------------
		// Action
		// --------------------------------
		public void actionPerformed(ActionEvent evt) {
			try {
				// The save uses the DAO the panel returns, not the dao field.
				panel.getStolenPropertyDetailsDAO().save();
				dispose();
			} catch (JDataUserException jData) {
				// A failed save is rethrown with its message, and dispose is skipped, so the
				// dialog stays open.
				throw new ApplicationException(jData.getLocalizedMessage());
			}
		}
	}
}
