/*
 * Lets the user pick features by moving FeatureDAO rows between two lists in a PanelModelRowCopy:
 * the left holds available features, the right those chosen. The constructor builds the widgets
 * and keeps the caller's free and used collections. init then copies them into the panel and
 * filters the left side so no feature appears on both. A "subset" property change from the panel
 * enables or disables OK. OK reads the right list back into subset, sets okClicked and hides the
 * dialog. Cancel only hides it, so a caller checks okClicked() before reading
 * getSelectedFeatures().
 */
package ie.galrirel.accounts.stock.mvc.feature;

import ie.galrirel.beans.PanelModelRowCopy;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.dao.FeatureDAO;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class DlgFeatureList extends DCSDialog {

	/**
	 * Stays false unless OK is pressed; Cancel and closing the window leave it false.
	 */
	private boolean okClicked = false;
	Collection thisFreeItems = null;
	Collection thisUsedItems = null;
	/**
	 * Set once init has handed both lists to the panel; refreshLeftModel does nothing before then.
	 */
	private boolean afterInit = false;
	private Collection full;
	private Collection subset;
	private List newUsedList = null;

	public DlgFeatureList(Collection freeItems, Collection usedItems) {
		initComponents();
		setPreferredSize(560, 370);
		this.thisUsedItems = usedItems;
		this.thisFreeItems = freeItems;
		init();
	}

	/**
	 * Order matters here. The right list must be built before refreshLeftModel, which filters
	 * against subset. afterInit must also be true first, or the refresh returns early.
	 */
	private void init() {
		panelCopy.setLeft(buildLeftModel());
		panelCopy.setRight(buildRightModel());
		panelCopy.setColumns(getColumns());
		panelCopy.init();
		afterInit = true;
		refreshLeftModel();
		super.getRootPane().setDefaultButton(btnOK);
		super.makeCancellable(btnCancel);
		handleOKEnabled();
	}

	/**
	 * After OK this is the panel's right list. Otherwise subset is not reassigned and still refers
	 * to the list built from the used items.
	 */
	public Collection getSelectedFeatures() {
		return subset;
	}

	private LinkedMap getColumns() {
		LinkedMap map = new LinkedMap();
		map.put("Feature", "featureName");
		return map;
	}

	private Collection buildLeftModel() {
		full = new ArrayList();
		Iterator it = thisFreeItems.iterator();
		while (it.hasNext()) {
			FeatureDAO aFeature = (FeatureDAO) it.next();
			full.add(aFeature);
		}
		return full;
	}

	private Collection buildRightModel() {
		subset = new ArrayList();
		Iterator it = thisUsedItems.iterator();
		while (it.hasNext()) {
			FeatureDAO aFeature = (FeatureDAO) it.next();
			subset.add(aFeature);
		}
		return subset;
	}

	/**
	 * Rebuilds the left list as the free features not already in subset, using contains and so
	 * FeatureDAO equality: free A, B, C with B used gives A, C. The local list shadows the full
	 * field, which keeps the unfiltered copy.
	 */
	private void refreshLeftModel() {

		if (afterInit == false)
			return;

		Collection full = new ArrayList();

		// For each free feature..
		Iterator it = thisFreeItems.iterator();

		while (it.hasNext()) {

			FeatureDAO aFeature = (FeatureDAO) it.next();

			// Check if current feature is already in subset
			if (subset.contains(aFeature) == false) {
				full.add(aFeature);
			}
		}

		panelCopy.setLeft(full);
	}

	public boolean okClicked() {
		return okClicked;
	}

	/**
	 * Replaces subset with the panel's right list, so later calls to getSelectedFeatures see the
	 * user's choice, and copies each entry into newUsedList.
	 */
	private void handleOK() {
		newUsedList = new Vector();
		this.subset = panelCopy.getRight();
		Iterator iter = subset.iterator();
		while (iter.hasNext()) {
			FeatureDAO mySerial = (FeatureDAO) iter.next();
			newUsedList.add(mySerial);
		}
		okClicked = true;
		this.setVisible(false);
	}

	private void handleCancel() {
		this.setVisible(false);
	}

	/**
	 * OK starts enabled only when at least one feature is already used. An empty used collection
	 * leaves it disabled until the panel reports a change.
	 */
	private void handleOKEnabled() {
		if (subset.size() > 0) btnOK.setEnabled(true);
		else btnOK.setEnabled(false);
	}

	private void initComponents() {
		panelCopy = new PanelModelRowCopy();
		panelControls = new JPanel();
		btnOK = new JButton();
		btnCancel = new JButton();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Choose Features");
		getContentPane().setLayout(new GridBagLayout());

		panelCopy.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				panelCopyPropertyChange(evt);
			}
		});

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(panelCopy, gridBagConstraints);

		panelControls.setLayout(new GridBagLayout());

		btnOK.setIcon(new ImageIcon(getClass().getResource(
				"/ie/galrirel/icons/16x16/shadow/check2.png")));
		btnOK.setText("OK");
		btnOK.setEnabled(false);
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnOKActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 4, 0, 0);
		panelControls.add(btnOK, gridBagConstraints);

		btnCancel.setIcon(new ImageIcon(getClass().getResource(
				"/ie/galrirel/icons/16x16/shadow/delete.png")));
		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCancelActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 4);
		panelControls.add(btnCancel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(4, 0, 8, 0);
		getContentPane().add(panelControls, gridBagConstraints);

		pack();
	}

	/**
	 * The panel's "subset" event carries a Boolean that directly sets whether OK is enabled; other
	 * property names are ignored.
	 */
	private void panelCopyPropertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName() == "subset") {
			btnOK.setEnabled((Boolean) evt.getNewValue());
		}
	}

	private void btnCancelActionPerformed(ActionEvent evt) {
		handleCancel();
	}

	private void btnOKActionPerformed(ActionEvent evt) {
		handleOK();
	}

	// Variables declaration - do not modify
	private JButton btnCancel;
	private JButton btnOK;
	private JPanel panelControls;
	private PanelModelRowCopy panelCopy;
	// End of variables declaration

}
