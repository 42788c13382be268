/*
 * Shows one single plant item in an internal frame, lets the user edit its servicing dates,
 * mileages, references, barcode, cost, depreciation, supplier, product type, location, status and
 * asset register, and writes the changes in one database transaction. An item comes in through the
 * item constructor, or when the user picks a code in the plant search bean, whose "Plant" property
 * change reaches setSingleItem. setSingleItem clears the form and fills it through
 * displaySingleItem from the item, its extension record, its latest movements and its plant cost
 * or unmatched-plant record. The lower tabs are filled as they are selected, and only cost history
 * keeps a per-item loaded flag that clearForm resets. The OK action runs updateSingleItem, which
 * validates, applies revaluation, location, register, status and purchase-date changes, saves,
 * commits or rolls back, and closes the frame.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.Util;
import ie.galrirel.accounts.common.ComboDepot;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.Nparams;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.sales.InvoiceDisposalDetail;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.ProductTypeEditor;
import ie.galrirel.accounts.stock.ui.webaddresslink.WebAddressLinkDialog;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanPlantSearch;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DescriptionComparator;
import ie.galrirel.common.JasperReportable;
import ie.galrirel.common.StatusChangeValidator;
import ie.galrirel.common.TableModelReportable;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.dao.SinglesURL;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.Disposals;
import ie.torletec.hire.Disptypes;
import ie.torletec.hire.PlantCost;
import ie.torletec.hire.PlantHistory;
import ie.torletec.hire.PlantMovement;
import ie.torletec.hire.ProcessMoveAssetRegister;
import ie.torletec.hire.ProcessPlantMovement;
import ie.torletec.hire.ProcessPlantRegisterEnquiry;
import ie.torletec.hire.RptPlantDetail;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.SinglesExt;
import ie.torletec.hire.UnmatchedPlant;
import ie.torletec.hire.imaging.SingleItemLabelReport;
import ie.torletec.hire.workshop.data.PlantStatus;
import ie.torletec.hire.workshop.data.SingleItemStatus;
import ie.torletec.hire.workshop.data.WsEquipmentType;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsTaskStatus;
import ie.torletec.hire.workshop.job.ui.DlgWsJobEditor;
import ie.torletec.hire.workshop.meters.MetersManager;
import ie.torletec.hire.workshop.process.JobEnquiryProcess;
import ie.torletec.hire.workshop.process.ProcessWsJob;
import ie.torletec.hire.workshop.trigger.ui.DlgServiceHistory;
import ie.torletec.util.mail.IfrmMailFormAdvanced;
import ie.torletec.webaddressslink.WebAddressLink;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TooManyListenersException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Form to view single items
 */
public class DlgViewSingle extends DCSInternalFrame implements PropertyChangeListener, ItemListener
{
	/**
	 * Class logger. The shown code writes only info messages through it, each marking the start of
	 * a tab load (movements, plant history, scheduled jobs, service history, meters).
	 */
	private static final Logger logger = Logger.getLogger(DlgViewSingle.class.getCanonicalName());
	
	/**
	 * Return code left in returnStatus when the frame closes without saving; the action listener
	 * in init passes it to doClose for any action other than OK.
	 */
	public static final int RET_CANCEL = 0;

	/**
	 * Return code set by updateSingleItem through doClose, and only after the save transaction has
	 * run to its end.
	 */
	public static final int RET_OK = 1;

	/**
	 * Starts as RET_CANCEL, so a caller reading getReturnStatus after the frame is closed by any
	 * route other than a completed save gets 0.
	 */
	private int returnStatus = RET_CANCEL;

	/**
	 * Item currently shown; null until setSingleItem receives a non-null item. updateSingleItem
	 * returns at once while it is null, and most other handlers dereference it directly, so they
	 * need an item to be loaded.
	 */
	private SingleItem thisSingleItem;

	/**
	 * Extension record taken from the item in setSingleItem. It carries the last and next service,
	 * inspection, DOE/NCT and tax dates and the mileages; displaySingleItem reads it without a
	 * null test, so a loaded item must supply one.
	 */
	private SinglesExt thisSinglesExt = null;

	private DCSTableModel thisMovementModel, thisHistoryModel;

	/**
	 * Status code of the item as loaded. updateSingleItem compares the combo's selection against
	 * it to decide whether a status change must be processed, and displaySingleItem uses it to
	 * lock the status and location combos.
	 */
	private Short currentStat = null;

	/**
	 * Depot shown in the location combo when the item was loaded; updateSingleItem compares its
	 * code with the combo's current depot code to detect a location change.
	 */
	private Depot currentLoc = null;

	/**
	 * Re-entry guard for propertyChange: it is true while a "Plant" event is being handled, so
	 * events fired by the handling itself, such as clearing the plant selection after a multiple
	 * is chosen, are dropped.
	 */
	private boolean codeInControl = false;

	/**
	 * Set once loadPlantHistory has filled the cost history table for the current item, so
	 * reselecting the tab does not requery; clearForm sets it back to false for the next item.
	 */
	private boolean plantHistoryLoaded = false;

	/**
	 * Set by loadScheduledJobs and reset by clearForm; loadScheduledJobs does not test it, so the
	 * scheduled jobs query runs again on each selection of its tab.
	 */
	private boolean scheduledLoaded = false;

	/**
	 * Guards loadMeters so the meters model is read from the item once per item; clearForm resets
	 * it.
	 */
	private boolean metersLoaded = false;
	
	/**
	 * Set by loadServiceHistory and reset by clearForm; loadServiceHistory does not test it, so
	 * the query reruns on each tab selection.
	 */
	private boolean serviceHistoryLoaded = false;
	
	/**
	 * Cleared in init when the configuration hides revenue on single items; displaySingleItem then
	 * hides the revenue label and field, though the value is still loaded into the field.
	 */
	private boolean showRevenue = true;
	
	/**
	 * Status object of the loaded item. It is the "from" side for every validation in
	 * statusItemStateChanged and the value restored when a pick is rejected; it is not moved to
	 * the picked status, so each check starts from the loaded one.
	 */
	private PlantStatus currentStatus;
	
	/**
	 * Shared by all frames because it is static; it checks a from/to pair of status codes against
	 * the SingleItemStatus class, whose properties are named "from" and "to".
	 */
	private static final StatusChangeValidator validator = new StatusChangeValidator(SingleItemStatus.class, "from", "to" );
	
	/**
	 * Enquiry for unfinished jobs of the item; kept separate from processHistory so each tab has
	 * its own criteria and table model. It is reset before every run.
	 */
	private JobEnquiryProcess processScheduled = new JobEnquiryProcess();
	
	/**
	 * Enquiry for completed jobs of the item, reset and rerun each time the service history tab is
	 * selected or a job is added.
	 */
	private JobEnquiryProcess processHistory = new JobEnquiryProcess();

	/**
	 * Plant register enquiry behind the main report icons. setSingleItem sets its pdesc, register
	 * and reg criteria; MyReportable reruns it whenever a report is requested.
	 */
	private ProcessPlantRegisterEnquiry enquiryProcess = new ProcessPlantRegisterEnquiry();
	
	/**
	 * Report source for the toolbar icons; the no-argument constructor attaches it to
	 * panelReportIcons.
	 */
	private Reportable reportable = new MyReportable();
	
	/**
	 * Cost record of the item, found in displaySingleItem. When that lookup throws not-found the
	 * form falls back to the unmatched-plant record, and updateSingleItem reads its date and
	 * values directly, so saving needs a cost record.
	 */
	private PlantCost thisPlantCost = null;
	
	/**
	 * Supplier looked up from the cost record's supplier code and shown in the supplier search
	 * bean.
	 */
	private Supplier mySupplier = null;
	
	/**
	 * Product type chosen for the item. It is loaded from the cost record, replaced by
	 * handleProductChanged when the search bean changes, and compared with the cost record in
	 * updateSingleItem to decide whether the cost must be saved.
	 */
	private ProductType myProductType = null;

	/**
	 * Preferred pixel widths for the job table columns, applied by index in loadScheduledJobs and
	 * loadServiceHistory; convertWidths scales them to two thirds for printed reports.
	 */
	int[] widths = new int[13];
	
