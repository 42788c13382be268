/*
 * Lists goods-inward records and lets the user search them, open one in an editor, run reports on
 * it and manage its delivery-docket barcode. A search takes one of two paths. If a PO number is
 * typed, it runs direct SQL on that order number. Otherwise it passes a filter map of supplier,
 * location, receiver and received date to ProcessGoodsInward. Either way the resulting model
 * replaces the table's, and each row keeps its GoodsInward object as the shadow value of column 0.
 * Row clicks enable the open and report actions, report actions share one cached report per
 * selected record, and imaging actions run in SwingWorkers. Editors opened from the list are
 * observed, so their notifications rerun the search from the current field values.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.PurchaseOrder.GoodsInward;
import ie.galrirel.PurchaseOrder.ProcessGoodsInward;
import ie.galrirel.PurchaseOrder.rptGoodsInwardReport;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.torletec.hire.imaging.ImagingBarcode;
import ie.torletec.hire.imaging.ui.DIPrintBarcodeDlg;
import ie.torletec.hire.ws.proxy.ImagingProxy;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.table.TableColumn;

/**
 * Internal frame for picking a goods-inward record; as an Observer it hears from the
 * goods-received editors it opens and refreshes its list in response.
 */
public class ifrmSelectGoodsReceived
    extends DCSInternalFrame implements Observer
{
    /**
     * Key for frame reuse and for getStringKey; Class.toString gives "class " followed by the
     * fully qualified class name, so the key differs for every class.
     */
    private static final String PAGENAME = ifrmSelectGoodsReceived.class.toString();

    /**
     * Contact list of the chosen supplier; it stays null until a supplier is chosen in
     * beanSupplier, after which beanSupplierPropertyChange replaces it and installs it in
     * cboContact.
     */
    private DCSComboBoxModel thisSupplierContactCBM;
    /**
     * Depot list whose index 0 is the "-- Any Location" entry with a null shadow;
     * buildSearchCriteria reads index 0 as no location filter and real depots as index 1 onward.
     */
    private DCSComboBoxModel thisLocationCBM;
    /**
     * Operator list whose index 0 is "-- Any Person" with a null shadow, read by
     * buildSearchCriteria as no receiver filter.
     */
    private DCSComboBoxModel thisReceivedByCBM;

    /**
     * Model currently shown in tblGoodsReceived. Each row carries its GoodsInward as the shadow
     * value of column 0, which handleOpenItem, getSelectedGI and the right-click menu read back.
     * It is null until the first search or supplier load.
     */
    private DCSTableModel thisGoodsReceivedTM = null;

    /**
     * Supplier picked in beanSupplier, or null when none; buildSearchCriteria turns null, or a
     * supplier whose code is null, into a null supplier filter.
     */
    Supplier mobjSupplier = null;

    /**
     * Report generated for rptGoodsInward and reused by print, preview, e-mail and CSV. A single
     * left click on a row sets it to null, so the next report action builds it again.
     */
    private rptGoodsInwardReport rpt = null;
    /**
     * Record the cached rpt was generated for, compared by identity in isReadyToReport.
     */
    private GoodsInward rptGoodsInward = null;

    /**
     * Private, so frames are obtained through newIFrame. initComponents must run first because
     * fillCombos and handleColumnAlignment use the combos, beans and table it creates. The width
     * pass here sizes the five-column placeholder model set in initComponents.
     */
    private ifrmSelectGoodsReceived()
    {
        super();
        initComponents();
        fillCombos();
        handleColumnAlignment();
    }

    /**
     * Returns the frame that the base class's reuseFrame finds registered under PAGENAME, so a
     * second request brings back that frame with its fields and results. Only when reuseFrame
     * returns null is a new frame with empty results built.
     */
    public static ifrmSelectGoodsReceived newIFrame()
    {
        ifrmSelectGoodsReceived ifrm = (ifrmSelectGoodsReceived) reuseFrame(PAGENAME);
        if (ifrm == null)
        {
            return new ifrmSelectGoodsReceived();
        }
        else
        {
            return ifrm;
        }
     }

    /**
     * Returns the string for the iframe. This is a unique string for the iframe and is used as a hashkey
     *
     * @return java.lang.String
     */
    public java.lang.String getStringKey()
    {
        return PAGENAME;
    }

    public String getMenuName()
    {
        return "Select Goods Rcvd";
    }

    /**
     * Attaches the supplier details bean to the supplier search bean, then builds the location and
     * receiver combos. Each list gets a placeholder at index 0 with a null shadow, so
     * buildSearchCriteria can use getSelectedIndex() <= 0 as the test for "no filter".
     */
    private final void fillCombos()
    {
        beanSupplierDetails.attachTo(beanSupplier);

        // Get Locations list
        thisLocationCBM = Depot.getCBM();
        // Inserted after the model is fetched and before it is attached to the combo, so the combo
        // never shows a list without the "any" entry at index 0.
        thisLocationCBM.insertElementAt("-- Any Location",(Integer)null,0);
        cboLocation.setModel(thisLocationCBM);
        // Preselects the depot whose shadow matches what SystemInfo.getDepot() returns, so a first
        // search filters on that location unless the user switches to "-- Any Location".
        thisLocationCBM.setSelectedViaShadow(SystemInfo.getDepot());

        // Get Entered By Operators list
        thisReceivedByCBM = Operator.getCBM();
        thisReceivedByCBM.insertElementAt("-- Any Person", null,0);
        cboEnteredBy.setModel(thisReceivedByCBM);
        // Starts on "-- Any Person", so no receiver filter applies until the user picks an
        // operator.
        cboEnteredBy.setSelectedIndex(0);
    }

    /**
     * Loads every goods inward for mobjSupplier's code into the table and reapplies the fixed
     * column widths that a new model loses. mobjSupplier must be set. If ProcessGoodsInward throws
     * SQLException, the earlier model stays in place and the driver's message is shown.
     */
    private void displaySupplier()
    {

        // Load the goods inwards for the selected supplier
        try
        {
            thisGoodsReceivedTM = ProcessGoodsInward.modelGoodsInwards(mobjSupplier.getCode());
            tblGoodsReceived.setModel(thisGoodsReceivedTM);
            handleColumnAlignment();
        }
        catch (SQLException exc)
        {
            JOptionPane.showMessageDialog(this, "An Error occured when Loading Suppliers Credit Claim.\n" + exc.getMessage(), "Error Occured", JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Opens the selected row in a goods-received editor. It reads the GoodsInward from the shadow
     * of column 0, wraps it in ProcessGoodsInward and passes it to ifrmGoodsReceived.newIFrame.
     * With no selection (row -1) it does nothing. Any exception while loading is logged and shown
     * through Helper.errorMessageLogged rather than reaching the event thread.
     */
    private final void handleOpenItem()
    {
        int li_SelectedRow = tblGoodsReceived.getSelectedRow();

        if (li_SelectedRow != -1)
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            try
            {
                GoodsInward thisGiHead = (GoodsInward)thisGoodsReceivedTM.getShadowValueAt(li_SelectedRow, 0);
                ProcessGoodsInward thisGoodsInward = new ProcessGoodsInward(thisGiHead);
                ifrmGoodsReceived thisGoodsReceivedEditor = ifrmGoodsReceived.newIFrame(thisGoodsInward);
                // Registering this frame on the editor's link routes the editor's notifications to
                // update, which reruns buildSearchCriteria so the list reflects saved changes.
                thisGoodsReceivedEditor.getEditorLink().addObserver(this);
                thisGoodsReceivedEditor.showMe(true);

            }
            catch(Exception e)
            {
                Helper.errorMessageLogged(this, e, "Error Loading Goods Received for Editing");
            }

        // Restored after the catch, so the wait cursor clears whether the editor opened or an
        // exception was reported.
        setCursor(Cursor.getDefaultCursor());

        }

    }

    /**
     * Opens the record whose number is typed in txtGINo, without going through the search list.
     * new Integer does not trim: "42" parses, but " 42", "" or "4a" throw NumberFormatException,
     * show a message and leave the text selected for retyping. A number with no record makes
     * findbyGINumber throw JDataNotFoundException, handled the same way. Unlike handleOpenItem,
     * this editor is not observed, so its changes do not refresh the list.
     */
    private final void handleLoadGoodsInward()
    {
        Integer giNo = null;

        try
        {
            giNo = new Integer(txtGINo.getText());
        }
        catch (NumberFormatException nfe)
        {
            DCSUtils.displayInformationMessage("Sorry Goods Received Number is Invalid");
            txtGINo.selectAll();
            txtGINo.requestFocus();
            return;
        }


        GoodsInward gi;
        try
        {
            // The lookup runs before the wait cursor is set, so the two early returns above and
            // here never leave a wait cursor behind.
            gi = GoodsInward.findbyGINumber(giNo);
        }
        catch (JDataNotFoundException nfe)
        {
            Helper.msgBoxE(this,"No matching Goods Inward record was found","Not Found");
            txtGINo.selectAll();
            txtGINo.requestFocus();
            return;
        }

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        try
        {
            ProcessGoodsInward thisGoodsInward = new ProcessGoodsInward(gi);
            ifrmGoodsReceived thisGoodsInwardEditor = ifrmGoodsReceived.newIFrame(thisGoodsInward);
            thisGoodsInwardEditor.showMe(true);
        }
        catch(Exception e)
        {
            Helper.errorMessageLogged(this, e, "Error Loading Goods Inward");
        }
        finally
        {
           // finally restores the cursor whether or not the editor opened without an exception.
           setCursor(Cursor.getDefaultCursor());
        }

    }

    /**
     * Pins GI No (column 0) at 60 pixels and Received (column 3) at 70 by setting equal minimum
     * and maximum widths. By default JTable rebuilds its columns from each new model and drops
     * these settings, so every setModel call in this class is followed by this method. The current
     * model must have at least four columns.
     */
    private void handleColumnAlignment()
    {
        TableColumn column = null;

        // GI Number
        column = tblGoodsReceived.getColumnModel().getColumn(0);
        column.setMinWidth(60);
        column.setMaxWidth(60);

        // Date Received
        column = tblGoodsReceived.getColumnModel().getColumn(3);
        column.setMinWidth(70);
        column.setMaxWidth(70);

        column = null;

    }

    /**
     * Runs a search from the current fields and shows its results. A non-blank PO number takes
     * precedence and ignores every other field; otherwise a filter map goes to
     * ProcessGoodsInward.modelGoodsInwards. Both paths then install thisGoodsReceivedTM, reapply
     * column widths and let the table take focus only when it has rows. update also calls this, so
     * an editor's notification reruns the search with whatever the fields hold at that moment.
     */
    private final void buildSearchCriteria()
    {
        // If a Po number has been typed into the PO Number Field
        // only this is used as the search criteria
        if (!txtPoNumber.getText().trim().isEmpty())
        {
            // Joins each goods-inward head through its detail lines to the purchase-order lines
            // they received, then to the order head. distinct reduces a head that received several
            // lines of one order to a single nsuk: a head with three lines against order 105 gives
            // one row, not three.
            String sql =
                "select distinct a.nsuk " +
                "  from gi_head as a " +
                " join gi_detail as b on ( a.nsuk = b.gi_head ) " +
                " join po_detail as c on ( b.po_detail = c.nsuk ) " +
                " join po_head   as d on ( d.nsuk = c.po_head ) " +
                " where d.order_no = ? ";

            try
            {
                PreparedStatement stat = DBConnection.getConnection().prepareStatement(sql);
                Integer orderNo = new Integer(0);

                try
                {
                    // The blank test above trims, but this parse does not. So " 105 " counts as
                    // non-blank, fails here, clears the field and returns before the table model
                    // changes, leaving the earlier results on screen.
                    orderNo = Integer.parseInt(txtPoNumber.getText());
                }
                catch(NumberFormatException nerr)
                {
                    txtPoNumber.setText("");
                    Helper.msgBoxE(this, "Po Number Field must be a number", "Illegal Value in Po Number Field");
                    return;
                }

                // The order number is bound as a statement parameter rather than joined into the
                // SQL text.
                stat.setInt(1, orderNo);
                ResultSet rs = stat.executeQuery();
                // The result set of matching head keys becomes the new model and is then passed to
                // Helper.killResultSet once the model has been built from it.
                thisGoodsReceivedTM = ProcessGoodsInward.modelGoodsInwards(rs);
                Helper.killResultSet(rs);
            }
            catch (SQLException exc)
            {
                // On SQLException thisGoodsReceivedTM keeps its earlier value, which the lines
                // after the branch install again.
                JOptionPane.showMessageDialog(this, "An Error occured when retrieving Goods Inward Search Results.\n" + exc.getMessage(), "Error Occured", JOptionPane.ERROR_MESSAGE);
            }
        }
        // Po Number is empty so use other fields for selection criteria
        else
        {
            // supplier, location and receivedby are put on every path, with null meaning no
            // filter. They are null for no supplier or one with a null code, and for index 0 or -1
            // in the location or receiver combo ("-- Any Location", "-- Any Person" or nothing
            // selected). Otherwise they hold the code of the selected Depot or Operator shadow.
            // With no date only daterequested is put, as null; a chosen date instead adds
            // date_value, date_operator and dateentered.
            HashMap filters = new HashMap();

            // Supplier
            if (mobjSupplier != null)
            {
                // A supplier whose code is null is filtered like no supplier at all.
                if (mobjSupplier.isnullCod())
                    filters.put("supplier", (String)null);
                else
                    filters.put("supplier", mobjSupplier.getCode());
            }
            else
                filters.put("supplier", (String)null);

            // Location
            if (cboLocation.getSelectedIndex() <= 0)
                filters.put("location", (Integer)null);
            else
                filters.put("location", new Integer(((Depot)thisLocationCBM.getSelectedShadow()).getCod()));

            // Received By
             if (cboEnteredBy.getSelectedIndex() <= 0)
                 filters.put("receivedby", (Integer)null);
             else
                 filters.put("receivedby", new Integer(((Operator)thisReceivedByCBM.getSelectedShadow()).getCod()));

            // Dates
             if (bdpDateReceived.getDate() == null)
                 filters.put("daterequested", (String)null);
             else
             {
                 // The picked date is carried in two forms: as text in Helper.UK_FORMAT built
                 // here, and as a java.sql.Date of the same instant stored under date_value.
                 String myDate = Helper.UK_FORMAT.format(bdpDateReceived.getDate());
                 Date d = new java.sql.Date(bdpDateReceived.getDate().getTime());

                 filters.put("date_value", d);

                 // The three radios share btgDatePromised and On starts selected, so exactly one
                 // is always selected and date_operator always receives one of "=", "<" or ">".
                 if (radReceivedOn.isSelected())
                      filters.put("date_operator", "=");
                 else if (radReceivedBefore.isSelected())
                      filters.put("date_operator", "<");
                 else if (radReceivedAfter.isSelected())
                      filters.put("date_operator", ">");

                // The text form puts the date in double quotes after an operator. Before and After
                // use the inclusive "<=" and ">=" here, while date_operator holds the strict "<"
                // and ">". For a date formatted as D, choosing Before gives dateentered <="D" and
                // date_operator "<"; modelGoodsInwards decides which form it reads.
                if (radReceivedOn.isSelected())
                    filters.put("dateentered", "=\"" + myDate + "\"");

                if (radReceivedBefore.isSelected())
                    filters.put("dateentered", "<=\"" + myDate + "\"");


                if (radReceivedAfter.isSelected())
                    filters.put("dateentered", ">=\"" + myDate + "\"");
             }

            try
            {
                // An SQLException keeps the earlier model, as in the PO-number branch.
                thisGoodsReceivedTM = ProcessGoodsInward.modelGoodsInwards(filters);
            }
            catch (SQLException exc)
            {
                JOptionPane.showMessageDialog(this, "An Error occured when retrieving Goods Inward Search Results.\n" + exc.getMessage(), "Error Occured", JOptionPane.ERROR_MESSAGE);
            }
        }

        // Installed after either branch, including after an error, and followed by the width pass
        // that each new model needs.
        tblGoodsReceived.setModel(thisGoodsReceivedTM);
        handleColumnAlignment();

        // An empty result keeps the table out of the focus cycle; a result with at least one row
        // makes it reachable by keyboard again.
        tblGoodsReceived.setFocusable(tblGoodsReceived.getRowCount() > 0);

    }


    /**
     * Builds the report for the selected row and caches it in rpt, so print, preview, e-mail and
     * CSV on the same record reuse one generated report; another selected record builds it again.
     * It always returns true. Callers check that a row is selected.
     */
    private boolean isReadyToReport()
    {
        GoodsInward selected = getSelectedGI();
        // Compared by identity: the same record held in a different GoodsInward instance counts as
        // a new selection and builds the report again.
        if( rpt == null || rptGoodsInward != selected )
        {
            rpt = new rptGoodsInwardReport();
             rptGoodsInward = selected;
             rpt.generateReport( selected.getNsuk());
        }
        return true;
    }


    /**
     * Shows the report as a PDF preview, generating it first through isReadyToReport when the
     * cached one is missing or for another record; the wait cursor covers generation.
     */
    private void previewReport()
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if( isReadyToReport() )
        {
            rpt.previewPDF(650,650);
        }
        setCursor(Cursor.getDefaultCursor());
    }


    /**
     * Sends the report to printPDF with the same caching and wait-cursor handling as the preview.
     */
    private void printReport()
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if( isReadyToReport() )
        {
            rpt.printPDF(false);
        }
        setCursor(Cursor.getDefaultCursor());
    }


    /**
     * Passes the report to sendByEmail together with the desktop pane that holds this internal
     * frame, under the same caching and cursor handling.
     */
    private void emailReport()
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if( isReadyToReport() )
        {
            rpt.sendByEmail( getDesktopPane() );
        }
        setCursor(Cursor.getDefaultCursor());
    }


    /**
     * Saves the report through saveAsCSV, handing it this frame; caching and cursor handling match
     * the other three report actions.
     */
    private void csvReport()
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if( isReadyToReport() )
        {
            rpt.saveAsCSV(this);
        }
        setCursor(Cursor.getDefaultCursor());
    }

    //------------------------------------------------------------------------------
    //
    //                             G.U.I     C O D E
    //
    //------------------------------------------------------------------------------

	private void initComponents()
	{
		btgDateRequested = new javax.swing.ButtonGroup();
		btgDatePromised = new javax.swing.ButtonGroup();
		// The popup is not attached to the table; tblGoodsReceivedMouseClicked shows it by hand on
		// a right-click after choosing which of its items suit the clicked record.
		mnuPopup = new javax.swing.JPopupMenu();
		mniViewImage = new javax.swing.JMenuItem();
		mniPrintBarcode = new javax.swing.JMenuItem();
		mniGenerateBarcode = new javax.swing.JMenuItem();
		PanelOne = new javax.swing.JPanel();
		panelLeft = new javax.swing.JPanel();
		lblSupplier = new javax.swing.JLabel();
		lblName = new javax.swing.JLabel();
		lblAddress = new javax.swing.JLabel();
		lblContract = new javax.swing.JLabel();
		cboContact = new javax.swing.JComboBox();
		lblGINo = new javax.swing.JLabel();
		txtGINo = new javax.swing.JTextField();
		beanSupplier = new ie.galrirel.beans.beanSupplierSearch();
		beanSupplierDetails = new ie.galrirel.beans.beanNameAddress();
		panelRight = new javax.swing.JPanel();
		lblLocation = new javax.swing.JLabel();
		cboLocation = new javax.swing.JComboBox();
		lblEnteredBy = new javax.swing.JLabel();
		cboEnteredBy = new javax.swing.JComboBox();
		panelDate = new javax.swing.JPanel();
		lblDateReceived = new javax.swing.JLabel();
		radReceivedOn = new javax.swing.JRadioButton();
		lblOn1 = new javax.swing.JLabel();
		lblBefore1 = new javax.swing.JLabel();
		radReceivedBefore = new javax.swing.JRadioButton();
		lblAfter1 = new javax.swing.JLabel();
		radReceivedAfter = new javax.swing.JRadioButton();
		butSearch = new javax.swing.JButton();
		bdpDateReceived = new ie.galrirel.beans.beanDatePicker();
		txtPoNumber = new javax.swing.JTextField();
		jLabel1 = new javax.swing.JLabel();
		jPanel1 = new javax.swing.JPanel();
		srl_GoodsReceived = new javax.swing.JScrollPane();
		tblGoodsReceived = new javax.swing.JTable();
		btnOpen = new javax.swing.JButton();
		tlbrOptions = new javax.swing.JToolBar();
		mnuPrint = new javax.swing.JButton();
		mnuPreview = new javax.swing.JButton();
		mnuEmail = new javax.swing.JButton();
		mnuCreateCSV = new javax.swing.JButton();

		// Each popup item forwards to an ...ActionPerformed method that runs its imaging call in a
		// SwingWorker.
		mniViewImage.setText("View delivery docket");
		mniViewImage.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mniViewImageActionPerformed(evt);
			}
		});

		mnuPopup.add(mniViewImage);

		mniPrintBarcode.setText("Print Barcode");
		mniPrintBarcode.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mniPrintBarcodeActionPerformed(evt);
			}
		});

		mnuPopup.add(mniPrintBarcode);

		mniGenerateBarcode.setText("Generate Barcode");
		mniGenerateBarcode.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mniGenerateBarcodeActionPerformed(evt);
			}
		});

		mnuPopup.add(mniGenerateBarcode);

		// The frame can be closed, iconified, maximised and resized inside its desktop pane.
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Goods Received");
		// The content pane stacks three rows: the toolbar at gridy 0, the search criteria
		// (PanelOne) at gridy 1 and the results (jPanel1) at gridy 2.
		getContentPane().setLayout(new java.awt.GridBagLayout());

		PanelOne.setLayout(new java.awt.GridBagLayout());

		// Fixed preferred size of 303 by 150 for the block holding the G.I. number, supplier
		// search, name and address, and contact fields.
		panelLeft.setPreferredSize(new java.awt.Dimension(303, 150));
		panelLeft.setLayout(new java.awt.GridBagLayout());

		lblSupplier.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		lblSupplier.setText("Supplier");
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(3, 2, 0, 0);
		panelLeft.add(lblSupplier, gridBagConstraints);

		lblName.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		lblName.setText("Name");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(3, 2, 0, 0);
		panelLeft.add(lblName, gridBagConstraints);

		lblAddress.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		lblAddress.setText("Address");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new java.awt.Insets(3, 2, 0, 0);
		panelLeft.add(lblAddress, gridBagConstraints);

		lblContract.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		lblContract.setText("Contact");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(3, 2, 4, 0);
		panelLeft.add(lblContract, gridBagConstraints);

		cboContact.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		cboContact.setMinimumSize(new java.awt.Dimension(200, 20));
		cboContact.setPreferredSize(new java.awt.Dimension(200, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(3, 4, 4, 0);
		panelLeft.add(cboContact, gridBagConstraints);

		lblGINo.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		lblGINo.setText("G.I. No");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(3, 2, 0, 0);
		panelLeft.add(lblGINo, gridBagConstraints);

		txtGINo.setToolTipText("Enter Credit Claim Number");
		txtGINo.setMinimumSize(new java.awt.Dimension(80, 20));
		txtGINo.setPreferredSize(new java.awt.Dimension(80, 20));
		// Pressing Enter in the G.I. number field opens that record directly through
		// txtGINoKeyPressed.
		txtGINo.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(java.awt.event.KeyEvent evt)
			{
				txtGINoKeyPressed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(3, 4, 0, 0);
		panelLeft.add(txtGINo, gridBagConstraints);

		// Every property change of the search bean goes to beanSupplierPropertyChange, which acts
		// only on the "Supplier" property.
		beanSupplier.addPropertyChangeListener(new java.beans.PropertyChangeListener()
		{
			public void propertyChange(java.beans.PropertyChangeEvent evt)
			{
				beanSupplierPropertyChange(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(3, 4, 0, 0);
		panelLeft.add(beanSupplier, gridBagConstraints);

		// Kept out of focus traversal; fillCombos attaches it to beanSupplier, so it shows the
		// details of whichever supplier the search bean picks.
		beanSupplierDetails.setFocusable(false);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(3, 4, 0, 0);
		panelLeft.add(beanSupplierDetails, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 10);
		PanelOne.add(panelLeft, gridBagConstraints);

		panelRight.setLayout(new java.awt.GridBagLayout());

		lblLocation.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		lblLocation.setText("Location");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.2;
		gridBagConstraints.insets = new java.awt.Insets(21, 5, 0, 0);
		panelRight.add(lblLocation, gridBagConstraints);

		cboLocation.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		cboLocation.setMinimumSize(new java.awt.Dimension(60, 20));
		cboLocation.setPreferredSize(new java.awt.Dimension(120, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		// Spans gridx 1 to 7, so with the label in column 0 the combo covers the same eight
		// columns that panelDate spans below it.
		gridBagConstraints.gridwidth = 7;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 0.8;
		gridBagConstraints.insets = new java.awt.Insets(21, 5, 1, 5);
		panelRight.add(cboLocation, gridBagConstraints);

		lblEnteredBy.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		lblEnteredBy.setText("Received By");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(1, 5, 0, 0);
		panelRight.add(lblEnteredBy, gridBagConstraints);

		cboEnteredBy.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		cboEnteredBy.setMinimumSize(new java.awt.Dimension(200, 20));
		cboEnteredBy.setPreferredSize(new java.awt.Dimension(200, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 7;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
		panelRight.add(cboEnteredBy, gridBagConstraints);

		// In panelDate the On, Before and After labels in row 0 sit above their radios in row 2 at
		// gridx 4, 5 and 6. The date picker spans gridx 1 to 3 and Search sits at gridx 7.
		panelDate.setLayout(new java.awt.GridBagLayout());

		lblDateReceived.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		lblDateReceived.setText("Date Received");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		panelDate.add(lblDateReceived, gridBagConstraints);

		// Joining the same ButtonGroup makes the three radios exclusive; selecting one clears the
		// others, and On is selected from the start.
		btgDatePromised.add(radReceivedOn);
		radReceivedOn.setSelected(true);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		panelDate.add(radReceivedOn, gridBagConstraints);

		lblOn1.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		lblOn1.setText("On");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		panelDate.add(lblOn1, gridBagConstraints);

		lblBefore1.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		lblBefore1.setText("Before");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
		panelDate.add(lblBefore1, gridBagConstraints);

		btgDatePromised.add(radReceivedBefore);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		panelDate.add(radReceivedBefore, gridBagConstraints);

		lblAfter1.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		lblAfter1.setText("After");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		panelDate.add(lblAfter1, gridBagConstraints);

		btgDatePromised.add(radReceivedAfter);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		panelDate.add(radReceivedAfter, gridBagConstraints);

		// Search runs buildSearchCriteria under a wait cursor through butSearchActionPerformed.
		butSearch.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/find.png")));
		butSearch.setText("Search");
		butSearch.setMaximumSize(new java.awt.Dimension(120, 20));
		butSearch.setMinimumSize(new java.awt.Dimension(120, 20));
		butSearch.setPreferredSize(new java.awt.Dimension(120, 20));
		butSearch.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				butSearchActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 7;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
		panelDate.add(butSearch, gridBagConstraints);

		bdpDateReceived.setMaximumSize(new java.awt.Dimension(100, 20));
		bdpDateReceived.setPreferredSize(new java.awt.Dimension(100, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
		panelDate.add(bdpDateReceived, gridBagConstraints);

		// panelDate spans all eight columns of panelRight below the two combos and takes
		// panelRight's spare height.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 8;
		gridBagConstraints.weighty = 1.0;
		panelRight.add(panelDate, gridBagConstraints);

		// A non-blank value here overrides every other criterion when Search is pressed.
		txtPoNumber.setMinimumSize(new java.awt.Dimension(80, 20));
		txtPoNumber.setPreferredSize(new java.awt.Dimension(80, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
		panelRight.add(txtPoNumber, gridBagConstraints);

		jLabel1.setText("Po Number");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(1, 6, 0, 0);
		panelRight.add(jLabel1, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		PanelOne.add(panelRight, gridBagConstraints);

		// weighty 0.2 here against 0.8 for the results panel and 0 for the toolbar splits spare
		// height one to four: 100 spare pixels give 20 to the criteria and 80 to the table.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.2;
		getContentPane().add(PanelOne, gridBagConstraints);

		jPanel1.setLayout(new java.awt.GridBagLayout());

		srl_GoodsReceived.setBorder(null);
		srl_GoodsReceived.setFocusable(false);
		srl_GoodsReceived.setMinimumSize(new java.awt.Dimension(300, 100));
		srl_GoodsReceived.setPreferredSize(new java.awt.Dimension(300, 100));
		tblGoodsReceived.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		// Placeholder with the five headings, no rows and every cell read-only.
		// buildSearchCriteria replaces it, and the constructor's handleColumnAlignment sizes its
		// columns 0 and 3.
		tblGoodsReceived.setModel(new javax.swing.table.DefaultTableModel(new Object[][]
		{
		}, new String[]
		{
			"GI No", "Supplier", "Location", "Received", "Received By"
		})
		{
			boolean[] canEdit = new boolean[]
			{
				false, false, false, false, false
			};

			public boolean isCellEditable(int rowIndex, int columnIndex)
			{
				return canEdit[columnIndex];
			}
		});
		// The table starts out of the focus cycle; buildSearchCriteria makes it focusable whenever
		// a search returns rows.
		tblGoodsReceived.setFocusable(false);
		// Clicks drive selection handling, double-click opening and the right-click imaging menu,
		// all in tblGoodsReceivedMouseClicked.
		tblGoodsReceived.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				tblGoodsReceivedMouseClicked(evt);
			}
		});

		srl_GoodsReceived.setViewportView(tblGoodsReceived);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(srl_GoodsReceived, gridBagConstraints);

		btnOpen.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		btnOpen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/folder_out.png")));
		btnOpen.setMnemonic('E');
		btnOpen.setText("Open");
		// Open and the four toolbar buttons start disabled; a single left click on a row enables
		// them.
		btnOpen.setEnabled(false);
		btnOpen.setFocusable(false);
		btnOpen.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		btnOpen.setMargin(new java.awt.Insets(2, 2, 3, 2));
		btnOpen.setMaximumSize(new java.awt.Dimension(70, 20));
		btnOpen.setMinimumSize(new java.awt.Dimension(50, 20));
		btnOpen.setPreferredSize(new java.awt.Dimension(70, 20));
		btnOpen.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnOpenActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 5);
		jPanel1.add(btnOpen, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.8;
		getContentPane().add(jPanel1, gridBagConstraints);

		// The toolbar is fixed in place. Its print, preview, e-mail and CSV buttons each call a
		// handler that acts only when a row is selected.
		tlbrOptions.setFloatable(false);
		tlbrOptions.setFocusable(false);
		mnuPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
		mnuPrint.setToolTipText("Print");
		mnuPrint.setEnabled(false);
		mnuPrint.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mnuPrintActionPerformed(evt);
			}
		});

		tlbrOptions.add(mnuPrint);

		mnuPreview.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
		mnuPreview.setToolTipText("Print Preview");
		mnuPreview.setEnabled(false);
		mnuPreview.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mnuPreviewActionPerformed(evt);
			}
		});

		tlbrOptions.add(mnuPreview);

		mnuEmail.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
		mnuEmail.setToolTipText("E-mail");
		mnuEmail.setEnabled(false);
		mnuEmail.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mnuEmailActionPerformed(evt);
			}
		});

		tlbrOptions.add(mnuEmail);

		mnuCreateCSV.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
		mnuCreateCSV.setToolTipText("Create CSV");
		mnuCreateCSV.setEnabled(false);
		mnuCreateCSV.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mnuCreateCSVActionPerformed(evt);
			}
		});

		tlbrOptions.add(mnuCreateCSV);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(tlbrOptions, gridBagConstraints);

		// pack sizes the frame to the preferred sizes of the components laid out above.
		pack();
	}//GEN-END:initComponents

    /**
     * Keeps mobjSupplier in step with the search bean, reacting only to the "Supplier" property. A
     * chosen supplier's contacts replace the contact combo's model. A cleared supplier empties the
     * existing contact model rather than swapping in another.
     */
    private void beanSupplierPropertyChange(java.beans.PropertyChangeEvent evt)//GEN-FIRST:event_beanSupplierPropertyChange
    {//GEN-HEADEREND:event_beanSupplierPropertyChange

        if (evt.getPropertyName().equals("Supplier"))
        {
            mobjSupplier = beanSupplier.getSupplier();
            if (mobjSupplier == null)
            {
                thisSupplierContactCBM.removeAllElements();
            }
            else
            {
                thisSupplierContactCBM = mobjSupplier.getSupplierContactsCBM();
                cboContact.setModel(thisSupplierContactCBM);
            }

        }

    }//GEN-LAST:event_beanSupplierPropertyChange

    /**
     * Each of the four toolbar handlers acts only when the table has a selected row, because
     * isReadyToReport reads the selected record to build the report.
     */
    private void mnuCreateCSVActionPerformed(java.awt.event.ActionEvent evt)
    {
        if( tblGoodsReceived.getSelectedRow() > -1 )
        {
            csvReport();
        }
    }


    private void mnuEmailActionPerformed(java.awt.event.ActionEvent evt)
    {
        if( tblGoodsReceived.getSelectedRow() > -1 )
        {
            emailReport();
        }
    }


    private void mnuPreviewActionPerformed(java.awt.event.ActionEvent evt)
    {
        if( tblGoodsReceived.getSelectedRow() > -1)
        {
            previewReport();
        }
    }


    private void mnuPrintActionPerformed(java.awt.event.ActionEvent evt)
    {
        if( tblGoodsReceived.getSelectedRow() > -1)
        {
            printReport();
        }
    }


    private void butSearchActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butSearchActionPerformed
    {//GEN-HEADEREND:event_butSearchActionPerformed
        // buildSearchCriteria runs on the event thread, so the wait cursor shows for the whole
        // query; update reaches the same search without this cursor handling.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        buildSearchCriteria();
        setCursor(Cursor.getDefaultCursor());
    }//GEN-LAST:event_butSearchActionPerformed

    private void txtGINoKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtGINoKeyPressed
    {//GEN-HEADEREND:event_txtGINoKeyPressed

        // Only Enter triggers the direct lookup; other keys just edit the field.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            handleLoadGoodsInward();
        }
    }//GEN-LAST:event_txtGINoKeyPressed

    private void btnOpenActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnOpenActionPerformed
    {//GEN-HEADEREND:event_btnOpenActionPerformed

        // The same path as a double click on a row.
        handleOpenItem();
    }//GEN-LAST:event_btnOpenActionPerformed

    private void tblGoodsReceivedMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_tblGoodsReceivedMouseClicked
    {//GEN-HEADEREND:event_tblGoodsReceivedMouseClicked
        int sel = tblGoodsReceived.getSelectedRow();
        // With no selected row, no click is handled, so the popup never opens for an empty
        // selection.
        if (sel < 0)
        {
            return;
        }

        switch(evt.getButton())
        {
            // A double click arrives as a click with count 1 followed by one with count 2. The
            // first already clears the report and enables the buttons before the second opens the
            // editor.
            case MouseEvent.BUTTON1:
                try
                {
                    if (evt.getClickCount() == 1 && sel >= 0)
                    {
                        // Clearing rpt makes isReadyToReport build a fresh report for the newly
                        // clicked row.
                        rpt = null;
                        btnOpen.setEnabled(true);
                        btnOpen.setFocusable(true);
                        mnuPrint.setEnabled(true);
                        mnuPreview.setEnabled(true);
                        mnuEmail.setEnabled(true);
                        mnuCreateCSV.setEnabled(true);
                    }
                    if (evt.getClickCount() == 2 && sel >= 0)
                    {
                        handleOpenItem();
                    }
                }
                catch(Exception e)
                {
                    // Any exception from enabling the buttons or opening the editor is logged and
                    // shown here rather than reaching the event thread.
                    Helper.errorMessageLogged(this, e, "Error Handling Contacts");
                }
            break;
            case MouseEvent.BUTTON3:
                    // The imaging menu appears only when isImagingEnabled returns true; otherwise
                    // a right-click does nothing.
                    if (isImagingEnabled())
                    {
                        GoodsInward gi = (GoodsInward)thisGoodsReceivedTM.getShadowValueAt(sel, 0);
                        // A record with an image reference can view its docket and reprint its
                        // barcode; one without can only generate a barcode. For example,
                        // isnullImageRefId true makes hasRef false, hiding the first two items and
                        // showing Generate Barcode.
                        boolean hasRef = !gi.isnullImageRefId();
                        mniViewImage.setVisible(hasRef);
                        mniPrintBarcode.setVisible(hasRef);
                        mniGenerateBarcode.setVisible(!hasRef);
                        mnuPopup.show(tblGoodsReceived, evt.getX(), evt.getY());
                    }
            break;

        }

    }//GEN-LAST:event_tblGoodsReceivedMouseClicked

    /**
     * Maps the view's selected row to the model with convertRowIndexToModel before reading the
     * shadow of column 0, so the right record comes back even when the view's order differs from
     * the model's. Returns null when nothing is selected.
     */
    private GoodsInward getSelectedGI()
    {
        int sel = tblGoodsReceived.getSelectedRow();
        if (sel < 0)
        {
            return null;
        }
        return (GoodsInward)thisGoodsReceivedTM.getShadowValueAt(tblGoodsReceived.convertRowIndexToModel(sel), 0);
    }

    /**
     * Fetches the selected record's delivery docket as a PDF file and opens it with the desktop's
     * default application. doInBackground makes the proxy call on a worker thread, leaving the
     * interface responsive, and done runs on the event thread. Errors in either step go to
     * handleException, and a null file means nothing is opened.
     */
    private void mniViewImageActionPerformed(java.awt.event.ActionEvent evt) {
        SwingWorker<File, Object> worker = new SwingWorker<File, Object>()
        {
            @Override
            protected File doInBackground() throws Exception
            {
                try
                {
                    return ImagingProxy.getInstance().getDeliveryDocketAsPDF(getSelectedGI().getNsuk(), 0);
                }
                catch (Throwable e)
                {
                    handleException(e);
                }
                // Returning null after handleException tells done that the fetch failed, so it
                // opens nothing.
                return null;
            }

            @Override
            protected void done()
            {
                try
                {
                    // get returns what doInBackground produced; if it throws, for example because
                    // the worker was interrupted, the error also goes to handleException.
                    File f = get();
                    if (f != null)
                    {
                        // Desktop.open hands the file to the platform's registered PDF viewer.
                        Desktop.getDesktop().open(f);
                    }
                }
                catch (Throwable e)
                {
                    handleException(e);
                }
            }
        };
        worker.execute();
    }

    /**
     * Reads the barcode already held by the selected record on a worker thread, then opens the
     * barcode print dialog on the event thread if one came back. Errors go to handleException, and
     * no dialog opens.
     */
    private void mniPrintBarcodeActionPerformed(java.awt.event.ActionEvent evt) {
        SwingWorker<ImagingBarcode, Object> worker = new SwingWorker<ImagingBarcode, Object>()
        {
            @Override
            protected ImagingBarcode doInBackground() throws Exception
            {
                try
                {
                    return getSelectedGI().getBarcode();
                }
                catch (Throwable e)
                {
                    handleException(e);
                }
                // A null result makes done skip the dialog.
                return null;
            }

            @Override
            protected void done()
            {
                try
                {
                    ImagingBarcode bc = get();
                    if (bc != null)
                    {
                        new DIPrintBarcodeDlg(bc).showMe(false);
                    }
                }
                catch (Throwable e)
                {
                    handleException(e);
                }
            }
        };
        worker.execute();
    }

    /**
     * Asks the imaging service on a worker thread to create a delivery-docket barcode for the
     * record's nsuk. It stores the barcode on the GoodsInward through setBarcode, then opens the
     * same print dialog on the event thread. Any failure reaches handleException and no dialog
     * appears.
     */
    private void mniGenerateBarcodeActionPerformed(java.awt.event.ActionEvent evt) {
        SwingWorker<ImagingBarcode, Object> worker = new SwingWorker<ImagingBarcode, Object>()
        {
            @Override
            protected ImagingBarcode doInBackground() throws Exception
            {
                try
                {
                    GoodsInward gi = getSelectedGI();
                    ImagingBarcode bc = ImagingProxy.getInstance().createDeliveryDocketBarcode(gi.getNsuk());
                    // The barcode is stored on the record before it is returned, so the record
                    // carries it by the time the print dialog opens.
                    gi.setBarcode(bc);
                    return bc;
                }
                catch (Throwable e)
                {
                    handleException(e);
                }
                return null;
            }

            @Override
            protected void done()
            {
                try
                {
                    ImagingBarcode bc = get();
                    if (bc != null)
                    {
                        new DIPrintBarcodeDlg(bc).showMe(false);
                    }
                }
                catch (Throwable e)
                {
                    handleException(e);
                }
            }
        };
        worker.execute();
    }

    // Variables declaration - do not modify
    private Boolean imagingEnabled = null;
    private javax.swing.JPanel PanelOne;
    private ie.galrirel.beans.beanDatePicker bdpDateReceived;
    private ie.galrirel.beans.beanSupplierSearch beanSupplier;
    private ie.galrirel.beans.beanNameAddress beanSupplierDetails;
    /**
     * Holds the On, Before and After radios, whose selection sets the date comparison in
     * buildSearchCriteria.
     */
    private javax.swing.ButtonGroup btgDatePromised;
    private javax.swing.ButtonGroup btgDateRequested;
    private javax.swing.JButton btnOpen;
    private javax.swing.JButton butSearch;
    private javax.swing.JComboBox cboContact;
    private javax.swing.JComboBox cboEnteredBy;
    private javax.swing.JComboBox cboLocation;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lblAddress;
    private javax.swing.JLabel lblAfter1;
    private javax.swing.JLabel lblBefore1;
    private javax.swing.JLabel lblContract;
    private javax.swing.JLabel lblDateReceived;
    private javax.swing.JLabel lblEnteredBy;
    private javax.swing.JLabel lblGINo;
    private javax.swing.JLabel lblLocation;
    private javax.swing.JLabel lblName;
    private javax.swing.JLabel lblOn1;
    private javax.swing.JLabel lblSupplier;
    private javax.swing.JMenuItem mniGenerateBarcode;
    private javax.swing.JMenuItem mniPrintBarcode;
    private javax.swing.JMenuItem mniViewImage;
    private javax.swing.JButton mnuCreateCSV;
    private javax.swing.JButton mnuEmail;
    /**
     * Popup with the three imaging items, shown from tblGoodsReceivedMouseClicked.
     */
    private javax.swing.JPopupMenu mnuPopup;
    private javax.swing.JButton mnuPreview;
    private javax.swing.JButton mnuPrint;
    private javax.swing.JPanel panelDate;
    private javax.swing.JPanel panelLeft;
    private javax.swing.JPanel panelRight;
    private javax.swing.JRadioButton radReceivedAfter;
    private javax.swing.JRadioButton radReceivedBefore;
    private javax.swing.JRadioButton radReceivedOn;
    private javax.swing.JScrollPane srl_GoodsReceived;
    /**
     * Results table; its model and column widths are replaced on each search.
     */
    private javax.swing.JTable tblGoodsReceived;
    private javax.swing.JToolBar tlbrOptions;
    private javax.swing.JTextField txtGINo;
    /**
     * Purchase-order number field; when non-blank it is the only search criterion.
     */
    private javax.swing.JTextField txtPoNumber;
    // End of variables declaration

    private boolean isImagingEnabled() {
        // Reads SystemConfiguration.isPLedgerImagingActive once and caches the answer in
        // imagingEnabled, where null means not read yet. Later configuration changes are not seen
        // while this frame instance lives.
        if (imagingEnabled == null) {
            imagingEnabled = SystemConfiguration.isPLedgerImagingActive();
        }
        return imagingEnabled;
    }

    /**
     * Observer callback from editors opened by handleOpenItem. Any notification, whatever o and
     * arg hold, reruns buildSearchCriteria with the current fields, so the list reflects the edits
     * without pressing Search.
     */
    public void update(Observable o, Object arg)
    {
        buildSearchCriteria() ;
    }
}