	/**
	 * Builds an empty frame for picking an item through the plant code search: lays out and wires
	 * the components, sets the job column widths, clears every field, attaches the plant detail
	 * report to the toolbar icons, and adds the tab listener that loads tab contents on selection.
	 */
	public DlgViewSingle()
	{
		// Components must exist before init, which configures and wires them, and before
		// clearForm, which writes into them.
		initComponents();
		init();
		// Widths for job table columns by index; a width of 0 collapses the column. Example:
		// widths[2] of 125 pixels becomes 83 in reports, since convertWidths computes 125 * 2 / 3
		// with integer division.
		widths[0] = 35;
		widths[1] = 75;
		widths[2] = 125;
		widths[3] = 80;
		widths[4] = 70;
		widths[5] = 0;
		widths[6] = 0;
		widths[7] = 0;
		widths[9] = 85;
		widths[10] = 100;
		widths[11] = 125;
		widths[12] = 125;

		
		// Replaces the four empty placeholder rows that initComponents put into the movement and
		// cost history tables with empty models that carry the real headings.
		clearForm();
		panelReportIcons.setReportSource(reportable);
		
		// Change listener to add special handling of certain tabs
		tbpDetails.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent evt)
			{
				// Any tab switch, including one made by code, goes to handleTabChanged, which
				// decides whether that tab needs data loaded.
				handleTabChanged(); 
			}
		});
	}
	
	/**
	 * Builds the frame and loads the given item at once; setSingleItem clears the form first, so a
	 * null item leaves an empty form.
	 */
	public DlgViewSingle(SingleItem singleItem)
	{
		initComponents();
		init();
		
		// Loads the item after init so the status combo, location combo and linked description
		// beans are ready to receive its values.
		setSingleItem(singleItem);
	}

	/**
	 * Clears every field and lazy flag, then, for a non-null item, fills the form and primes the
	 * report enquiry. A null item leaves the form cleared with thisSingleItem null, so OK then
	 * saves nothing.
	 */
	private void setSingleItem(SingleItem singleItem)
	{
		clearForm();
		thisSingleItem = singleItem;
		
		if (thisSingleItem != null)
		{
			// The extension must be taken before displaySingleItem runs, because that method reads
			// its dates and mileages straight away.
			thisSinglesExt = thisSingleItem.getMySinglesExt();
			
			try
			{
				displaySingleItem();
				// The enquiry model is cleared before the criteria are set, so a report for a
				// previously loaded item cannot be reused; the criteria key it to this item's
				// pdesc, asset register and code.
				enquiryProcess.clearTM(true);
				enquiryProcess.setString("pdesc", thisSingleItem.getPdesc());
				enquiryProcess.setString("register", thisSingleItem.getAssetReg());
				enquiryProcess.setString("reg", thisSingleItem.getCod());
			}
			catch (JDataUserException user)
			{
				// A user-level failure while filling the form is shown in an error box over the
				// master frame, and the form stays as far as it was filled.
				Helper.msgBoxE(Helper.getMasterFrame(), user.getMessage(), "Error!");
			}
		}
	}
	
	/**
	 * Wires the OK and Cancel actions, links the search beans to their description beans, loads
	 * the status and location combos, drops the workshop tabs when the workshop is off, and sets
	 * up the link and invoice tables. It runs before any item is loaded.
	 */
	private void init()
	{
		/* Set up the action handling */
		super.setActions(new Action[] { OK_ACTION, CANCEL_ACTION }, false);
		// OK runs updateSingleItem, which closes the frame itself only when the save completes;
		// every other action closes with RET_CANCEL and writes nothing.
		super.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if (DCSInternalFrame.isEventFiredByAction(e, OK_ACTION))
				{
					updateSingleItem();
				}
				else
				{
					doClose(RET_CANCEL);
				}
			}
		});

		// Attaches each description bean to its search bean so a pick in the search updates the
		// linked display; the plant description follows the "Plant" property, the same property
		// propertyChange watches.
		beanPlantDescription.attachTo(beanPlantCode, "Plant");
		beanSupplierNameAddress.setAttached( beanSupplier );
		beanProductTypeDescription.attachTo(beanProductType);
		
		// Query type 1 is set while this frame is open; dispose puts it back to 0 so the shared
		// plant search returns to its default query.
		beanPlantCode.setQueryType(1);
		// listen for plant code changes to load the selected item
		beanPlantCode.addPropertyChangeListener((PropertyChangeListener) this);
		

        // The status combo lists every PlantStatus by description, sorted by
        // DescriptionComparator; the initial selection is read before this frame is added as
        // listener, so it is not validated as a change.
        status.init(PlantStatus.class, new String[] { "description" },
			new DescriptionComparator(), false );
		// retrieve current status
		currentStatus = (PlantStatus)status.getSelectedItem();
		// handle changes to the status
		status.addItemListener( this );

		// The location model is loaded here so displaySingleItem can select the item's depot in
		// it.
		cboLocation.loadModel();
		// Only show the workshop tabs if the workshop is in use
		if( !SystemConfiguration.isWorkshopInUse() )
		{
			// Without the workshop both job tabs are removed, so handleTabChanged never sees them
			// as the selected component and no job enquiry runs.
			tbpDetails.remove(pnlScheduledJobs);
			tbpDetails.remove(panelServiceHistory);
		}

		// Show or hide revenue
		if (SystemConfiguration.isHideRevenueOnSingleItems())
		{
			// Only takes effect when displaySingleItem runs, as that is where the revenue field's
			// visibility is set.
			showRevenue = false;
		}


		// The link table allows edit and delete, sends a double click as the OPENBROWSER command
		// and shows a role button labelled Email; each command is dispatched in
		// webAddressLinkPanelDetailsTableActionPerformed.
		webAddressLinkPanelDetailsTable.setEditVisible(true);
		webAddressLinkPanelDetailsTable.setDeleteVisible(true);
		webAddressLinkPanelDetailsTable.setDefaultDoubleClickEvent("OPENBROWSER");
		webAddressLinkPanelDetailsTable.setRoleButtonVisible(true, "Email");

		// Rental invoice lines are view only, so every add, edit and delete button is hidden.
		invoiceLinesPanelDetailsTable.setNewVisible(false);
		invoiceLinesPanelDetailsTable.setEditVisible(false);
		invoiceLinesPanelDetailsTable.setDeleteVisible(false);

		// re-pack in case of tab removal
		pack();
	}

	// Reset the plant search query type when closing
	@Override
	public void dispose()
	{	
		// Resets the shared plant search's query type before the frame goes, undoing the value set
		// in init.
		beanPlantCode.setQueryType(0);
		super.dispose();
	}
	
	/**
	 * Blanks the customer, depot, contract, location, sale, cost and serial fields, empties the
	 * movement and cost history tables, clears the movement date range and resets the lazy-load
	 * flags so a newly chosen item reloads its tabs.
	 */
	private void clearForm()
	{
		beanCustomerNameAddesss.setNameText("");
		beanCustomerNameAddesss.setAddress("");
		ftxtDepot.setText("");
		ftxtCustomer.setText("");
		ftxtContract.setText("");
		ftxtLocation.setText("");
		ftxtDateSold.setText("");
		ftxtSoldFor.setText("");
		ftxtCurrentValue.setText("");
		ftxtDepreciation.setText("");
		ftxtPurchaseCost.setText("");
		beanDateReceived.setDate(null);
		ftxtSerial.setText("");
		ftxtBarcode.setText("");
		// Empty lists give models with the real column headings; rows are added only when the tabs
		// are loaded.
		tblCostHistory.setModel(createCostHistoryModel(new ArrayList()));
		tblMovements.setModel(createMovementModel(new ArrayList()));
		beanFromDate.setDate(null);
		beanToDate.setDate(null);
		// Resetting these flags is what makes the cost history and meters load again for the next
		// item.
		plantHistoryLoaded = false;
		scheduledLoaded = false;
		metersLoaded = false;
		serviceHistoryLoaded = false;
	}


	/**
	 * Copies the item, its extension, its latest movement, cost or unmatched-plant record,
	 * disposal, link and invoice data into the form and sets which controls may be edited. Missing
	 * movements, cost records and disposals are swallowed and leave their fields blank; other
	 * JDataUserExceptions reach setSingleItem, which shows them.
	 */
	private void displaySingleItem()	throws JDataUserException
	{
		// Sets the plant search only when the item came from elsewhere, such as the item
		// constructor; after a pick in the search the two already match.
		if (beanPlantCode.getSelectedObject() != thisSingleItem)
		{
			beanPlantCode.setSelectedObject(thisSingleItem);
		}
		
		// Get singles ext details
		ftxtSerial.setText(thisSingleItem.getSerialNo());
		ftxtBarcode.setText(thisSingleItem.getBarcode());
		
		// Each date picker is set only when the stored date is non-null; a null stored date leaves
		// the picker with whatever it already held.
		if (thisSinglesExt.getLastServiceDate() != null)
		{
			beanLastServiceDate.setDate(thisSinglesExt.getLastServiceDate());
		}
		if (thisSinglesExt.getLastInspectDate() != null)
		{
			beanLastInspectDate.setDate(thisSinglesExt.getLastInspectDate());
		}
		if (thisSinglesExt.getLastDoeNctDate() != null)
		{
			beanLastDOENCTDate.setDate(thisSinglesExt.getLastDoeNctDate());
		}
		if (thisSinglesExt.getLastTaxDate() != null)
		{
			beanLastTaxDate.setDate(thisSinglesExt.getLastTaxDate());
		}
		if (thisSinglesExt.getNextServiceDate() != null)
		{
			beanServiceDueDate.setDate(thisSinglesExt.getNextServiceDate());
		}
		if (thisSinglesExt.getNextInspectDate() != null)
		{
			beanInspectDueDate.setDate(thisSinglesExt.getNextInspectDate());
		}
		if (thisSinglesExt.getNextDoeNctDate() != null)
		{
			beanDOENCTDueDate.setDate(thisSinglesExt.getNextDoeNctDate());
		}
		if (thisSinglesExt.getNextTaxDate() != null)
		{
			beanTaxDueDate.setDate(thisSinglesExt.getNextTaxDate());
		}

		// Mileages are wrapped as Integer because the fields use the number format and
		// updateSingleItem casts their values back to Integer when saving.
		ftxtLastServiceMile.setValue(new Integer( thisSinglesExt.getLastServiceMile() ) );
		ftxtServiceDueMile.setValue(new Integer( thisSinglesExt.getNextServiceMile() ) );
		ftxtCurrentMileage.setValue(new Integer( thisSinglesExt.getLastMileageRead() ) );
		
		// Residual value is editable and written back in updateSingleItem; revenue and expenditure
		// are shown only.
		ftxtResidualValue.setValue(thisSingleItem.getResidualValue() );
		
		
		// The value is loaded even when revenue is hidden; the two visibility calls below decide
		// whether it can be seen.
		ftxtRevenue.setValue(thisSingleItem.getRevenue() );
		jLabel2.setVisible(showRevenue);
		ftxtRevenue.setVisible(showRevenue);
		ftxtExpenditure.setValue(thisSingleItem.getExpenditure() );
		
		try
		{
			// Status 7 is searched as itself and every other status is replaced by 2, so the
			// movement shown is the latest one into status 7 or into status 2. Example: an item at
			// status 4 shows its latest movement into status 2.
			int checkStatus = thisSingleItem.getStat();
			
			if (checkStatus != 7)
			{
				checkStatus = 2;
			}
			PlantMovement latestMovement = PlantMovement.latestItemMovement(thisSingleItem, (short)checkStatus);
			if (latestMovement != null)
			{
				// A null or zero depot counts as none and leaves the depot field blank; the
				// location below follows the same rule.
				if(!latestMovement.isnullDepot()  && latestMovement.getDepot() != 0)
				{
					Depot depot = Depot.findbyPK(latestMovement.getDepot());
					ftxtDepot.setText(depot.getDescr());
				}
				
				if (!latestMovement.isnullLocation()	&& latestMovement.getLocation() != 0)
				{
					Depot location = Depot.findbyPK(latestMovement.getLocation());
					ftxtLocation.setText(location.getDescr());
				}
				
				// The customer is looked up only for a non-empty code that is not "0" on a
				// non-zero depot, with a key of code plus depot as a Short.
				String cod = latestMovement.getCust();
				short dep = latestMovement.getDepot();
				if (cod != null && !cod.isEmpty() && dep != 0 && !cod.equals("0"))
				{
					HashMap custKey = new HashMap();
					custKey.put("cod", latestMovement.getCust());
					custKey.put("depot", new Short(latestMovement.getDepot()));
					Customer cust = Customer.findbyPK(custKey);
					ftxtCustomer.setText(cust.getCod());
					beanCustomerNameAddesss.setObject(cust);
				}
				
				// The site needs a customer code, a depot and a non-zero site number; its key
				// holds cust, depot and site, the last two as Short.
				if ( !latestMovement.isnullCust() &&
					!latestMovement.isnullDepot() &&
						latestMovement.getDepot() != 0 &&
							latestMovement.getSite() != 0)
				{
					HashMap siteKey = new HashMap();
					siteKey.put("cust", latestMovement.getCust());
					siteKey.put("depot", new Short(latestMovement.getDepot()));
					siteKey.put("site", new Short(latestMovement.getSite()));
					CustomerSite site = null;
					try
					{
						// A site missing from the database is not an error here: site stays null
						// and the site panel is left as it was.
						site = CustomerSite.findbyPK(siteKey);
					}
					catch (JDataNotFoundException ex)
					{
						// Not found - ignore as site will be null
					}
					if (site != null)
					{
						beanSiteNameAddress.setObject(site);						
					}
				}
				
			}
		}
		// An item that never reached the status has no such movement (latestItemMovement throws
		// JDataUserException): the fields stay blank, as for the date sold below.
		catch (JDataNotFoundException | JDataUserException jdnfe)
		{}
		// Date sold
		try
		{
			// Looks for the latest movement into status 7 whatever the current status is; when
			// there is none the exception is swallowed and the date sold stays blank.
			PlantMovement sellMovement = PlantMovement.latestItemMovement(thisSingleItem, (short) 7);
			if (sellMovement != null)
			{
				ftxtDateSold.setValue(sellMovement.getWhenn());
			}
		}
		catch (JDataUserException ex)
		{}
// Labelled block so the disposal loop can leave the whole try with break once the first usable
// disposal is shown.
disposalSearch:
		try
		{
			// When no cost record is found the catch below skips the rest of this block, so the
			// supplier, product type and disposal type are not shown and the unmatched-plant
			// branch further down supplies the costs.
			thisPlantCost = PlantCost.findBySingleItem(thisSingleItem);
			ftxtInvoiceRef.setValue( thisPlantCost.getInvoiceRef() );
			// Supplier and product type are shown only when the cost record has a non-empty
			// supplier code; the product type is taken from the cost record, not from the
			// supplier.
			if ( !thisPlantCost.getSupplier().isEmpty() )
			{
				mySupplier = Supplier.findbyPK( thisPlantCost.getSupplier() );
				beanSupplier.setSupplier(mySupplier );
				myProductType = thisPlantCost.getMyProductType();
				if (myProductType != null)
				{
					beanProductType.setProductType(myProductType);
					// set the description directly as well
					beanProductTypeDescription.setDescription(myProductType.getDescription());
				}
			}
			//Get Disposal Type, if any
			ftxtDisposalType.setVisible( false );
			if( thisSingleItem.getStat() == 7 )
			{
				// Only for status 7: the first disposal of this cost record with a positive
				// quantity and a non-null type supplies the description shown; later disposals are
				// ignored.
				for( Iterator i = Disposals.listForPlantCost( thisPlantCost ).iterator(); i.hasNext(); )
				{
					Disposals disp = (Disposals)i.next();
					
					if( ( disp.getQty() > 0 ) && ( disp.getDisposalType() != null ) )
					{
						ftxtDisposalType.setText( Disptypes.getDescription( disp.getDisposalType() ) );
						ftxtDisposalType.setVisible( true );
						break disposalSearch;
					}
				}
			}
		}
		catch (JDataNotFoundException ex)
		{}
		
		if (thisPlantCost != null)
		{
			// A null unit depreciation counts as 0. The current value is unit cost minus
			// depreciation; example: cost 1000.00 and depreciation 250.00 show 750.00.
			BigDecimal bdDepreciation = thisPlantCost.isnullUnitDepn()
											? new BigDecimal("0")
											: thisPlantCost.getUnitDepn();
			// Validation is switched off before the stored purchase date is set; the picker is
			// enabled and editable only when ProcessPlantMovement.purchaseDateChangeable allows it
			// for this cost record.
			beanDateReceived.setValidate(false);
			beanDateReceived.setDate(thisPlantCost.getDat());
			beanDateReceived.setEnabled(ProcessPlantMovement.purchaseDateChangeable(thisPlantCost));
			beanDateReceived.setEditable(ProcessPlantMovement.purchaseDateChangeable(thisPlantCost));
			ftxtPurchaseCost.setValue(thisPlantCost.getUnitCost());
			ftxtDepreciation.setValue(bdDepreciation);
			ftxtCurrentValue.setValue(thisPlantCost.getUnitCost().subtract(bdDepreciation));
			// Some of this info is editable
			ftxtPurchaseCost.setEditable(true);
			ftxtDepreciation.setEditable(true);
			// Costed means the original quantity equals the invoiced quantity. Example: original 1
			// and invoiced 1 show Costed, original 1 and invoiced 0 show Uncosted.
			if (thisPlantCost.getOriginalQty() == thisPlantCost.getQtyInvoiced())
			{
				cboCosted.setSelectedItem("Costed");
			}
			else
			{
				cboCosted.setSelectedItem("Uncosted");
			}
		}
		else
		{
			// Without a cost record the unmatched-plant record supplies the date and cost per
			// unit; depreciation shows 0, so the current value equals that cost, and the item
			// always shows as Uncosted.
			UnmatchedPlant unmatched = UnmatchedPlant.findBySingleItem(thisSingleItem);
			ftxtPurchaseCost.setEditable(true);
			beanDateReceived.setDate(unmatched.getDat());
			ftxtPurchaseCost.setValue(unmatched.getCostPerUnit());
			ftxtDepreciation.setValue(new BigDecimal("0"));
			ftxtCurrentValue.setValue(unmatched.getCostPerUnit());
			cboCosted.setSelectedItem("Uncosted");
		}
		// The costed flag is for display; it is derived above and never saved.
		cboCosted.setEditable(false);
		cboCosted.setEnabled(false);
		beanPlantDescription.setDescription(thisSingleItem.getDescription());
		
		// The date range is cleared before handleMovements below, so the first movement list is
		// not limited by dates.
		beanFromDate.setDate(null);
		beanToDate.setDate(null);
		beanDate1.setDate(thisSingleItem.getDate1());
		beanDate2.setDate(thisSingleItem.getDate2());
		ftxtReference1.setValue(thisSingleItem.getRef1());
		ftxtReference2.setValue(thisSingleItem.getRef2());
		ftxtReference3.setValue(thisSingleItem.getRef3());
		ftxtReference4.setValue(thisSingleItem.getRef4());
		// Fills the movements table now, as that is the first tab, rather than waiting for a tab
		// change.
		handleMovements();
			
		// The combo is set from the item's location and then read back, so currentLoc is the
		// combo's own Depot object that updateSingleItem later compares by code.
		cboLocation.setDepot(new Integer(thisSingleItem.getLocation()));		

		currentLoc =  cboLocation.getDepot();
		currentStat = new Short(thisSingleItem.getStat());
		// currentStatus is updated before the combo is set, so the selection event that follows
		// finds the picked status equal to it and statusItemStateChanged returns early.
		currentStatus = PlantStatus.findbyPK(currentStat.intValue());
		// Set the status without triggering the change listener
		status.removeItemListener( this ); 
		status.setSelectedItem(currentStatus);
		status.addItemListener( this );
		// Status and location are locked for items on hire, mid disposal, sold or in collection,
		// and for not ready for hire or in repair unless the manual override for those statuses is
		// configured on.
		if( currentStat.shortValue() == PlantStatus.ON_HIRE.getNsuk() ||
			currentStat.shortValue() == PlantStatus.MID_DISPOSAL.getNsuk() ||
			currentStat.shortValue() == PlantStatus.SOLD.getNsuk() ||
			currentStat.shortValue() == PlantStatus.COLLECTION.getNsuk() ||
			(
				(currentStat.shortValue() == PlantStatus.NOT_READY_FOR_HIRE.getNsuk()  ||
				currentStat.shortValue() == PlantStatus.IN_REPAIR.getNsuk() ) &&
				!SystemConfiguration.isManualOverrideNotReadyForHireStatus()
			)
		)
		{
			status.setEnabled( false );
			cboLocation.setEnabled( false ); //can't shift location if assigned to one of these statuses either
		}		
		
		// The three tables below are built from collections held by the item.
		displayWebAddressLinks();
		
		displayInvoiceLines();
		
		displayDisposalInvoiceLines();

	}
	
	/**
	 * Saves the form into the item, extension and cost record. The order is: check there is an
	 * item and the values are valid, ask for the register switch date, copy fields, then inside
	 * one transaction revalue, move location, move register, change status, change purchase date
	 * and save. It commits only if every step succeeds, and closes the frame with RET_OK.
	 */
	private void updateSingleItem()
	{
		
		// Without a loaded item there is nothing to save, and the frame stays open.
		if (thisSingleItem == null)
		{
			return;
		}

		// Validation runs before any field is copied, so a rejected save leaves the item
		// untouched.
		if (displayErrors())
		{
			return; // If displayed errors, don't do the save
		}

		// if the register has changed, ask for the date of the switch
		Date switchDate = thisPlantCost.getDat();
		if (!beanPlantCode.getAssetRegister().getCod().equals(thisSingleItem.getAssetReg())) 
		{
			DlgRegisterSwitchDate dlgDate = new DlgRegisterSwitchDate(thisPlantCost.getDat());
			dlgDate.showMe();
			if (! dlgDate.okClicked() )
			{
				return;// a date is required
			}
			switchDate = dlgDate.getDate();
		}
		// A date is copied only when its picker holds one, so clearing a date in the form does not
		// clear the stored date.
		if( beanLastServiceDate.getDate() != null )
		{
			thisSinglesExt.setLastServiceDate( beanLastServiceDate.getDate() );
		}
		if( beanLastDOENCTDate.getDate() != null )
		{
			thisSinglesExt.setLastDoeNctDate( beanLastDOENCTDate.getDate() );
		}
		if( beanLastInspectDate.getDate() != null )
		{
			thisSinglesExt.setLastInspectDate( beanLastInspectDate.getDate() );
		}
		if( beanLastTaxDate.getDate() != null )
		{
			thisSinglesExt.setLastTaxDate( beanLastTaxDate.getDate() );
		}
		if( beanServiceDueDate.getDate() != null )
		{
			thisSinglesExt.setNextServiceDate( beanServiceDueDate.getDate() );
		}
		if( beanDOENCTDueDate.getDate() != null )
		{
			thisSinglesExt.setNextDoeNctDate( beanDOENCTDueDate.getDate() );
		}
		if( beanInspectDueDate.getDate() != null )
		{
			thisSinglesExt.setNextInspectDate( beanInspectDueDate.getDate() );
		}
		if( beanTaxDueDate.getDate() != null )
		{
			thisSinglesExt.setNextTaxDate( beanTaxDueDate.getDate() );
		}
		
		// The residual field's value is cast straight to BigDecimal, so the field must hold a
		// number in the BigDecimal format set in initComponents.
		BigDecimal residualValue = (BigDecimal) ftxtResidualValue.getValue();

		thisSingleItem.setResidualValue(residualValue);
		
		// Mileage values are cast to Integer, matching the Integer values displaySingleItem put
		// into these fields.
		thisSinglesExt.setLastServiceMile( (Integer)(ftxtLastServiceMile.getValue()) );
		thisSinglesExt.setNextServiceMile( (Integer)(ftxtServiceDueMile.getValue()) );
		thisSinglesExt.setLastMileageRead( (Integer)(ftxtCurrentMileage.getValue()) );

		// Serial and barcode are trimmed; the four references are stored as typed.
		thisSingleItem.setSerialNo(ftxtSerial.getText().trim());
		thisSingleItem.setBarcode(ftxtBarcode.getText().trim());
		thisSingleItem.setDate1( beanDate1.getDate());
		thisSingleItem.setDate2( beanDate2.getDate());
		thisSingleItem.setRef1( ftxtReference1.getText());
		thisSingleItem.setRef2( ftxtReference2.getText());
		thisSingleItem.setRef3( ftxtReference3.getText());
		thisSingleItem.setRef4( ftxtReference4.getText());
		
		// Product type counts as changed when it is set, cleared or replaced by a different one;
		// any of these marks the cost record for saving.
		boolean updatePcost = false;
		if (thisPlantCost.getMyProductType() == null)
		{
			if (myProductType != null)
			{
				thisPlantCost.setMyProductType(myProductType);
				updatePcost = true;
			}
		}
		else
		{
			if( myProductType == null )
			{
				thisPlantCost.setMyProductType(myProductType);
				updatePcost = true;
			}
			else if (!myProductType.equals(thisPlantCost.getMyProductType()))
			{
				thisPlantCost.setMyProductType(myProductType);
				updatePcost = true;
			}
		}
		
		// The invoice reference is compared as text; any difference is written to the cost record
		// and marks it for saving.
		if (!ftxtInvoiceRef.getText().equals(thisPlantCost.getInvoiceRef()))
		{
			// changed!
			thisPlantCost.setInvoiceRef(ftxtInvoiceRef.getText());
			updatePcost = true;
		}
		
		// A null supplier in the search bean leaves the cost record's supplier as it is; a
		// different supplier code replaces it.
		if ((beanSupplier.getSupplier() != null)&&
			(!beanSupplier.getSupplier().getCod().equals(thisPlantCost.getSupplier())))
		{
			// changed!
			thisPlantCost.setSupplier(beanSupplier.getSupplier().getCod());
			updatePcost = true;
		}
		
		
		
		// All changes are saved in one transaction
		String transaction = "Single Item";
		// success becomes true only when every step below has completed, and the finally block
		// commits on true and rolls back on false.
		boolean success = false;
		// The transaction is opened and closed under the same name, "Single Item", in the finally
		// block below.
		DBConnection.startTransaction(transaction);
		try
		{
		// Checked data exceptions are rethrown as runtime exceptions, so they pass through the
		// finally block with success still false and roll the transaction back.
		try
		{
			// if cost changed
			if (ftxtPurchaseCost.isEditable())
			{
				
				BigDecimal unitCost  = (BigDecimal) ftxtPurchaseCost.getValue();
				BigDecimal unitDepn  = (BigDecimal) ftxtDepreciation.getValue();
				// A single item is revalued as a quantity of one.
				int quantity = 1;
				
				// compareTo ignores scale, so 100.0 and 100.00 are not treated as a change; only a
				// different amount of cost or depreciation causes a revaluation.
				if (unitCost.compareTo(thisPlantCost.getUnitCost()) != 0
					|| unitDepn.compareTo(thisPlantCost.getUnitDepn()) != 0)
				{
					
					Date dateChanged = null;
					// The change is dated on the later of the operating date and the purchase
					// date. Example: purchase date the 10th and operating date the 5th give the
					// 10th.
					if (SystemInfo.getOperatingDate().compareTo(thisPlantCost.getDat()) < 0)
					{
						// if operating date is before purchase date, then use pDate 
						dateChanged = thisPlantCost.getDat();
					}
					else
					{
						// otherwise use the operating date
						dateChanged = SystemInfo.getOperatingDate();
					}
		
					NominalBatch nBatch = null;
					AssetRegister assetRegister = AssetRegister.findbyPK(thisPlantCost.getAssetReg());
					// A nominal batch for the period of the change date is created only for a
					// capitalised register, and completed after the revaluation; otherwise null is
					// passed.
					if (assetRegister.isCapitalised())
					{
						nBatch = ProcessPlantMovement.getBatch(Nparams.getPeriodForDate(dateChanged), dateChanged);
					}
					// The old cost and depreciation are read from the cost record before lines
					// further down overwrite them, so this call receives both the old and the new
					// values.
					ProcessPlantMovement.revaluePlant(
						nBatch,
						thisPlantCost,
						thisPlantCost.getUnitCost(),
						thisPlantCost.getUnitDepn(),
						unitCost,
						unitDepn,
						dateChanged, //date of change
						SystemInfo.getDepot().getCod(),
						quantity,
						thisPlantCost.getSer());
					
					if (assetRegister.isCapitalised())
					{
						nBatch.CompleteBatch();
					}
					// The new values are written to the cost record only after the revaluation has
					// used the old ones; the record is saved at the end.
					thisPlantCost.setUnitCost( unitCost);
					thisPlantCost.setUnitDepn( unitDepn);

					// Make sure the plant cost is saved
					updatePcost = true;
				}
			}
			// A location change is detected by depot code against the depot loaded with the item.
			if (cboLocation.getDepot().getCod() != currentLoc.getCod())
			{
				Depot newLocation = cboLocation.getDepot();
				// The movement is processed without saving, and the item's location is then set to
				// the new depot's code; both are written by the saves below.
				ProcessPlantMovement.processLocationChange(	thisSingleItem, newLocation, false);
				thisSingleItem.setLocation(newLocation.getCod());
			}
			// Move to the new register without saving; everything is saved below
			if (!beanPlantCode.getAssetRegister().getCod().equals(thisSingleItem.getAssetReg()))
			{
				AssetRegister newAssetReg = beanPlantCode.getAssetRegister();
				ProcessMoveAssetRegister moveProcess = new ProcessMoveAssetRegister();
				moveProcess.setThisSingleItem(thisSingleItem);
				moveProcess.setThisDate(switchDate);
				moveProcess.setThisAssetRegister(newAssetReg);
				moveProcess.setThisPlantCost(thisPlantCost);
				moveProcess.setSave(false);
				moveProcess.processMoveAssetRegister();
				updatePcost = true;
			}
			// Now add any status changes
			PlantStatus  stat = (PlantStatus) status.getSelectedItem();
			short newStatus =  (short) stat.getNsuk();
			// The status change is compared with the status code read when the item was loaded.
			if (newStatus != currentStat.shortValue())

			{
				ProcessPlantMovement.processStatusChange(thisSingleItem, new Short(newStatus), false);
			}
			
			// Finally add any date of acquisition changes
			java.util.Date purchaseDate = beanDateReceived.getDate();
			// The purchase date is compared with the picker's date; a difference is passed to
			// changePurchaseDate with the item and cost record.
			if(thisPlantCost.getDat().compareTo(purchaseDate) != 0)
			{
				  ProcessPlantMovement.changePurchaseDate(
					  thisSingleItem,
					  thisPlantCost,
					  purchaseDate);
			}
			

			// finally save all the individual details
			try
			{
				// Each save failure becomes a JDataRuntimeException naming the record that failed,
				// so the transaction rolls back.
				thisSingleItem.save();
			}
			catch (JDataUserException exc)
			{
				throw new JDataRuntimeException("Item save failed", exc);
			}
			try
			{
				thisSinglesExt.save();
			}
			catch (JDataUserException exc)
			{
				throw new JDataRuntimeException("SingleExt save failed", exc);
			}
			// The cost record is saved only when a product type, invoice reference, supplier,
			// revaluation or register change marked it.
			if (updatePcost)
			{
				try
				{
					thisPlantCost.save();
				}
				catch (JDataUserException exc)
				{
					throw new JDataRuntimeException("Pcost save failed", exc);
				}
			}
		}
		catch (JDataUserException t)
		{
			throw new RuntimeException(t);
		}
		success = true;
		}
		
		finally
		{
			// Commits when success is true, otherwise rolls back; any exception still propagates,
			// so the doClose call after this block runs only after a completed save.
			DBConnection.commitOrRollback(transaction, success);

		}
		// Finally, dispose this dialog!
		doClose(RET_OK);
		
	}

	/**
	 * Builds the list of validation errors; the one rule is that depreciation may not exceed cost.
	 * Example: cost 400.00 with depreciation 500.00 gives the message. Each message starts with a
	 * newline, and an empty result means the values are valid.
	 */
	private String getErrorMessages()
	{
		StringBuffer result = new StringBuffer();
		// Both fields are cast to BigDecimal, so both must hold values.
		BigDecimal unitCost = (BigDecimal) ftxtPurchaseCost.getValue();
		BigDecimal unitDepn = (BigDecimal) ftxtDepreciation.getValue();
		if (unitDepn.compareTo(unitCost) > 0)
		{
			result.append("\nDepreciation cannot be more than cost");
		}
		return result.toString();
	}

	/**
	 * Shows any validation errors in one error box titled Cannot Save and returns true when there
	 * were some, which makes updateSingleItem stop.
	 */
	private boolean displayErrors()
	{
		String errorMessages = getErrorMessages();
		if (errorMessages.length() > 0)
		{
			Helper.msgBoxE(this, "The following errors were found\n"
					+ errorMessages, "Cannot Save");
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Builds the movement table model from PlantMovement beans: the nine entries in cols pair one
	 * to one with the nine headings in heads, and both arrays together with PlantMovement's entity
	 * type go to Helper.buildTM.
	 */
	private DCSTableModel createMovementModel(List items)
	{
		String 	cols[] 	= {"whenn",
								"<M>getTypDesc",																
								"qty",
								"<M>getLocationDesc",
								"contract",
								"<M>getCustomerDesc",
								"<M>getFromStatusDesc",
								"<M>getToStatusDesc",
								"<M>getOperatorName"};
		String heads[] 	= {"Date",
								"Type",
								"Qty",																
								"Location",
								"Doc Number",
								"Customer",
								"From Status", "To Status", "Operator"};

		return Helper.buildTM(items, cols, heads, PlantMovement.getET());
	}

	/**
	 * Builds the cost history model from PlantHistory beans, with six entries in cols paired with
	 * six headings.
	 */
	private DCSTableModel createCostHistoryModel(List items)
	{
		String 	cols[] 	= {"dat",
								"<M>getTypDesc",
								"qty",
								"<M>getLocationDesc",
								"unit_cost",
								"unit_depn"};
		String   heads[] = {"Date & Time",
								"Type", "Qty",
								"Location", "Unit Cost", "Unit Depn"};

		return Helper.buildTM(items, cols, heads, PlantHistory.getET());
	}
	
	// Tab handling
	public void handleTabChanged()
	{
		// Movements reload on every selection, cost history loads once per item, and the two job
		// tabs rerun their enquiries on every selection.
		Component component = tbpDetails.getSelectedComponent();
		if( component == panelCostHistory )
		{
			// history
			loadPlantHistory();
		}
		else if( component == panelMovements )
		{
			//movements
			handleMovements();
		}
		else if( component == pnlScheduledJobs )
		{
			// scheduled jobs
			loadScheduledJobs();
		}
		else if( component == panelServiceHistory )
		{
			// service history
			loadServiceHistory();
		}
	}

	/**
	 * Status combo events reach statusItemStateChanged through this frame's own registration as
	 * item listener.
	 */
	public void itemStateChanged(ItemEvent event)
	{
			statusItemStateChanged(event);
	}
	
	/**
	 * Builds the layout: a report toolbar across the top, a header panel with register, code,
	 * description, serial, location, status and disposal type, a right-hand tabbed pane with
	 * Status, Servicing, Additional Information and Recent Rental, and the lower tabs for
	 * movements, cost history, jobs, documents and invoices. It also wires every button and bean
	 * to its handler.
	 */
	private void initComponents()
	{
		GridBagConstraints gridBagConstraints;

		srlMeters = new JScrollPane();
		tblMeters = new JTable();
		tbrReports = new JToolBar();
		panelReportIcons = new PanelReportIcons();
		pnlHeader = new JPanel();
		JLabel lblSerialNo = new JLabel();
		beanPlantDescription = new beanDescription();
		JLabel lblAssetRegister = new JLabel();
		JLabel lblPlantCode = new JLabel();
		beanPlantCode = new beanPlantSearch();
		ftxtSerial = new FocusFormattedTextField();
		JLabel lblStatus = new JLabel();
		lblLocation1 = new JLabel();
		cboLocation = new ComboDepot();
		status = new OmniCombo();
		ftxtDisposalType = new FocusFormattedTextField();
		tbpDetails = new JTabbedPane();
		panelMovements = new JPanel();
		JPanel pnlMovementsSelection1 = new JPanel();
		JLabel lblFrom1 = new JLabel();
		beanFromDate = new beanDatePicker();
		JLabel lblTo1 = new JLabel();
		beanToDate = new beanDatePicker();
		btnLoadMovements = new JButton();
		srlMovements1 = new JScrollPane();
		tblMovements = new JTable();
		panelMovementReportIcons = new PanelReportIcons();
		panelCostHistory = new JPanel();
		JScrollPane srlCostHistory1 = new JScrollPane();
		tblCostHistory = new JTable();
		pnlScheduledJobs = new JPanel();
		panelScheduled = new PanelDetailsTable();
		panelServiceHistory = new JPanel();
		srlServiceHistory = new JScrollPane();
		tblServiceHistory = new JTable();
		serviceHistoryReportIcons = new PanelReportIcons();
		panelWebAddressLink = new JPanel();
		webAddressLinkPanelDetailsTable = new PanelDetailsTable();
		panelInvoiceLines = new JPanel();
		invoiceLinesPanelDetailsTable = new PanelDetailsTable();
		panelDisposalInvoiceLines = new JPanel();
		disposalLinesPanelDetailsTable = new PanelDetailsTable();
		jTabbedPane1 = new JTabbedPane();
		jPanel2 = new JPanel();
		JLabel lblDateReceived = new JLabel();
		JLabel lblPurchaseCost = new JLabel();
		JLabel lblDepreciation = new JLabel();
		JLabel lblCurrentValue = new JLabel();
		JLabel lblDateSold = new JLabel();
		lblCosted = new JLabel();
		cboCosted = new JComboBox(new Object[]{"Costed", "Uncosted"});
		ftxtDateSold = new FocusFormattedTextField();
		ftxtCurrentValue = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		ftxtDepreciation = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		ftxtPurchaseCost = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		jLabel1 = new JLabel();
		ftxtResidualValue = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		jLabel2 = new JLabel();
		ftxtRevenue = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		jLabel3 = new JLabel();
		ftxtExpenditure = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		beanDateReceived = new beanDatePicker();
		JLabel lblSoldFor = new JLabel();
		ftxtSoldFor = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		JLabel lblCustomer1 = new JLabel();
		beanSupplier = new beanSupplierSearch();
		JLabel lblCustomerName1 = new JLabel();
		beanSupplierNameAddress = new beanNameAddress();
		jLabel8 = new JLabel();
		ftxtInvoiceRef = new JFormattedTextField();
		jPanel3 = new JPanel();
		JLabel lblStatus1 = new JLabel();
		JLabel lblDateReceived1 = new JLabel();
		JLabel lblPurchaseCost1 = new JLabel();
		JLabel lblDepreciation1 = new JLabel();
		JLabel lblCurrentValue1 = new JLabel();
		JLabel lblDateSold1 = new JLabel();
		ftxtServiceDueMile = new FocusFormattedTextField(Helper.getFormatNumber());
		ftxtCurrentMileage = new FocusFormattedTextField(Helper.getFormatNumber());
		ftxtLastServiceMile = new FocusFormattedTextField(Helper.getFormatNumber());
		JLabel lblStatus2 = new JLabel();
		JLabel lblDateReceived2 = new JLabel();
		JLabel lblDepreciation2 = new JLabel();
		JLabel lblCurrentValue2 = new JLabel();
		JLabel lblDateSold2 = new JLabel();
		beanLastTaxDate = new beanDatePicker();
		beanServiceDueDate = new beanDatePicker();
		beanTaxDueDate = new beanDatePicker();
		beanInspectDueDate = new beanDatePicker();
		beanLastServiceDate = new beanDatePicker();
		beanLastInspectDate = new beanDatePicker();
		beanLastDOENCTDate = new beanDatePicker();
		beanDOENCTDueDate = new beanDatePicker();
		btnServiceHistory = new JButton();
		jPanel4 = new JPanel();
		JLabel lblDate1 = new JLabel();
		JLabel lblDateSold3 = new JLabel();
		jLabel4 = new JLabel();
		ftxtReference1 = new JFormattedTextField();
		jLabel5 = new JLabel();
		ftxtReference2 = new JFormattedTextField();
		jLabel6 = new JLabel();
		ftxtReference3 = new JFormattedTextField();
		jLabel7 = new JLabel();
		ftxtReference4 = new JFormattedTextField();
		beanDate1 = new beanDatePicker();
		beanDate2 = new beanDatePicker();
		beanProductType = new beanProductTypeSearch();
		beanProductTypeDescription = new beanDescription();
		jLabel9 = new JLabel();
		ftxtBarcode = new JFormattedTextField();
		btnGenerateBarcode = new JButton();
		btnPrint = new JButton();
		jPanel1 = new JPanel();
		JLabel lblLocation = new JLabel();
		ftxtLocation = new FocusFormattedTextField();
		JLabel lblContract = new JLabel();
		ftxtContract = new FocusFormattedTextField();
		JLabel lblDepot = new JLabel();
		ftxtDepot = new FocusFormattedTextField();
		JLabel lblCustomer = new JLabel();
		ftxtCustomer = new FocusFormattedTextField();
		JLabel lblCustomerName = new JLabel();
		beanCustomerNameAddesss = new beanNameAddress();
		JLabel lblSite = new JLabel();
		beanSiteNameAddress = new beanNameAddress();

		// The meters table is built with an empty model whose five columns are all read only;
		// loadMeters replaces the model with the item's meters.
		srlMeters.setBorder(null);
		srlMeters.setPreferredSize(new Dimension(450, 200));
		tblMeters.setModel(new DefaultTableModel(
			new Object [][] {

			},
			new String [] {
				"Meter Name", "Meter Type", "Units", "Last Read", "Level"
			}
		) {
			// One flag per column: all five columns are read only.
			boolean[] canEdit = new boolean [] {
				false, false, false, false, false
			};

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit [columnIndex];
			}
		});
		srlMeters.setViewportView(tblMeters);


		// Frame settings: iconifiable, maximizable, resizable, with a minimum size of 800 by 400.
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Single Equipment Item");
		setMinimumSize(new Dimension(800, 400));
		getContentPane().setLayout(new GridBagLayout());

		tbrReports.setBorder(null);
		tbrReports.setFloatable(false);
		panelReportIcons.setBorder(null);
		tbrReports.add(panelReportIcons);

		// The toolbar spans both columns of row 0 and only stretches horizontally.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(tbrReports, gridBagConstraints);

		pnlHeader.setLayout(new GridBagLayout());

		lblSerialNo.setText("Serial No");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		pnlHeader.add(lblSerialNo, gridBagConstraints);

		// Light yellow and not editable, marking the description as display only.
		beanPlantDescription.setBackground(new Color(255, 255, 204));
		beanPlantDescription.setEditable(false);
		beanPlantDescription.setMinimumSize(new Dimension(200, 40));
		beanPlantDescription.setPreferredSize(new Dimension(200, 60));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridheight = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		pnlHeader.add(beanPlantDescription, gridBagConstraints);

		lblAssetRegister.setText("Register");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		pnlHeader.add(lblAssetRegister, gridBagConstraints);

		lblPlantCode.setText("Code");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		pnlHeader.add(lblPlantCode, gridBagConstraints);

		// addActionListener on the search bean declares TooManyListenersException; a failure only
		// prints a stack trace and the frame carries on without that listener.
		try
		{
			beanPlantCode.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						beanPlantCodeActionPerformed(evt);
					}
				});
		}
		catch (TooManyListenersException e1)
		{
			e1.printStackTrace();
		}
		beanPlantCode.addPropertyChangeListener(new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent evt)
				{
					beanPlantCodePropertyChange(evt);
				}
			});


		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		pnlHeader.add(beanPlantCode, gridBagConstraints);

		// The serial field sits on row 5 of the header, under the three-row description.
		ftxtSerial.setColumns(16);
		ftxtSerial.setMinimumSize(new Dimension(187, 21));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		pnlHeader.add(ftxtSerial, gridBagConstraints);

		lblStatus.setText("Status");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		pnlHeader.add(lblStatus, gridBagConstraints);

		lblLocation1.setText("Location");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		pnlHeader.add(lblLocation1, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		pnlHeader.add(cboLocation, gridBagConstraints);

		// The combo also calls statusItemStateChanged through this anonymous listener.
		status.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent evt)
				{
					statusItemStateChanged(evt);
				}
			});


		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		pnlHeader.add(status, gridBagConstraints);

		// The disposal type is display only; displaySingleItem shows it only for a disposal with a
		// positive quantity and a type.
		ftxtDisposalType.setEditable(false);
		ftxtDisposalType.setBackground(new Color(255, 255, 204));
		ftxtDisposalType.setColumns(16);
		ftxtDisposalType.setFocusable(false);
		ftxtDisposalType.setMinimumSize(new Dimension(187, 21));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		pnlHeader.add(ftxtDisposalType, gridBagConstraints);

		// The header takes column 0 of row 1 with weight 0.4; the right-hand tabbed pane takes
		// column 1 with weight 0.6.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 0.4;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(pnlHeader, gridBagConstraints);

		tbpDetails.setPreferredSize(new Dimension(400, 200));
		panelMovements.setLayout(new GridBagLayout());

		pnlMovementsSelection1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));

		lblFrom1.setText("From");
		pnlMovementsSelection1.add(lblFrom1);

		pnlMovementsSelection1.add(beanFromDate);

		lblTo1.setText("To");
		pnlMovementsSelection1.add(lblTo1);

		pnlMovementsSelection1.add(beanToDate);

		// The Load button, mnemonic N, reruns the movement query with the From and To dates.
		btnLoadMovements.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Refresh16.gif")));
		btnLoadMovements.setMnemonic('N');
		btnLoadMovements.setText("Load");
		btnLoadMovements.setHorizontalAlignment(SwingConstants.LEFT);
		btnLoadMovements.setMargin(new Insets(2, 2, 3, 2));
		btnLoadMovements.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					btnLoadMovementsActionPerformed(evt);
				}
			});
		pnlMovementsSelection1.add(btnLoadMovements);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		panelMovements.add(pnlMovementsSelection1, gridBagConstraints);

		srlMovements1.setPreferredSize(new Dimension(454, 200));
		tblMovements.setAutoCreateRowSorter(true);
		// Placeholder rows only; clearForm and handleMovements replace this model.
		tblMovements.setModel(new DefaultTableModel(
			new Object [][] {
				{null, null, null, null, null, null, null, null, null},
				{null, null, null, null, null, null, null, null, null},
				{null, null, null, null, null, null, null, null, null},
				{null, null, null, null, null, null, null, null, null}
			},
			new String [] {
				"Date & Time", "Type", "Qty", "Location", "Contract", "Customer", "From Status", "To Status", "Operator"
			}
		));
		srlMovements1.setViewportView(tblMovements);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		panelMovements.add(srlMovements1, gridBagConstraints);

		panelMovementReportIcons.setBorder(null);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		panelMovements.add(panelMovementReportIcons, gridBagConstraints);

		tbpDetails.addTab("Movements", panelMovements);

		panelCostHistory.setLayout(new BorderLayout());

		srlCostHistory1.setPreferredSize(new Dimension(454, 200));
		// Placeholder model, replaced by clearForm and by loadPlantHistory.
		tblCostHistory.setModel(new DefaultTableModel(
			new Object [][] {
				{null, null, null, null, null, null},
				{null, null, null, null, null, null},
				{null, null, null, null, null, null},
				{null, null, null, null, null, null}
			},
			new String [] {
				"Date & Time", "Type", "Qty", "Location", "Unit Cost", "Unit Depn"
			}
		));
		srlCostHistory1.setViewportView(tblCostHistory);

		panelCostHistory.add(srlCostHistory1, BorderLayout.CENTER);

		tbpDetails.addTab("Cost History", panelCostHistory);

		pnlScheduledJobs.setLayout(new GridBagLayout());

		// Scheduled jobs allow only adding; its new button, labelled Add Job, sends an action
		// handled by handleNewDetail.
		panelScheduled.setDeleteVisible(false);
		panelScheduled.setEditVisible(false);
		panelScheduled.setMinimumSize(new Dimension(375, 200));
		panelScheduled.setNewViewText("Add Job");
		panelScheduled.setNewVisible(true);
		panelScheduled.setPreferredSize(new Dimension(375, 200));
		// A double click on a scheduled job opens it in the job editor; see
		// panelScheduledMouseClicked.
		panelScheduled.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent evt)
				{
					panelScheduledMouseClicked(evt);
				}
			});
		try
		{
			panelScheduled.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						panelScheduledActionPerformed(evt);
					}
				});
		}
		catch (TooManyListenersException e1)
		{
			e1.printStackTrace();
		}

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlScheduledJobs.add(panelScheduled, gridBagConstraints);

		tbpDetails.addTab("Scheduled Jobs", pnlScheduledJobs);

		panelServiceHistory.setLayout(new GridBagLayout());

		srlServiceHistory.setBorder(null);
		srlServiceHistory.setPreferredSize(new Dimension(450, 200));
		// Empty read-only model with nine columns; loadServiceHistory replaces it with the
		// enquiry's model.
		tblServiceHistory.setModel(new DefaultTableModel(
			new Object [][] {

			},
			new String [] {
				"Work List", "Job Number", "Description", "Status", "Schedule Date", "Start Date", "Completed Date", "Cost", "Job Serial"
			}
		) {
			boolean[] canEdit = new boolean [] {
				false, false, false, false, false, false, false, false, false
			};

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit [columnIndex];
			}
		});
		// A double click on a completed job opens it in the job editor.
		tblServiceHistory.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent evt)
				{
					tblServiceHistoryMouseClicked(evt);
				}
			});
		srlServiceHistory.setViewportView(tblServiceHistory);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridheight = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		panelServiceHistory.add(srlServiceHistory, gridBagConstraints);

		serviceHistoryReportIcons.setBorder(null);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		panelServiceHistory.add(serviceHistoryReportIcons, gridBagConstraints);

		tbpDetails.addTab("Service History", panelServiceHistory);

		panelWebAddressLink.setLayout(new GridBagLayout());

		// Edit and delete start hidden here and init switches them on.
		webAddressLinkPanelDetailsTable.setDeleteVisible(false);
		webAddressLinkPanelDetailsTable.setEditVisible(false);
		try
		{
			webAddressLinkPanelDetailsTable.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						webAddressLinkPanelDetailsTableActionPerformed(evt);
					}
				});
		}
		catch (TooManyListenersException e1)
		{
			e1.printStackTrace();
		}

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		panelWebAddressLink.add(webAddressLinkPanelDetailsTable, gridBagConstraints);

		tbpDetails.addTab("Additional Documents", panelWebAddressLink);

		panelInvoiceLines.setLayout(new GridBagLayout());

		// The rental invoice table is read only; its action listener does nothing.
		invoiceLinesPanelDetailsTable.setDeleteVisible(false);
		invoiceLinesPanelDetailsTable.setEditVisible(false);
		invoiceLinesPanelDetailsTable.setEditable(false);
		try
		{
			invoiceLinesPanelDetailsTable.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						invoiceLinesPanelDetailsTableActionPerformed(evt);
					}
				});
		}
		catch (TooManyListenersException e1)
		{
			e1.printStackTrace();
		}

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		panelInvoiceLines.add(invoiceLinesPanelDetailsTable, gridBagConstraints);

		tbpDetails.addTab("Rental Invoices", panelInvoiceLines);

		panelDisposalInvoiceLines.setLayout(new GridBagLayout());

		// Disposal lines are read only; their action listener does nothing.
		disposalLinesPanelDetailsTable.setDeleteVisible(false);
		disposalLinesPanelDetailsTable.setEditVisible(false);
		disposalLinesPanelDetailsTable.setEditable(false);
		try
		{
			disposalLinesPanelDetailsTable.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						disposalLinesPanelDetailsTableActionPerformed(evt);
					}
				});
		}
		catch (TooManyListenersException e1)
		{
			e1.printStackTrace();
		}

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		panelDisposalInvoiceLines.add(disposalLinesPanelDetailsTable, gridBagConstraints);

		tbpDetails.addTab("Disposal", panelDisposalInvoiceLines);

		// The lower tabs span both columns of row 2 and take all spare height.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(tbpDetails, gridBagConstraints);

		jPanel2.setLayout(new GridBagLayout());

		lblDateReceived.setText("Date Received");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel2.add(lblDateReceived, gridBagConstraints);

		lblPurchaseCost.setText("Purchase Cost");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel2.add(lblPurchaseCost, gridBagConstraints);

		lblDepreciation.setText("Depreciation");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel2.add(lblDepreciation, gridBagConstraints);

		lblCurrentValue.setText("Current Value");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel2.add(lblCurrentValue, gridBagConstraints);

		lblDateSold.setText("Date Sold");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel2.add(lblDateSold, gridBagConstraints);

		lblCosted.setText("Costed");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel2.add(lblCosted, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		// The costed combo lists Costed and Uncosted; displaySingleItem selects one and disables
		// it.
		jPanel2.add(cboCosted, gridBagConstraints);

		ftxtDateSold.setEditable(false);
		ftxtDateSold.setColumns(10);
		ftxtDateSold.setMinimumSize(new Dimension(121, 21));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel2.add(ftxtDateSold, gridBagConstraints);

		// Current value is display only, since displaySingleItem derives it as cost minus
		// depreciation.
		ftxtCurrentValue.setEditable(false);
		ftxtCurrentValue.setColumns(8);
		ftxtCurrentValue.setHorizontalAlignment(SwingConstants.RIGHT);
		ftxtCurrentValue.setMinimumSize(new Dimension(99, 21));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel2.add(ftxtCurrentValue, gridBagConstraints);

		// Depreciation starts read only and is made editable when an item with a cost record is
		// shown.
		ftxtDepreciation.setEditable(false);
		ftxtDepreciation.setColumns(8);
		ftxtDepreciation.setHorizontalAlignment(SwingConstants.RIGHT);
		ftxtDepreciation.setMinimumSize(new Dimension(99, 21));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel2.add(ftxtDepreciation, gridBagConstraints);

		ftxtPurchaseCost.setColumns(8);
		ftxtPurchaseCost.setHorizontalAlignment(SwingConstants.RIGHT);
		ftxtPurchaseCost.setMinimumSize(new Dimension(99, 21));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel2.add(ftxtPurchaseCost, gridBagConstraints);

		jLabel1.setText("Residual Value");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel2.add(jLabel1, gridBagConstraints);

		ftxtResidualValue.setPreferredSize(new Dimension(70, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel2.add(ftxtResidualValue, gridBagConstraints);

		jLabel2.setText("Revenue");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel2.add(jLabel2, gridBagConstraints);

		ftxtRevenue.setPreferredSize(new Dimension(70, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel2.add(ftxtRevenue, gridBagConstraints);

		jLabel3.setText("Expenditure");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel2.add(jLabel3, gridBagConstraints);

		// Expenditure is display only; revenue has no such setting, and its visibility follows
		// showRevenue.
		ftxtExpenditure.setEditable(false);
		ftxtExpenditure.setPreferredSize(new Dimension(70, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel2.add(ftxtExpenditure, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel2.add(beanDateReceived, gridBagConstraints);

		lblSoldFor.setText("Sold for");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel2.add(lblSoldFor, gridBagConstraints);

		ftxtSoldFor.setEditable(false);
		ftxtSoldFor.setColumns(8);
		ftxtSoldFor.setHorizontalAlignment(JTextField.RIGHT);
		ftxtSoldFor.setMinimumSize(new Dimension(99, 21));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel2.add(ftxtSoldFor, gridBagConstraints);

		lblCustomer1.setText("Supplier");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 8;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel2.add(lblCustomer1, gridBagConstraints);

		beanSupplier.setFocusCycleRoot(true);
		// The supplier's veto listener calls a handler that does nothing, so no supplier change is
		// vetoed.
		beanSupplier.addVetoableChangeListener(new VetoableChangeListener()
			{
				public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException
				{
					beanSupplierVetoableChange(evt);
				}
			});


		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 9;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 6;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 5, 0, 0);
		jPanel2.add(beanSupplier, gridBagConstraints);

		lblCustomerName1.setText("Name");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 8;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel2.add(lblCustomerName1, gridBagConstraints);

		beanSupplierNameAddress.setMinimumSize(new Dimension(200, 40));
		beanSupplierNameAddress.setPreferredSize(new Dimension(200, 71));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 9;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 6;
		gridBagConstraints.gridheight = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel2.add(beanSupplierNameAddress, gridBagConstraints);

		// The invoice reference is written back to the cost record when it differs from the stored
		// one.
		jLabel8.setText("Invoice Ref");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel2.add(jLabel8, gridBagConstraints);

		ftxtInvoiceRef.setPreferredSize(new Dimension(70, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel2.add(ftxtInvoiceRef, gridBagConstraints);

		jTabbedPane1.addTab("Status", jPanel2);

		jPanel3.setLayout(new GridBagLayout());

		lblStatus1.setText("Service Due");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		jPanel3.add(lblStatus1, gridBagConstraints);

		lblDateReceived1.setText("DOE/NCT Due");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel3.add(lblDateReceived1, gridBagConstraints);

		lblPurchaseCost1.setText("Mileage");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel3.add(lblPurchaseCost1, gridBagConstraints);

		lblDepreciation1.setText("Mileage");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel3.add(lblDepreciation1, gridBagConstraints);

		lblCurrentValue1.setText("Current");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel3.add(lblCurrentValue1, gridBagConstraints);

		lblDateSold1.setText("Tax Due");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel3.add(lblDateSold1, gridBagConstraints);

		// Servicing tab mileage fields use the number format; their values are Integers, set and
		// read as such.
		ftxtServiceDueMile.setColumns(8);
		ftxtServiceDueMile.setHorizontalAlignment(JTextField.RIGHT);
		ftxtServiceDueMile.setMinimumSize(new Dimension(99, 21));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel3.add(ftxtServiceDueMile, gridBagConstraints);

		ftxtCurrentMileage.setColumns(8);
		ftxtCurrentMileage.setHorizontalAlignment(JTextField.RIGHT);
		ftxtCurrentMileage.setMinimumSize(new Dimension(99, 21));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		jPanel3.add(ftxtCurrentMileage, gridBagConstraints);

		ftxtLastServiceMile.setColumns(8);
		ftxtLastServiceMile.setHorizontalAlignment(JTextField.RIGHT);
		ftxtLastServiceMile.setMinimumSize(new Dimension(99, 21));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel3.add(ftxtLastServiceMile, gridBagConstraints);

		lblStatus2.setText("Last Service ");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		jPanel3.add(lblStatus2, gridBagConstraints);

		lblDateReceived2.setText("Last DOE/NCT");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel3.add(lblDateReceived2, gridBagConstraints);

		lblDepreciation2.setText("Inspection Due");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel3.add(lblDepreciation2, gridBagConstraints);

		lblCurrentValue2.setText("Last Inspection");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel3.add(lblCurrentValue2, gridBagConstraints);

		lblDateSold2.setText("Last Tax");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel3.add(lblDateSold2, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel3.add(beanLastTaxDate, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel3.add(beanServiceDueDate, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel3.add(beanTaxDueDate, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel3.add(beanInspectDueDate, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel3.add(beanLastServiceDate, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel3.add(beanLastInspectDate, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel3.add(beanLastDOENCTDate, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel3.add(beanDOENCTDueDate, gridBagConstraints);

		// Opens the service history dialog for the selected plant; see handleViewServiceHistory.
		btnServiceHistory.setText("Service History");
		btnServiceHistory.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					btnServiceHistoryActionPerformed(evt);
				}
			});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		jPanel3.add(btnServiceHistory, gridBagConstraints);

		jTabbedPane1.addTab("Servicing", jPanel3);

		jPanel4.setLayout(new GridBagLayout());

		lblDate1.setText("Date 1");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel4.add(lblDate1, gridBagConstraints);

		lblDateSold3.setText("Date 2");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel4.add(lblDateSold3, gridBagConstraints);

		jLabel4.setText("Reference 1");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel4.add(jLabel4, gridBagConstraints);

		ftxtReference1.setPreferredSize(new Dimension(70, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel4.add(ftxtReference1, gridBagConstraints);

		jLabel5.setText("Reference 2");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel4.add(jLabel5, gridBagConstraints);

		ftxtReference2.setPreferredSize(new Dimension(70, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel4.add(ftxtReference2, gridBagConstraints);

		jLabel6.setText("Reference 3");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel4.add(jLabel6, gridBagConstraints);

		ftxtReference3.setPreferredSize(new Dimension(70, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel4.add(ftxtReference3, gridBagConstraints);

		jLabel7.setText("Reference 4");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel4.add(jLabel7, gridBagConstraints);

		ftxtReference4.setPreferredSize(new Dimension(70, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel4.add(ftxtReference4, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel4.add(beanDate1, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel4.add(beanDate2, gridBagConstraints);

		// Product type changes reach beanProductTypePropertyChange, which reacts only to the
		// "ProductType" property.
		beanProductType.addPropertyChangeListener(new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent evt)
				{
					beanProductTypePropertyChange(evt);
				}
			});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel4.add(beanProductType, gridBagConstraints);

		beanProductTypeDescription.setBackground(new Color(255, 255, 204));
		beanProductTypeDescription.setEditable(false);
		beanProductTypeDescription.setMinimumSize(new Dimension(200, 40));
		beanProductTypeDescription.setPreferredSize(new Dimension(200, 60));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.gridheight = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel4.add(beanProductTypeDescription, gridBagConstraints);

		jLabel9.setText("Barcode");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 11, 0, 0);
		jPanel4.add(jLabel9, gridBagConstraints);

		ftxtBarcode.setPreferredSize(new Dimension(70, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel4.add(ftxtBarcode, gridBagConstraints);

		// Generate fills the barcode field from the item's codes; Print prints a label with the
		// barcode as typed.
		btnGenerateBarcode.setText("Generate");
		btnGenerateBarcode.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					btnGenerateBarcodeActionPerformed(evt);
				}
			});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		jPanel4.add(btnGenerateBarcode, gridBagConstraints);

		btnPrint.setText("Print");
		btnPrint.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					btnPrintActionPerformed(evt);
				}
			});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 7;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 4;
		jPanel4.add(btnPrint, gridBagConstraints);

		jTabbedPane1.addTab("Additional Information", jPanel4);

		jPanel1.setLayout(new GridBagLayout());

		lblLocation.setText("Location");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		jPanel1.add(lblLocation, gridBagConstraints);

		ftxtLocation.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		jPanel1.add(ftxtLocation, gridBagConstraints);

		lblContract.setText("Contract");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		jPanel1.add(lblContract, gridBagConstraints);

		ftxtContract.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		jPanel1.add(ftxtContract, gridBagConstraints);

		lblDepot.setText("Depot");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel1.add(lblDepot, gridBagConstraints);

		ftxtDepot.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel1.add(ftxtDepot, gridBagConstraints);

		lblCustomer.setText("Customer");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel1.add(lblCustomer, gridBagConstraints);

		ftxtCustomer.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel1.add(ftxtCustomer, gridBagConstraints);

		lblCustomerName.setText("Name");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel1.add(lblCustomerName, gridBagConstraints);

		beanCustomerNameAddesss.setMinimumSize(new Dimension(200, 40));
		beanCustomerNameAddesss.setPreferredSize(new Dimension(200, 71));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.gridheight = 6;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel1.add(beanCustomerNameAddesss, gridBagConstraints);

		lblSite.setText("Site");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel1.add(lblSite, gridBagConstraints);

		beanSiteNameAddress.setMinimumSize(new Dimension(200, 40));
		beanSiteNameAddress.setPreferredSize(new Dimension(200, 71));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.gridheight = 6;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel1.add(beanSiteNameAddress, gridBagConstraints);

		// Recent Rental shows the depot, location, customer and site of the movement chosen in
		// displaySingleItem, all read only.
		jTabbedPane1.addTab("Recent Rental", jPanel1);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 0.6;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(jTabbedPane1, gridBagConstraints);

		// Sizes the frame to the preferred sizes of the layout; init packs again after any tab
		// removal.
		pack();
	}

	private void btnLoadMovementsActionPerformed(ActionEvent evt)
	{
		// The Load button reruns the movement query with whatever From and To dates are set.
		handleMovements();
	}

	private void panelScheduledActionPerformed(ActionEvent evt)
	{
		// The scheduled job panel's add action creates a new job for the item.
		handleNewDetail();
	}

	private void beanPlantCodeActionPerformed(ActionEvent evt)
	{
	}

	private void tblServiceHistoryMouseClicked(MouseEvent evt)
	{
		// Acts only on a left-button double click with a row selected. The row is converted to a
		// model index because a row sorter is installed, and the model must be a BeanTableModel of
		// WsJob beans.
		if (tblServiceHistory.getSelectedRowCount() > 0)
		{
			if (evt.getButton() == MouseEvent.BUTTON1)
			{
				if (evt.getClickCount() == 2)
				{
					int row = tblServiceHistory.convertRowIndexToModel(tblServiceHistory.getSelectedRow());
					final WsJob job = (WsJob) ((BeanTableModel)tblServiceHistory.getModel()).getBean(row);
					// The editor is opened with a job process for the job's number; showMe
					// receives false.
					DlgWsJobEditor jobEditor = new DlgWsJobEditor( new ProcessWsJob( Integer.valueOf(job.getNsuk()) ) );
					jobEditor.showMe(false);
				}
			}
		}
	}

	private void webAddressLinkPanelDetailsTableActionPerformed(ActionEvent evt)
	{
		// Dispatches on the action command. Drop commands start with "DROP " followed by the
		// dropped link, and any command starting with "ROLE" comes from the Email role button.
		if (evt.getActionCommand().equals("NEW")) 					handleNewWebAddressLink();
		if (evt.getActionCommand().equals("EDIT")) 					handleEditWebAddressLink();
		if (evt.getActionCommand().equals("DELETE")) 				handleDeleteWebAddressLink();
		if (evt.getActionCommand().equals("OPENBROWSER")) 			handleOpenWebAddressLink();
		if (evt.getActionCommand().startsWith("DROP ")) 							handleDnDWebAddressLink(evt.getActionCommand());
		if (evt.getActionCommand().startsWith("ROLE")) 								handleEmailWebAddressLink();
	}

	private void invoiceLinesPanelDetailsTableActionPerformed(ActionEvent evt)
	{
	}

	private void btnServiceHistoryActionPerformed(ActionEvent evt)
	{
		handleViewServiceHistory();
	}

	private void statusItemStateChanged(ItemEvent evt)
	{
		// only interested when item is selected
		if(evt.getStateChange() == ItemEvent.SELECTED)
		{
			// if not changed, ignore
			if( currentStatus.getNsuk() == ((PlantStatus)evt.getItem()).getNsuk() )
			{
				return;
			}
			// validate status change
			if(!validator.valid(currentStatus.getNsuk(), ((PlantStatus)evt.getItem()).getNsuk() ))
			{
				status.removeItemListener( this ); 
				status.setSelectedItem(currentStatus);
				status.addItemListener( this );
				throw new ApplicationException("Invalid status change!");
			}
			// do the move in memory, no save
			new ProcessPlantMovement();
			// Applies the status change to the item in memory only; nothing is saved until OK. The
			// status's number is converted to a short for the call.
			ProcessPlantMovement.processStatusChange(thisSingleItem, new Short(((Integer)((PlantStatus)evt.getItem()).getNsuk()).shortValue()), false);
		}
	}

	private void beanProductTypePropertyChange(PropertyChangeEvent evt)
	{
		// Only the "ProductType" property, in any case, updates the chosen product type.
		if(	"ProductType".equalsIgnoreCase(evt.getPropertyName()))
		{
			handleProductChanged();
		}
	}

	private void beanPlantCodePropertyChange(PropertyChangeEvent evt)
	{
	}

	private void panelScheduledMouseClicked(MouseEvent evt)
	{
		// Same rules as the service history table: left-button double click with a selection, row
		// converted through the sorter, job opened in its editor.
		if (panelScheduled.getTable().getSelectedRowCount() > 0)
		{
			if (evt.getButton() == MouseEvent.BUTTON1)
			{
				if (evt.getClickCount() == 2)
				{
					int row = panelScheduled.getTable().convertRowIndexToModel(panelScheduled.getTable().getSelectedRow());
					final WsJob job = (WsJob) ((BeanTableModel)panelScheduled.getTable().getModel()).getBean(row);
					DlgWsJobEditor jobEditor = new DlgWsJobEditor(new ProcessWsJob( Integer.valueOf(job.getNsuk()) ));
					jobEditor.showMe(false);
				}
			}
		}
	}

	private void beanSupplierVetoableChange(PropertyChangeEvent evt) throws PropertyVetoException
	{
	}

	private void btnGenerateBarcodeActionPerformed(ActionEvent evt)
	{
        generateBarcode();
	}

	private void btnPrintActionPerformed(ActionEvent evt)
	{
		printBarcode();
	}

	private void disposalLinesPanelDetailsTableActionPerformed(ActionEvent evt)
	{
	}

	private void handleProductChanged()
	{
		// Keeps myProductType in step with the search bean; null clears the description, and
		// updateSingleItem later treats that as clearing the product type.
		myProductType = beanProductType.getProductType();
		if(myProductType != null)
		{
			beanProductTypeDescription.setDescription(myProductType.getDescription());
		}
		else
		{
			beanProductTypeDescription.setDescription("");
		}
	}

	private void handleViewServiceHistory()
	{
		// The plant search's selection is used, not thisSingleItem; with nothing selected no
		// dialog opens.
		SingleItem singleItem = (SingleItem)beanPlantCode.getSelectedObject();
		if( singleItem == null )
		{
			return;
		}
		// The meters manager is keyed by the item's pdesc and code, and the dialog is built on it.
		MetersManager metersManager = new MetersManager( singleItem.getPdesc(), singleItem.getCod());
		DlgServiceHistory dlgServiceHistory = new DlgServiceHistory( metersManager);
		dlgServiceHistory.showMe(false);
	}
	
	private void displayDisposalInvoiceLines()
	{
		// The table model is read only and built from the item's disposal invoice lines with the
		// columns defined below.
		disposalLinesPanelDetailsTable.setModel( new BeanTableModel( thisSingleItem.getDisposalInvoiceLines(), getDisposalInvoiceLinesColumns() )
		{
			public boolean isCellEditable(int row, int col)
			{
				return false;
			}
		});
		// now handle sold for bit
		if( thisSingleItem.getStat() == 7 )
		{
			for( Iterator i = thisSingleItem.getDisposalInvoiceLines().iterator(); i.hasNext(); )
			{
				InvoiceDisposalDetail anIDD = (InvoiceDisposalDetail)i.next();
				if( !anIDD.getDocType().equals( "CR" ) )
				{
					ftxtSoldFor.setValueNF( anIDD.getGoods() );
					break;
				}
			}
		}
	}
	
	private static final LinkedMap getDisposalInvoiceLinesColumns()
	{
		// Keys are the column headings and values the bean properties read for each column.
		LinkedMap map = new LinkedMap();
		map.put( "Location", "locationName" );
		map.put( "Type", "docType" );
		map.put( "Ref", "ref" );
		map.put( "Customer", "customerName" );
		map.put( "Amount", "goodsNegateWhenCR" );
		return map;
	}
	
	private void displayInvoiceLines()
	{
		// Rebuilt from the item's invoice lines each time it is called, and read only.
		invoiceLinesPanelDetailsTable.setModel( new BeanTableModel( thisSingleItem.getInvoiceLines(), DlgViewSingle.getInvoiceLinesColumns() )
		{
			public boolean isCellEditable(int row, int col)
			{
				return false;
			}
		});
	}
	
	private static final LinkedMap getInvoiceLinesColumns()
	{
		// Ten columns: heading keys mapped to bean properties of each invoice line.
		LinkedMap map = new LinkedMap();
		map.put( "Location", "locationName" );
		map.put( "Type", "docType" );
		map.put( "Ref", "ref" );
		map.put( "Customer", "customerName" );
		map.put( "Date From", "dateOut" );
		map.put( "Date To", "dateIn" );
		map.put( "Time Charged", "timeCharged" );
		map.put( "Period", "chargePeriodDesc" );
		map.put( "Rate", "rate" );
		map.put( "Amount", "goodsNegateWhenCR" );
		return map;
	}
	
	// Web Address Link Management
	private void displayWebAddressLinks()
	{
		// Rebuilds the link table from the item's list on every call, so adds, edits and deletes
		// show at once.
		webAddressLinkPanelDetailsTable.setModel( new BeanTableModel( thisSingleItem.getWebAddressLinks(), DlgViewSingle.getWebAddressLinkColumns() )
		{
			public boolean isCellEditable(int row, int col)
			{
				return false;
			}
		});
	}
	
	private static final LinkedMap getWebAddressLinkColumns()
	{
		// One column, the link's URL, headed Additional Documents.
		LinkedMap map = new LinkedMap();
		map.put( "Additional Documents", "webAddressUrl" );
		return map;
	}
	
	private void handleNewWebAddressLink()
	{
		// The dialog starts with an empty link and may return either one link or several chosen
		// files.
		WebAddressLinkDialog webAddressLinkDialog = new WebAddressLinkDialog( new SinglesURL() );
		webAddressLinkDialog.setMultiSelect(true);
		webAddressLinkDialog.showMe(false);
		if( webAddressLinkDialog.getStatus() == WebAddressLinkDialog.RET_OK )
		{			
			// With no files the single typed link is added; otherwise each file becomes its own
			// link.
			if (webAddressLinkDialog.getFiles()==null)
			{
				createNewWebAddressLink((SinglesURL) webAddressLinkDialog.getWebAddressLink());
			}
			else
			{
				for (File file : webAddressLinkDialog.getFiles())
				{
					WebAddressLink link = new SinglesURL();
					// The file URI in ASCII form percent-encodes characters such as spaces, so a
					// file named "a b.pdf" is stored with "a%20b.pdf".
					String uri = file.toURI().toASCIIString();
					link.setWebAddressUrl(uri);
					createNewWebAddressLink((SinglesURL) link);
				}
			}
		}
		displayWebAddressLinks();
	}
	
	private void createNewWebAddressLink(SinglesURL dao)
	{
		// Ties the link to the item by the item's id and adds it to the item's list.
		dao.setSinglesId(thisSingleItem.getId());
		thisSingleItem.getWebAddressLinks().add(dao);
		displayWebAddressLinks();		
	}

	private void handleEditWebAddressLink()
	{			
		// The selected view row is used directly as the index into the bean model.
		BeanTableModel webAddressBeanTableModel = (BeanTableModel)webAddressLinkPanelDetailsTable.getModel();	
		SinglesURL dao = (SinglesURL)webAddressBeanTableModel.getBean(webAddressLinkPanelDetailsTable.getSelectedRow());
		WebAddressLinkDialog webAddressLinkDialog = new WebAddressLinkDialog( dao );
		webAddressLinkDialog.showMe(false);
		if( webAddressLinkDialog.getStatus() == WebAddressLinkDialog.RET_OK )
		{		
			// The returned link is only reassigned locally; the table is redrawn from the item's
			// list.
			dao = (SinglesURL) webAddressLinkDialog.getWebAddressLink();
			displayWebAddressLinks();
		}
	}

	private void handleEmailWebAddressLink()
	{			
		final BeanTableModel webAddressBeanTableModel = (BeanTableModel)webAddressLinkPanelDetailsTable.getModel();	
		final SinglesURL dao =(SinglesURL)webAddressBeanTableModel.getBean(webAddressLinkPanelDetailsTable.getSelectedRow());
		IfrmMailFormAdvanced newMail = new IfrmMailFormAdvanced( Helper.getMasterFrame(), true);
		// The URL is turned into a file path by removing "file:/" and decoding only "%20".
		// Example: "file:/C:/My%20Docs/a.pdf" becomes "C:/My Docs/a.pdf"; other escapes stay
		// encoded.
		String filename = dao.getWebAddressUrl();
		filename = filename.replace("file:/", "");
		filename = filename.replace("%20", " ");
		newMail.addAttachment(filename);
		newMail.setVisible(true);
	}

	private void handleDeleteWebAddressLink()
	{
		// Deletion happens only when the user confirms.
		if (Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Web Address", "Delete Web Address ?"))
		{
			deleteWebAddress();
		}
	}
	
	private void deleteWebAddress()
	{
		BeanTableModel webAddressBeanTableModel = (BeanTableModel)webAddressLinkPanelDetailsTable.getModel();	
		// The link of the selected row is deleted and the table redrawn.
		SinglesURL dao = (SinglesURL)webAddressBeanTableModel.getBean(webAddressLinkPanelDetailsTable.getSelectedRow());
		handleDeleteWebAddress(dao);
		displayWebAddressLinks();
	}
	
	private void handleDeleteWebAddress( SinglesURL dao )
	{
		// The link is taken out of the item's list, marked deleted and saved at once, outside the
		// OK transaction; a save failure is logged at SEVERE level.
		thisSingleItem.getWebAddressLinks().remove(dao);
		dao.setDeleted();
		try
		{
			dao.save();
		}
		catch (JDataUserException ex)
		{
			Logger.getLogger(ProductTypeEditor.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	private void handleOpenWebAddressLink()
	{
		BeanTableModel webAddressBeanTableModel = (BeanTableModel)webAddressLinkPanelDetailsTable.getModel();	
		SinglesURL dao = (SinglesURL)webAddressBeanTableModel.getBean(webAddressLinkPanelDetailsTable.getSelectedRow());
		try
		{
			Util.openWebpage(new URI(dao.getWebAddressUrl().replace("file:////", "file://")));
		}
		catch (URISyntaxException ex)
		{
			// When the URL is not valid URI syntax, the original text is tried as a file URI and
			// the resulting File is opened.
			File f = null;
			try
			{
				f = new File(new URI(dao.getWebAddressUrl()));
			}
			catch (URISyntaxException ex1)
			{
				Logger.getLogger(DlgViewSingle.class.getName()).log(Level.SEVERE, null, ex1);
			}
			Util.open(f);
		}		
	}
	
	private void handleDnDWebAddressLink(String link)
	{
		SinglesURL aWebAddress = new SinglesURL();
		// Drops the five-character "DROP " prefix. Example: "DROP C:/docs/a.pdf" leaves
		// "C:/docs/a.pdf".
		aWebAddress.setWebAddressUrl( link.substring(5) );
		WebAddressLinkDialog webAddressLinkDialog = new WebAddressLinkDialog( aWebAddress );
		// The dialog is constructed but not shown; its link is added to the item directly.
		this.createNewWebAddressLink( (SinglesURL) webAddressLinkDialog.getWebAddressLink() );	
		displayWebAddressLinks();
	}
	
	public void copyFile(File sourceFile, File destFile) throws IOException {
	    // The destination is created when it does not exist; the whole source is then transferred
	    // from position 0 and both channels are closed in the finally block.
	    if(!destFile.exists()) {
	        destFile.createNewFile();
	    }
	
	    FileChannel source = null;
	    FileChannel destination = null;
	
	    try {
	        source = new FileInputStream(sourceFile).getChannel();
	        destination = new FileOutputStream(destFile).getChannel();
	        destination.transferFrom(source, 0, source.size());
	    }
	    finally {
	       if(source != null) {
	           source.close();
	        }
	       if(destination != null) {
	           destination.close();
	        }
	    }
	}
	
	private void handleMovements()
	{
		// Runs only with a plant selected. Null From or To dates are passed as they are to the
		// movement query.
		if( beanPlantCode.getSelectedObject() != null )
		{
			logger.info("loading movements...");
			List movements = PlantMovement.listItemMovements( thisSingleItem, beanFromDate.getDate(), beanToDate.getDate());
			tblMovements.setModel( createMovementModel(movements));
			// The report source carries the item description as the "Item" parameter, the Plant
			// Movements title and column widths of 75 and 200 for its parameter list.
			Map map = new HashMap();
			map.put("Item", beanPlantDescription.getDescription());
			TableModelReportable reportable = new TableModelReportable(tblMovements.getModel(),map);
			Map properties = reportable.getProperties();
			properties.put("ReportTitle", "Plant Movements");
			properties.put("parameter_desc_width", new Integer(75));
			properties.put("parameter_value_width", new Integer(200));
			panelMovementReportIcons.setReportSource(reportable);
		}
	}
	
	private void loadPlantHistory()
	{
		// Loads once per item and only with a plant selected.
		if( !plantHistoryLoaded && beanPlantCode.getSelectedObject() != null)
		{
			logger.info("loading plant history...");
			List history = PlantHistory.listItemHistory(thisSingleItem);
			tblCostHistory.setModel( createCostHistoryModel(history) );
			// Each pair in the width string is column index and width. Example: "0=100" gives the
			// date column 100 pixels.
			Helper.fixTable(tblCostHistory,"0=100,1=80,2=70,4=70,5=70" );
			plantHistoryLoaded = true;
		}
	}
	
	private void loadScheduledJobs()
	{
		// The sorter is removed before the model is swapped and a new one is built for the new
		// model afterwards, so no sorter refers to the old model.
		final JTable table = panelScheduled.getTable();
		table.setRowSorter(null);
		
		logger.info("loading scheduled jobs...");
		// Criteria are reset, then set to this item while excluding cancelled and completed jobs.
		processScheduled.reset();
		processScheduled.setObject("single_item", beanPlantCode.getSelectedObject());
		// hide cancelled
		processScheduled.setObject("exclude_cancelled", Boolean.TRUE);
		// hide completed
		processScheduled.setObject("excl compl", Boolean.TRUE);

		processScheduled.runEnquiry();
		TableModel model = processScheduled.getTableModel();
		table.setModel(model);

		// Auto resize is off so the fixed widths hold. Columns 0 to 10 are set by index, so the
		// enquiry model must have at least eleven columns.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumnModel columns = table.getColumnModel();
		columns.getColumn(0).setPreferredWidth(widths[0]);
		columns.getColumn(1).setPreferredWidth(widths[1]);
		columns.getColumn(2).setPreferredWidth(widths[2]);
		columns.getColumn(3).setPreferredWidth(widths[3]);
		columns.getColumn(4).setPreferredWidth(widths[4]);
		columns.getColumn(5).setPreferredWidth(widths[5]);
		columns.getColumn(6).setPreferredWidth(widths[6]);
		columns.getColumn(7).setPreferredWidth(widths[7]);
		columns.getColumn(8).setPreferredWidth(widths[8]);
		columns.getColumn(9).setPreferredWidth(widths[9]);
		columns.getColumn(10).setPreferredWidth(widths[10]);
		scheduledLoaded = true;
		table.setRowSorter(new TableRowSorter<TableModel>(model));
		
		// The report uses the same enquiry and two-thirds column widths, titled Job Schedule.
		JasperReportable reportable = new JasperReportable(processScheduled);
		reportable.setWidths(convertWidths());
		Map properties = reportable.getProperties();
		properties.put("ReportTitle", "Job Schedule");
		properties.put("parameter_desc_width", new Integer(125));
		properties.put("parameter_value_width", new Integer(200));
		panelMovementReportIcons.setReportSource(reportable);
	}
	
	private void loadServiceHistory()
	{
		// Same pattern as loadScheduledJobs, but the enquiry selects only jobs with status
		// COMPLETE for the item.
		tblServiceHistory.setRowSorter(null);

		logger.info("loading service history...");
		processHistory.reset();
		processHistory.setObject("single_item", beanPlantCode.getSelectedObject());
		processHistory.setObject("status", WsTaskStatus.COMPLETE);
		processHistory.runEnquiry();
		TableModel model = processHistory.getTableModel();
		tblServiceHistory.setModel(model);
		
		tblServiceHistory.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumnModel columns = tblServiceHistory.getColumnModel();
		columns.getColumn(0).setPreferredWidth(widths[0]);
		columns.getColumn(1).setPreferredWidth(widths[1]);
		columns.getColumn(2).setPreferredWidth(widths[2]);
		columns.getColumn(3).setPreferredWidth(widths[3]);
		columns.getColumn(4).setPreferredWidth(widths[4]);
		columns.getColumn(5).setPreferredWidth(widths[5]);
		columns.getColumn(6).setPreferredWidth(widths[6]);
		columns.getColumn(7).setPreferredWidth(widths[7]);
		columns.getColumn(8).setPreferredWidth(widths[8]);
		columns.getColumn(9).setPreferredWidth(widths[9]);
		columns.getColumn(10).setPreferredWidth(widths[10]);
		serviceHistoryLoaded = true;
		
		tblServiceHistory.setRowSorter(new TableRowSorter<TableModel>(model));
		
		// The Job History report is attached to the service history tab's own report icons.
		JasperReportable reportable = new JasperReportable(processHistory);
		reportable.setWidths(convertWidths());
		Map properties = reportable.getProperties();
		properties.put("ReportTitle", "Job History");
		properties.put("parameter_desc_width", new Integer(125));
		properties.put("parameter_value_width", new Integer(200));
		serviceHistoryReportIcons.setReportSource(reportable);
	}
	
	private int[] convertWidths()
	{
		// Scales each width to two thirds with integer division. Example: 35 becomes 23, 125
		// becomes 83 and 0 stays 0.
		int[] converted = new int[widths.length];
		for(int i = 0; i < widths.length; i++ )
		{
			converted[i] = (widths[i] * 2) / 3;
		}
		return converted;
	}
	
	private void loadMeters()
	{
		// Reads the item's meters model once per item and sets widths for columns 3 and 4.
		if( !metersLoaded && beanPlantCode.getSelectedObject() != null)
		{
			logger.info("loading meters...");
			tblMeters.setModel(thisSingleItem.getMetersTM() );
			Helper.fixTable(tblMeters,"3=100,4=90" );
			metersLoaded = true;
		}
	}


	public void propertyChange(PropertyChangeEvent evt)
	{
		// Every property change name is printed to standard output, before the guard is checked.
		System.out.println("evt.propertyname = " + evt.getPropertyName());
		if (!codeInControl)
		{// ignore events fired while the item is being loaded
			codeInControl = true;
			
			// Only "Plant" events matter: a SingleItem is loaded, and anything else gets a message
			// and the selection cleared, whose own event is dropped because the guard is still
			// set.
			if( evt.getPropertyName().equals("Plant") )
			{
				if (beanPlantCode.getSelectedObject() instanceof SingleItem)
				{
					setSingleItem( (SingleItem) beanPlantCode.getSelectedObject() );				
				}
				else
				{
					Helper.msgBoxI(this, "Items must be Single Items, not Multiples.", "Invalid Data")  ;
					beanPlantCode.setSelectedObject(null);
				}
			}
			// The guard is released only after loading completes; an exception thrown while it is
			// set would leave later events ignored.
			codeInControl = false;
		}		
	}
	
	private void doClose( int retStatus )
	{
		// Records the return code before hiding and disposing, so a caller can read it through
		// getReturnStatus after close.
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}
	
	public int getReturnStatus()
	{
		return returnStatus;
	}

	private void handleNewDetail()
	{		
		// Without a loaded item no job can be created, and the user is told to select one.
		if (thisSingleItem == null)
		{
			Helper.msgBoxI(this, "Please select a product type", "No Product Type");
			return;
		}
		
		String pdesc = thisSingleItem.getPdesc();
		String assetReg = thisSingleItem.getAssetReg();
		// The job is built from the item, and its equipment type is looked up by the item's pdesc
		// and asset register.
		ProcessWsJob pj = new ProcessWsJob(thisSingleItem);

		try
		{
		    WsEquipmentType myEq = WsEquipmentType.findbyPdescAssetReg(pdesc, assetReg);
		    pj.getJob().setEquipmentType(myEq.getNsuk());
		}
		catch(JDataNotFoundException nfe)
		{
			// An item without an equipment type may still get a job if the user answers Yes; No
			// stops here.
			int answer = Helper.msgBoxYesNo(this, "Plant Code is not categorised yet.\nDo you wish to continue?", "Continue?");
			if(answer == JOptionPane.NO_OPTION)
			{
				return;
			}
		}

		// After the editor returns both job tables are reloaded to show any job it saved.
		DlgWsJobEditor jobEditor = new DlgWsJobEditor(pj);
		jobEditor.showMe(false);
		// reload the job lists
		loadScheduledJobs();
		loadServiceHistory();
	}


	
	private class MyReportable extends AbstractReportable
	{
		public DCSReportJfree8 getReport()
		{
			// Each report request reruns the register enquiry with the criteria set in
			// setSingleItem and passes its table model to a new plant detail report.
			DCSReportJfree8 result = new RptPlantDetail();	
			enquiryProcess.clearTM();
			enquiryProcess.runEnquiry_();
			result.setTableModel(enquiryProcess.getTM());
			return result;
		}
	}	
	
	// Barcode is pdesc-cod, or just cod when simple plant codes are in use
	public void generateBarcode()
	{
		// Example: pdesc "EXC" and code "0042" give "EXC-0042", or "0042" with simple plant codes.
		// The result only fills the field; it is saved with OK.
		StringBuilder barcode = new StringBuilder(thisSingleItem.getPdesc());
		barcode.append("-").append(thisSingleItem.getCod());
		
		if( SystemConfiguration.usingSimplePlantCode() )
		{
			barcode = new StringBuilder(thisSingleItem.getCod());
		}
		
		ftxtBarcode.setText(barcode.toString());
	}
	
	public void printBarcode()
	{
		// The typed barcode is copied into the item before printing, so the label shows the
		// field's text even when it has not been saved.
		SingleItemLabelReport report = new SingleItemLabelReport();
		thisSingleItem.setBarcode( ftxtBarcode.getText() );
		report.setSingleItem(thisSingleItem);
		report.printPDF(false, 1);
	}

	private JScrollPane srlMeters;
	private JTable tblMeters;
	private JToolBar tbrReports;
	private PanelReportIcons panelReportIcons;
	private JPanel pnlHeader;
	private beanDescription beanPlantDescription;
	/**
	 * Central control: its selection decides which item the tabs load and which item the job and
	 * service history dialogs use.
	 */
	private beanPlantSearch beanPlantCode;
	private FocusFormattedTextField ftxtSerial;
	private JLabel lblLocation1;
	private ComboDepot cboLocation;
	/**
	 * Status combo of PlantStatus objects; picks are validated and applied in memory by
	 * statusItemStateChanged.
	 */
	private OmniCombo status;
	private FocusFormattedTextField ftxtDisposalType;
	/**
	 * Lower tabs whose selection drives handleTabChanged; init removes the two job tabs when the
	 * workshop is not in use.
	 */
	private JTabbedPane tbpDetails;
	private JPanel panelMovements;
	private beanDatePicker beanFromDate;
	private beanDatePicker beanToDate;
	private JButton btnLoadMovements;
	private JScrollPane srlMovements1;
	private JTable tblMovements;
	private PanelReportIcons panelMovementReportIcons;
	private JPanel panelCostHistory;
	private JTable tblCostHistory;
	private JPanel pnlScheduledJobs;
	private PanelDetailsTable panelScheduled;
	private JPanel panelServiceHistory;
	private JScrollPane srlServiceHistory;
	private JTable tblServiceHistory;
	private PanelReportIcons serviceHistoryReportIcons;
	private JPanel panelWebAddressLink;
	private PanelDetailsTable webAddressLinkPanelDetailsTable;
	private JPanel panelInvoiceLines;
	private PanelDetailsTable invoiceLinesPanelDetailsTable;
	private JPanel panelDisposalInvoiceLines;
	private PanelDetailsTable disposalLinesPanelDetailsTable;
	private JTabbedPane jTabbedPane1;
	private JPanel jPanel2;
	private JLabel lblCosted;
	private JComboBox cboCosted;
	private FocusFormattedTextField ftxtDateSold;
	private FocusFormattedTextField ftxtCurrentValue;
	private FocusFormattedTextField ftxtDepreciation;
	private FocusFormattedTextField ftxtPurchaseCost;
	private JLabel jLabel1;
	private FocusFormattedTextField ftxtResidualValue;
	private JLabel jLabel2;
	private FocusFormattedTextField ftxtRevenue;
	private JLabel jLabel3;
	private FocusFormattedTextField ftxtExpenditure;
	private beanDatePicker beanDateReceived;
	private FocusFormattedTextField ftxtSoldFor;
	private beanSupplierSearch beanSupplier;
	private beanNameAddress beanSupplierNameAddress;
	private JLabel jLabel8;
	private JFormattedTextField ftxtInvoiceRef;
	private JPanel jPanel3;
	private FocusFormattedTextField ftxtServiceDueMile;
	private FocusFormattedTextField ftxtCurrentMileage;
	private FocusFormattedTextField ftxtLastServiceMile;
	private beanDatePicker beanLastTaxDate;
	private beanDatePicker beanServiceDueDate;
	private beanDatePicker beanTaxDueDate;
	private beanDatePicker beanInspectDueDate;
	private beanDatePicker beanLastServiceDate;
	private beanDatePicker beanLastInspectDate;
	private beanDatePicker beanLastDOENCTDate;
	private beanDatePicker beanDOENCTDueDate;
	private JButton btnServiceHistory;
	private JPanel jPanel4;
	private JLabel jLabel4;
	private JFormattedTextField ftxtReference1;
	private JLabel jLabel5;
	private JFormattedTextField ftxtReference2;
	private JLabel jLabel6;
	private JFormattedTextField ftxtReference3;
	private JLabel jLabel7;
	private JFormattedTextField ftxtReference4;
	private beanDatePicker beanDate1;
	private beanDatePicker beanDate2;
	private beanProductTypeSearch beanProductType;
	private beanDescription beanProductTypeDescription;
	private JLabel jLabel9;
	private JFormattedTextField ftxtBarcode;
	private JButton btnGenerateBarcode;
	private JButton btnPrint;
	private JPanel jPanel1;
	private FocusFormattedTextField ftxtLocation;
	private FocusFormattedTextField ftxtContract;
	private FocusFormattedTextField ftxtDepot;
	private FocusFormattedTextField ftxtCustomer;
	private beanNameAddress beanCustomerNameAddesss;
	private beanNameAddress beanSiteNameAddress;
}
