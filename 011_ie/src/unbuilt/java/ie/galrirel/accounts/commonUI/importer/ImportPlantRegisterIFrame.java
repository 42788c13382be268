/*
 * Loads a spreadsheet of plant register rows, lets the user map its columns to register fields,
 * validates the rows, and then either creates new plant items or disposes of existing ones. The
 * user picks a file, MyLoadWroker runs load and scanHeader, Validate runs validateSpreadsheet, and
 * Process runs process through MyProcessWorker. The combo boxes hold the chosen column indexes,
 * and the column fields set by scanHeader are read later by createPlantDescription. The static
 * description and group caches are shared by every frame; process copies them first and restores
 * those copies if its transaction rolls back.
 */
package ie.galrirel.accounts.commonUI.importer;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Sequences;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.SwingWorker;
import ie.galrirel.common.spreadsheet.SpreadsheetModel;
import ie.torletec.hire.HireDept;
import ie.torletec.hire.HireDeptGroup;
import ie.torletec.hire.Hrates;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.ProcessDisposal;
import ie.torletec.hire.ProcessDisposalBatch;
import ie.torletec.hire.ProcessPlantDesc;
import ie.torletec.hire.ProcessPlantMovement;
import ie.torletec.hire.SingleItem;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;

/**
 * Handles plant register imports including disposal of plant as well as
 * creation.
 */

public class ImportPlantRegisterIFrame extends DCSInternalFrame {
  /**
   * Used to report how many plant descriptions were loaded into the static cache.
   */
  private static final org.apache.commons.logging.Log log = org.apache.commons.logging.LogFactory
			.getLog(ImportPlantRegisterIFrame.class.getName());

	private static final String PAGENAME = ImportPlantRegisterIFrame.class.toString();

	private static final BigDecimal ZERO = BigDecimal.valueOf(0);
	
	/**
	 *Pop up current col
	 */
	private int currentCol = -1;

	/**
	 * Row under the last right-click on the table, or -1 before any right-click; toggleExclude
	 * acts on this row.
	 */
	private int currentRow = -1;

	private SpreadsheetModel model = null;

	private HashMap codes = null;
	
	/**
	 * Cache of existing decriptions
	 */
	private static HashMap plantDescriptions = new HashMap();
	/**
	 * Maps a hire department description to the last group description saved for it by
	 * createHireDept; being static, it is shared by all frames of this class.
	 */
	private static HashMap groupInfo = new HashMap();
	
	
	static {
		// Runs once when the class loads and reads every plant description, keyed by its first
		// description line; if two share a first line, the one read last wins.
		Collection plantDescs = PlantDesc.getET().listAll();
		for(Iterator iter = plantDescs.iterator(); iter.hasNext();) {
			PlantDesc aPD = (PlantDesc)iter.next();
			// The trimmed code is stored, so validateSpreadsheet's containsValue check must
			// compare against a trimmed code too.
			plantDescriptions.put(aPD.getDesc1(), aPD.getCod().trim());
		}
		log.info("Loaded " + plantDescriptions.size() + " into cache.");
	}
	
	/**
	 * Column indexes found from header text by scanHeader; -1 means no header matched, and for the
	 * optional rate columns that makes createPlantDescription use zero.
	 */
	private int descriptionColumn = -1;
	private int typeColumn = -1;
	private int serialColumn = -1;
	private int locationColumn = -1;
	private int hireDeptColumn = -1;
	private int hireDeptGroupColumn = -1;
	private int dailyColumn = -1;
	private int weeklyColumn = -1;
	private int day1Column = -1;
	private int day2Column = -1;
	private int day3Column = -1;
	private int day4Column = -1;
	private int day5Column = -1;
	private int day6Column = -1;
	private int sameColumn = -1;
	private int halfColumn = -1;
	private int hourColumn = -1;
	private int supplierColumn = -1;
	private int invoiceRefColumn = -1;
	private int dateColumn = -1;
	
	/**
	 * Created lazily by the first disposal row in process and completed once after the loop; it is
	 * set back to null at the start of each run.
	 */
	private ProcessDisposalBatch thisProcessDisposalBatch = null;

	/**
	 * Nominal batch for new plant, created and saved by the first new-item row and completed after
	 * the loop; it is reset to null at the start of each run.
	 */
	private NominalBatch nBatch = null;
	
	
	/**
	 * Only for creating new iframe.
	 */
	public static final ImportPlantRegisterIFrame newIFrame() {
		// Returns the frame that reuseFrame finds under PAGENAME if there is one, and otherwise
		// builds a new frame.
		ImportPlantRegisterIFrame ifrm = (ImportPlantRegisterIFrame)reuseFrame(PAGENAME);
		if(ifrm == null) {
			return new ImportPlantRegisterIFrame();
		}
		else {
			return ifrm;
		}
	}

	/**
	 * Creates new form ImportPlantRegisterIFrame
	 */
	public ImportPlantRegisterIFrame() {
		initComponents();
		init();
		// Keeps the frame large enough to show the whole row of mapping combos below the table.
		setMinimumSize(new Dimension(980, 650));
	}

	private void init() {
		// Replaces the four-by-four placeholder model set in initComponents with an empty one
		// until a file is loaded.
		tblSS.setModel(new DefaultTableModel());
	}

	/**
	 * String identifying this iframe uniquely.
	 * used for reuse of iframes	 
	 * 
	 * @return e.g. "ScreenName", "ClassName  : resource 1 ", etc.
	 */
	public String getStringKey() {
		return null;
	}

	/**
	 * Display name.
	 * 
	 * @return e.g. "Screen 1", "Company Details", etc.
	 */
	public String getMenuName() {
		return "Import Asset Register";
	}
	
	private void initComponents() {
		popup = new javax.swing.JPopupMenu();
		menuExclude = new javax.swing.JMenuItem();
		jSeparator1 = new javax.swing.JSeparator();
		jMenuItem1 = new javax.swing.JMenuItem();
		jMenuItem2 = new javax.swing.JMenuItem();
		jMenuItem3 = new javax.swing.JMenuItem();
		jMenuItem4 = new javax.swing.JMenuItem();
		jMenuItem5 = new javax.swing.JMenuItem();
		jMenuItem6 = new javax.swing.JMenuItem();
		panelTop = new javax.swing.JPanel();
		jLabel3 = new javax.swing.JLabel();
		txtFile = new javax.swing.JTextField();
		btnPick = new javax.swing.JButton();
		btnValidate = new javax.swing.JButton();
		btnProcess = new javax.swing.JButton();
		btnClose = new javax.swing.JButton();
		jTabbedPane1 = new javax.swing.JTabbedPane();
		jScrollPane1 = new javax.swing.JScrollPane();
		tblSS = new javax.swing.JTable();
		jScrollPane2 = new javax.swing.JScrollPane();
		paneMessages = new javax.swing.JTextPane();
		jPanel1 = new javax.swing.JPanel();
		panelCust = new javax.swing.JPanel();
		jLabel4 = new javax.swing.JLabel();
		equipmentTypeCombo = new javax.swing.JComboBox();
		jLabel7 = new javax.swing.JLabel();
		typeCombo = new javax.swing.JComboBox();
		jLabel8 = new javax.swing.JLabel();
		qtyCombo = new javax.swing.JComboBox();
		jLabel1 = new javax.swing.JLabel();
		itemNumberCombo = new javax.swing.JComboBox();
		jLabel2 = new javax.swing.JLabel();
		costCombo = new javax.swing.JComboBox();
		jLabel5 = new javax.swing.JLabel();
		depreciationCombo = new javax.swing.JComboBox();
		jLabel6 = new javax.swing.JLabel();
		writtenDownCombo = new javax.swing.JComboBox();
		lblGroup = new javax.swing.JLabel();
		hireDeptCombo = new javax.swing.JComboBox();
		lblSubGroup = new javax.swing.JLabel();
		hireDeptGroupCombo = new javax.swing.JComboBox();
		lblSubGroup1 = new javax.swing.JLabel();
		supplierCombo = new javax.swing.JComboBox();
		lblSubGroup2 = new javax.swing.JLabel();
		invoiceRefCombo = new javax.swing.JComboBox();
		lblSubGroup3 = new javax.swing.JLabel();
		dateCombo = new javax.swing.JComboBox();
		jPanel2 = new javax.swing.JPanel();
		chkIgnore = new javax.swing.JCheckBox();
		newItems = new javax.swing.JCheckBox();
		disposeItems = new javax.swing.JCheckBox();
		progress = new javax.swing.JProgressBar();

		menuExclude.setText("Exclude/Include this row");
		menuExclude.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				menuExcludeActionPerformed(evt);
			}
		});
		
		// The popup starts with the exclude toggle; the items after the separator map the selected
		// column to one combo each.
		popup.add(menuExclude);

		popup.add(jSeparator1);

		jMenuItem1.setText("Equipment type column");
		jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItem1ActionPerformed(evt);
			}
		});

		popup.add(jMenuItem1);

		jMenuItem2.setText("Single / Multiple column");
		jMenuItem2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItem2ActionPerformed(evt);
			}
		});

		popup.add(jMenuItem2);

		jMenuItem3.setText("Item number column");
		jMenuItem3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItem3ActionPerformed(evt);
			}
		});

		popup.add(jMenuItem3);

		jMenuItem4.setText("Cost column");
		jMenuItem4.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItem4ActionPerformed(evt);
			}
		});

		popup.add(jMenuItem4);

		jMenuItem5.setText("Depreciation column");
		jMenuItem5.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItem5ActionPerformed(evt);
			}
		});

		popup.add(jMenuItem5);

		jMenuItem6.setText("Total column");
		jMenuItem6.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItem6ActionPerformed(evt);
			}
		});

		popup.add(jMenuItem6);

		setMaximizable(true);
		setResizable(true);
		setTitle("Asset Register Import Utility");
		panelTop.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.LEFT));

		jLabel3.setText("File");
		panelTop.add(jLabel3);

		txtFile.setColumns(50);
		txtFile.setEditable(false);
		panelTop.add(txtFile);

		btnPick.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/toolbarButtonGraphics/general/Open16.gif"))); // NOI18N
		btnPick.setPreferredSize(new java.awt.Dimension(21, 21));
		btnPick.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnPickActionPerformed(evt);
			}
		});

		panelTop.add(btnPick);

		btnValidate.setText("Validate");
		// Validate stays disabled until MyLoadWroker has loaded a file.
		btnValidate.setEnabled(false);
		btnValidate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnValidateActionPerformed(evt);
			}
		});

		panelTop.add(btnValidate);

		btnProcess.setText("Process");
		// Process stays disabled until a validation run finishes without throwing.
		btnProcess.setEnabled(false);
		btnProcess.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnProcessActionPerformed(evt);
			}
		});

		panelTop.add(btnProcess);

		btnClose.setText("Close");
		btnClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCloseActionPerformed(evt);
			}
		});

		panelTop.add(btnClose);

		getContentPane().add( panelTop, java.awt.BorderLayout.NORTH);

		tblSS.setModel(new javax.swing.table.DefaultTableModel(
				new Object[][] { { null, null, null, null },
						{ null, null, null, null },
						{ null, null, null, null },
						{ null, null, null, null } }, new String[] {
						"Title 1", "Title 2", "Title 3", "Title 4" }));
		// With auto-resize off, a wide sheet scrolls sideways instead of squeezing every column
		// into view.
		tblSS.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		tblSS.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				tblSSMouseClicked(evt);
			}
		});

		jScrollPane1.setViewportView(tblSS);

		jTabbedPane1.addTab("Spreadsheet", jScrollPane1);

		jScrollPane2.setViewportView(paneMessages);

		jTabbedPane1.addTab("Messages/Errors", jScrollPane2);

		getContentPane().add(jTabbedPane1, java.awt.BorderLayout.CENTER);

		jPanel1.setPreferredSize(new java.awt.Dimension(990, 120));
		jPanel1.setLayout(new java.awt.GridBagLayout());

		panelCust.setBorder(BorderFactory.createTitledBorder("Plant register"));
		panelCust.setMinimumSize(new java.awt.Dimension(950, 100));
		panelCust.setPreferredSize(new java.awt.Dimension(990, 100));
		panelCust
				.setLayout(new java.awt.FlowLayout(
						java.awt.FlowLayout.LEFT));

		jLabel4.setText("Eq Code");
		panelCust.add(jLabel4);

		panelCust.add(equipmentTypeCombo);

		jLabel7.setText("Type:");
		panelCust.add(jLabel7);

		panelCust.add(typeCombo);

		jLabel8.setText("Quantity:");
		panelCust.add(jLabel8);

		panelCust.add(qtyCombo);

		jLabel1.setText("Item No");
		panelCust.add(jLabel1);

		panelCust.add(itemNumberCombo);

		jLabel2.setText("Cost:");
		panelCust.add(jLabel2);

		panelCust.add(costCombo);

		jLabel5.setText("Depn");
		panelCust.add(jLabel5);

		panelCust.add(depreciationCombo);

		jLabel6.setText("WDV");
		panelCust.add(jLabel6);

		panelCust.add(writtenDownCombo);

		lblGroup.setText("Group");
		panelCust.add(lblGroup);

		panelCust.add(hireDeptCombo);

		lblSubGroup.setText("Sub Group");
		panelCust.add(lblSubGroup);

		panelCust.add(hireDeptGroupCombo);

		lblSubGroup1.setText("Supplier");
		panelCust.add(lblSubGroup1);

		panelCust.add(supplierCombo);

		lblSubGroup2.setText("Invoice Ref");
		panelCust.add(lblSubGroup2);

		panelCust.add(invoiceRefCombo);

		lblSubGroup3.setText("Date");
		panelCust.add(lblSubGroup3);

		panelCust.add(dateCombo);

		chkIgnore.setText("Skip Errors");
		chkIgnore.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkIgnore.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jPanel2.add(chkIgnore);

		newItems.setText("Create new items");
		newItems.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		newItems.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jPanel2.add(newItems);

		disposeItems.setText("Dispose of Items");
		disposeItems.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		disposeItems.setMargin(new java.awt.Insets(0, 0, 0, 0));
		// A property change listener fires on many changes, not just selection, but the handler
		// only acts when dispose is selected.
		disposeItems
				.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
					public void propertyChange(java.beans.PropertyChangeEvent evt) {
						disposeItemsPropertyChange(evt);
					}
				});

		jPanel2.add(disposeItems);

		panelCust.add(jPanel2);

		// The mapping panel stretches across the width, and the progress bar goes on a lower grid
		// row.
		GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		jPanel1.add(panelCust, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		jPanel1.add(progress, gridBagConstraints);

		getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

		pack();
	}

	private void disposeItemsPropertyChange(java.beans.PropertyChangeEvent evt) {
		// Selecting dispose clears Create new items, so process takes the disposal path; selecting
		// Create new items does not clear dispose.
		if (disposeItems.isSelected()) {
			newItems.setSelected(false);
		}
	}

	private void jMenuItem6ActionPerformed(ActionEvent evt) {
		// The table's selected column is used directly as the combo index, because each combo
		// lists the sheet's columns in order; a selection of -1 leaves that combo set to -1.
		int column = tblSS.getSelectedColumn();
		writtenDownCombo.setSelectedIndex(column);
	}

	private void jMenuItem5ActionPerformed(ActionEvent evt) {
		int column = tblSS.getSelectedColumn();
		depreciationCombo.setSelectedIndex(column);
	}

	private void jMenuItem4ActionPerformed(ActionEvent evt) {
		int column = tblSS.getSelectedColumn();
		costCombo.setSelectedIndex(column);
	}

	private void jMenuItem3ActionPerformed(ActionEvent evt) {
		int column = tblSS.getSelectedColumn();
		itemNumberCombo.setSelectedIndex(column);
	}

	private void jMenuItem2ActionPerformed(ActionEvent evt) {
		int column = tblSS.getSelectedColumn();
		typeCombo.setSelectedIndex(column);
	}

	private void jMenuItem1ActionPerformed(ActionEvent evt) {
		int column = tblSS.getSelectedColumn();
		equipmentTypeCombo.setSelectedIndex(column);
	}

	private void btnValidateActionPerformed(ActionEvent evt) {
		handleValidate();
	}

	private void btnCloseActionPerformed(ActionEvent evt) {
		dispose();
	}

	private void menuExcludeActionPerformed(ActionEvent evt) {
		toggleExclude();
	}

	private void tblSSMouseClicked(MouseEvent evt) {
		// Only a single right-button click stores the cell and can open the popup.
		if ((evt.getClickCount() == 1) && (java.awt.event.MouseEvent.BUTTON3 == evt.getButton())) {
			currentCol = tblSS.columnAtPoint(evt.getPoint());
			currentRow = tblSS.rowAtPoint(evt.getPoint());
			// Column 0 never opens the popup; every other method also treats column 0 specially,
			// requiring it to be non-null for a row to count.
			if(currentCol > 0) {			
				popup.show(tblSS, evt.getX(), evt.getY());
			}
		}
	}

	private void btnPickActionPerformed(ActionEvent evt) {
		handleChooseFile();
	}

	private void btnProcessActionPerformed(ActionEvent evt) {
		handleProcess();
	}

	private void load() {
		// The file path comes from the read-only text field that handleChooseFile filled in.
		model = new SpreadsheetModel(txtFile.getText());
		tblSS.setModel(model);
		tblSS.setDefaultRenderer(String.class, model.getRenderer());
		tblSS.setCellSelectionEnabled(true);
		equipmentTypeCombo.setModel(model.getColumnComboModel());
		itemNumberCombo.setModel(model.getColumnComboModel());
		typeCombo.setModel(model.getColumnComboModel());
		costCombo.setModel(model.getColumnComboModel());
		depreciationCombo.setModel(model.getColumnComboModel());
		writtenDownCombo.setModel(model.getColumnComboModel());
		qtyCombo.setModel(model.getColumnComboModel());
		hireDeptCombo.setModel(model.getColumnComboModel());
		hireDeptGroupCombo.setModel(model.getColumnComboModel());
		supplierCombo.setModel(model.getColumnComboModel());
		invoiceRefCombo.setModel(model.getColumnComboModel());
		dateCombo.setModel(model.getColumnComboModel());
		
		// Header scanning must come after the combo models are set, because it selects indexes in
		// those combos.
		scanHeader();
	}
	
	/**
	 * Tries to set flags on combos
	 */	
	private void scanHeader() {
		// Runs only when there is at least one data row below the header and at least three
		// columns.
		if(model.getRowCount() > 1 && model.getColumnCount() > 2) {
			// Scanning starts at column 1, matching the rule that column 0 is never a mappable
			// field.
			for(int col = 1; col < model.getColumnCount(); col++) {
				// top row is headers
				Object o = model.getValueAt(0, col);
				if(o != null && o instanceof String) {				
					// Matching is case-insensitive and by substring, and each test is independent,
					// so one header can set several mappings; the right-most matching column wins
					// for each.
					String s = o.toString().trim().toUpperCase();
						
					if(s.indexOf("CODE") >= 0) {
						equipmentTypeCombo.setSelectedIndex(col);
						// Marking row 0 as ignored keeps the header row out of validation and
						// processing; the GROUP, SUB and rate headers below do not do this on
						// their own.
						model.setIgnored(0, true);
					} 
					if(s.indexOf("NUMBER") >= 0) {
						itemNumberCombo.setSelectedIndex(col);
						model.setIgnored(0, true);
					}
					
					if(s.indexOf("QUANTITY") >= 0) {
						qtyCombo.setSelectedIndex(col);
						model.setIgnored(0, true);
					}

					if(s.indexOf("TYPE") >= 0) {
						typeCombo.setSelectedIndex(col);
						model.setIgnored(0, true);
					}

					if(s.indexOf("COST") >= 0) {
						costCombo.setSelectedIndex(col);
						model.setIgnored(0, true);
					}

					if(s.indexOf("DEPN") >= 0) {
						depreciationCombo.setSelectedIndex(col);						
						model.setIgnored(0, true);
					}

					if(s.indexOf("WDV") >= 0) {
						writtenDownCombo.setSelectedIndex(col);
						model.setIgnored(0, true);
					}

					if(s.indexOf("DESCRIPTION") >= 0) {
						model.setIgnored(0, true);						
						descriptionColumn  = col;
					}
										
					if(s.indexOf("SERIAL") >= 0) {
						model.setIgnored(0, true);
						serialColumn  = col;
					}

					if(s.indexOf("LOCATION") >= 0) {
						model.setIgnored(0, true);
						locationColumn  = col;
					}

					// A header such as "SUB GROUP" contains both GROUP and SUB, so it sets both
					// the department combo and the group combo to the same column unless a later
					// column overrides one of them.
					if(s.indexOf("GROUP") >= 0) {
						hireDeptCombo.setSelectedIndex(col);
						hireDeptColumn = col;
					}
										
					// Unlike the department combo, this sets hireDeptGroupColumn, but
					// createPlantDescription reads the group column from the combo instead.
					if(s.indexOf("SUB") >= 0) {
						hireDeptGroupCombo.setSelectedIndex(col);
						hireDeptGroupColumn = col;
					}
					
					// Any header containing DAY, such as "DAY1" or "HALF DAY", sets dailyColumn,
					// so it ends up as the right-most such column.
					if(s.indexOf("DAY") >= 0) {
						dailyColumn = col;
					}

					if(s.indexOf("DAY1") >= 0) {
						day1Column = col;
					}

					if(s.indexOf("DAY2") >= 0) {
						day2Column = col;
					}

					if(s.indexOf("DAY3") >= 0) {
						day3Column = col;
					}

					if(s.indexOf("DAY4") >= 0) {
						day4Column = col;
					}

					if(s.indexOf("DAY5") >= 0) {
						day5Column = col;
					}

					if(s.indexOf("DAY6") >= 0) {
						day6Column = col;
					}

					if(s.indexOf("SAME") >= 0) {
						sameColumn = col;
					}

					if(s.indexOf("WEEK") >= 0) {
						weeklyColumn = col;
					}

					
					if(s.indexOf("HOUR") >= 0) {
						hourColumn = col;
					}
					
					if(s.indexOf("HALF") >= 0) {
						halfColumn = col;
					}

					if(s.indexOf("SUPPLIER") >= 0) {
						supplierColumn = col;
					}

					if(s.indexOf("INVOICE") >= 0) {
						invoiceRefColumn = col;
					}

					if(s.indexOf("DATE") >= 0) {
						dateColumn = col;
					}
					
				}
			}
		}
	}
	
	private void handleChooseFile() {		
		JFileChooser chooser = new JFileChooser();
		// The pattern must match the whole lower-cased name, so "a.xls" is accepted and "a.xlsx"
		// is not; directories are always accepted so the user can browse.
		FileFilter filter = new MyFilter(".*\\.xls", "Spreadsheet Files");

		chooser.setFileFilter(filter);
		int returnVal = chooser.showOpenDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			txtFile.setText(chooser.getSelectedFile().getAbsolutePath());
			// Loading is handed to MyLoadWroker; its finished step enables Validate.
			new MyLoadWroker().start();
		}
	}
	
	private void handleValidate() {
		btnProcess.setEnabled(false);
		// If validation throws, the enable below is skipped and Process stays disabled.
		validateSpreadsheet();
		// Process is enabled after any run that completes, even when rows were marked as ignored
		// in skip mode.
		btnProcess.setEnabled(true);
	}
	
	private void handleProcess() {
		progress.setMinimum(0);
		// The maximum is the full row count, including ignored and header rows, because process
		// counts every row it passes.
		progress.setMaximum(model.getRowCount());
		progress.setValue(0);
		btnProcess.setEnabled(false);
		
		// MyProcessWorker calls process; this method does not enable Process again.
		new MyProcessWorker().start();
	}
	
	private class MyLoadWroker extends SwingWorker {
		public Object construct() {
			load();
			return null;
		}

		/**
		 * Enables the next step and shows the loaded file's path in the title.
		 */
		public void finished() {
			btnValidate.setEnabled(true);
			
			setTitle("Asset Register Import <" + txtFile.getText() + ">");
		}
	}

	private class MyProcessWorker extends SwingWorker {
		public Object construct() {
			process();
			return null;
		}
	}

	private class MyFilter extends javax.swing.filechooser.FileFilter {

		private String extensions = "";

		private String desc = "";

		private MyFilter(String extensions, String desc) {
			this.extensions = extensions;
			this.desc = desc;
		}

		public boolean accept(File f) {

			// The filter text is used as a regular expression, not as a list of extensions.
			return (f.isDirectory() || f.getName().toLowerCase().matches(
					extensions));
		}

		public String getDescription() {
			return desc;
		}

	}

	private void validateSpreadsheet() {
		// An index of 0 counts as unmapped, so a field can never come from column 0.
		if (equipmentTypeCombo.getSelectedIndex() <= 0) {
			throw new ApplicationException("You must select an equipment type column");
		}
		if (itemNumberCombo.getSelectedIndex() <= 0) {
			throw new ApplicationException("You must select an item number column");
		}
		if (typeCombo.getSelectedIndex() <= 0) {
			throw new ApplicationException("You must select a type column");
		}
		if (qtyCombo.getSelectedIndex() <= 0) {
			throw new ApplicationException("You must select a quantity column");
		}

		if (costCombo.getSelectedIndex() <= 0) {
			throw new ApplicationException("You must select a cost column");
		}

		if (depreciationCombo.getSelectedIndex() <= 0) {
			throw new ApplicationException("You must select a depreciation column");
		}
		
		if (writtenDownCombo.getSelectedIndex() <= 0) {
			throw new ApplicationException("You must select a total column");
		}
		
		// The description column can only be set by scanHeader, so the sheet must have a header
		// containing DESCRIPTION.
		if(descriptionColumn == -1) {
			throw new ApplicationException("You must have a description column!");
		}
				
		final StringBuffer buffer = new StringBuffer();
		int row = 0;
		boolean ignore = chkIgnore.isSelected();
		int equipmentTypeColumn = equipmentTypeCombo.getSelectedIndex();		
		int itemNumberColumn = itemNumberCombo.getSelectedIndex();		
		int typeColumn = typeCombo.getSelectedIndex();
		int costColumn = costCombo.getSelectedIndex();
		int depreciationColumn = depreciationCombo.getSelectedIndex();
		int writeDownColumn = writtenDownCombo.getSelectedIndex();

		int qtyCol = qtyCombo.getSelectedIndex();
		int supplierCol = supplierCombo.getSelectedIndex();
		int invoiceRefCol = invoiceRefCombo.getSelectedIndex();
		int dateCol = dateCombo.getSelectedIndex();
		 
		// Each failing row goes through messageIgnore. With Skip Errors on, the row is marked as
		// ignored and the loop goes on; with it off, the first error throws and ends validation.
		for (row = 0; row < model.getRowCount(); row++) {
			// Ignored rows, the header row and rows with an empty first cell are not checked.
			if (!model.isIgnored(row) && model.getValueAt(row, 0) != null) {

				Object object = model.getValueAt(row, equipmentTypeColumn);
				
				String code = null; 
				
				// A non-string code, such as a numeric cell, is converted to text, and an empty
				// cell becomes "", so code is never null below.
				if(!(object instanceof String))	{
					code = (object == null) ? "" : object.toString();
				} else {
					code= ( String )object;
				}
				String type = new String();
				// A row whose type cell is empty is skipped without a message.
				try {
					type = model.getValueAt(row, typeColumn).toString();
				} catch(NullPointerException np){
					// reached last row?
					continue;
				}
				
				// Only the text "single", in any case, makes a row a single item; any other value
				// is treated as multiple.
				boolean isSingle = type.equalsIgnoreCase("single");

				Object numberObj = model.getValueAt(row, itemNumberColumn);
				String number = null;				
				if(numberObj != null) {
					number = numberObj.toString(); 				
				}
				
				SingleItem item = null;
				// In new-items mode with dispose unselected, the only check is that a numbered
				// single does not already exist, so finding the item is an error. Any other
				// combination of the checkboxes runs the full existence checks for the disposal
				// path.
				if (newItems.isSelected() && ! disposeItems.isSelected()) {
					if (isSingle && number != null) {
						try {
							item = SingleItem.findbyRegPdescCod("H", code.trim(), number.trim());							
							messageIgnore(buffer, "Singles item found.", row);							
						} catch (JDataNotFoundException notFound) {
							// Thrown is expected
						}
					}
				} else {
					// A blank code is reported here; the cache check below then reports it again.
					if (code == null || code.trim().length() == 0) {
						messageIgnore(buffer, "Code cannot be blank.", row);
					} 					

					// The cache holds trimmed codes as values, so only codes missing from it are
					// looked up in the database.
					if(!plantDescriptions.containsValue(code.trim())) {
						// check to see if exists
						try {
							PlantDesc.findbyPK(code.trim());
						} catch (JDataNotFoundException notFound) {
							messageIgnore(buffer, "Plant desc code does not exist.", row);
						}
					}
								
					boolean numberOk = (number != null && number.trim().length() != 0);
						
					// In these modes a single must already exist in register "H" under its code
					// and item number.
					if (isSingle) {
						if (!numberOk) {
							messageIgnore(buffer, "Singles must have an item number specified.", row);							
						} else {

						try {
							item = SingleItem.findbyRegPdescCod("H", code.trim(), number.trim());
							
						} catch (JDataNotFoundException notFound) {
							messageIgnore(buffer, "Singles item not found.", row);
						}
						}
					}
				}

				Integer qty = new Integer(0);

				// A text cell fails the Number cast, and a number that is not a whole number, such
				// as 2.5, fails Integer.valueOf; both cases report an invalid quantity.
				try {
					qty = Integer.valueOf(((Number) model.getValueAt(row,
							qtyCol)).toString());					
				} catch (NumberFormatException num) {
					messageIgnore(buffer, "The qty column (column " + qtyCombo.getSelectedItem() + ") seems to contain invalid data.",row);
				} catch (ClassCastException cast) {
					messageIgnore(buffer, "The qty column (column " + qtyCombo.getSelectedItem() + ") seems to contain invalid data.",row);
				} 

				BigDecimal cost = BigDecimal.valueOf(0);
				
				// Only a non-numeric cell is caught here, and the cost then stays at zero for the
				// check below.
				try {
					cost = new BigDecimal(((Number) model.getValueAt(row,
							costColumn)).toString());					
				} catch (ClassCastException cast) {
					messageIgnore(buffer, "The cost column (column " + costCombo.getSelectedItem() + ") seems to contain invalid data.",row);
				} 

				BigDecimal depreciation = BigDecimal.valueOf(0);
				try {
					depreciation = new BigDecimal(((Number) model.getValueAt(
							row, depreciationColumn)).toString());					
				} catch (ClassCastException cast) {
					messageIgnore(buffer, "The depreciation column (column " + depreciationCombo.getSelectedItem() + ") seems to contain invalid data.",row);
				} 
								
				BigDecimal writtenDown = BigDecimal.valueOf(0);
				try {
					writtenDown = new BigDecimal(((Number) model.getValueAt(
							row, writeDownColumn)).toString());					
				} catch (ClassCastException cast) {
					messageIgnore(buffer, "The written down total column (column " + writtenDownCombo.getSelectedItem() + ") seems to contain invalid data.",row);
				} 
				
				// compareTo ignores scale, so cost 100.00 minus depreciation 25.5 gives 74.50,
				// which matches a written-down value of 74.5.
				BigDecimal calculation = cost.subtract(depreciation);
				
				// With Skip Errors on, a row already reported above may be reported again here.
				if (calculation.compareTo(writtenDown) != 0) {
					messageIgnore(buffer, "Cost minus depreciation must equal written down value.", row);
				}
				
			}
			
		} 
		
		// The messages pane is replaced with the buffer on the event thread, leaving one line per
		// error from the skip-mode run.
		SwingUtilities.invokeLater(
				new Runnable() {
					public void run() {
						System.out.println(buffer.toString());
						paneMessages.setText(buffer.toString());
					}	
				}
		);
	}
	
	private void messageIgnore(StringBuffer b, String message, final int row) {
		if (chkIgnore.isSelected()) {
			// Row numbers are shown counting from 1, so model row 0 appears as row 1.
			String msg = "" + (row + 1) + " : " + message + "\n";
			b.append(msg);
			updateMessagePane(msg);
			// Marking happens later on the event thread, so the same row can collect more messages
			// in this pass.
			ignore(row);
		}
		else {
			// Without Skip Errors the row is still marked as ignored before the exception stops
			// the run.
			String msg = "Error on row "  + (row +1) + "\n" + message;
			updateMessagePane(msg);
			ignore(row);
			throw new ApplicationException(msg);			
		}
	}

	private void ignore(final int row) {
		// Defers the change to the event thread, since the table model backs a visible table.
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					model.setIgnored(row, true);
				}
			}	
		);
	}
	
	private void updateMessagePane(String message) {
		// Inserting at the current length appends the message to the end of the pane.
		int len = paneMessages.getDocument().getLength();
		try {
			paneMessages.getDocument().insertString(len, message, null);				
		} catch(Exception exc) {
			throw new WrappedException(exc);
		}
	}
	
	
	/**
	 * Carries a snapshot of the row counter so each posted update shows the value from when it was
	 * made.
	 */
	private class UpdateProgress implements Runnable {
		private int current;
		
		private UpdateProgress(int current) {
			this.current = current;			
		}
		
		public void run() {
			progress.setValue(current);			
		}
	}

	private void process() {
		
		// Set to true only once every row and both batch completions have finished without an
		// exception; that value decides commit or rollback.
		boolean success = false;
		
		int equipmentTypeColumn = equipmentTypeCombo.getSelectedIndex();		
		int itemNumberColumn = itemNumberCombo.getSelectedIndex();		
		int typeColumn = typeCombo.getSelectedIndex();
		int costColumn = costCombo.getSelectedIndex();
		int depreciationColumn = depreciationCombo.getSelectedIndex();
		int writeDownColumn = writtenDownCombo.getSelectedIndex();
				
		int qtyCol = qtyCombo.getSelectedIndex();
		int supplierCol = supplierCombo.getSelectedIndex();
		int invoiceRefCol = invoiceRefCombo.getSelectedIndex();
		int dateCol = dateCombo.getSelectedIndex();
		boolean singleItemExists = false;
						
		thisProcessDisposalBatch = null;
		nBatch = null;
		// Copies made before any change, so that descriptions and groups added during a failed run
		// can be removed again.
		HashMap cachedDescriptions = new HashMap(plantDescriptions);
		HashMap cachedGroups = new HashMap(groupInfo);

		// Every database write below, including sequence use, description creation and batch
		// completion, happens inside the "upd_plant" transaction.
		DBConnection.startTransaction("upd_plant");

		try {
			try {
				// actual processing
				int count = 0;
				
				for (int row = 0; row < model.getRowCount(); row++) {
					// The counter advances for every row, including skipped ones, so the progress
					// bar keeps in step with the row count set in handleProcess.
					final int current = ++count; 
					// Apart from the ignored and column 0 rules used in validation, rows with an
					// empty type cell are also skipped.
					if (!model.isIgnored(row) && model.getValueAt(row, 0) != null && model.getValueAt(row, typeColumn) != null) {
						
						SwingUtilities.invokeLater(new UpdateProgress(current));
						
						System.out.println("row: " + row);
						
						Object object = model.getValueAt(row, equipmentTypeColumn);															
						
						String plantDescCode = null;
						
						// A numeric code cell is converted with toString, while a text cell is
						// used as it stands.
						if(!( object instanceof String ))	{
							plantDescCode = object.toString();
						} else {
							plantDescCode= ( String )object;
						}
						
						String plantDesc = (String)model.getValueAt(row, descriptionColumn);
						
						PlantDesc myPlantDesc = null;
											
						// Without a code, the description text chooses the plant description: a
						// cached description reuses its code, and otherwise a new code is drawn
						// from the PLANT_DESC sequence, padded to width 4 with Helper.pad0, and a
						// description is created.
						if(plantDescCode == null || plantDescCode.length() == 0) {
							// no pdesc code?
							if(plantDescriptions.containsKey(plantDesc)) {
								// exists
								plantDescCode = (String)plantDescriptions.get(plantDesc);
								try {
									myPlantDesc = PlantDesc.findbyPK(plantDescCode);
								} catch (JDataNotFoundException notFound) {
									System.out.println("could not find pdesc " + plantDescCode);
								}
							} else {
								// create new
								plantDescCode = Helper.pad0("" + Sequences.getNext("PLANT_DESC"), 4);
								System.out.println("creating " + plantDescCode);
								myPlantDesc = new PlantDesc();
								createPlantDescription(row, myPlantDesc, plantDescCode);
								plantDescriptions.put(plantDesc, myPlantDesc.getCod());
							}
						} else {
							// pdesc code exists
							try {
								// A given code that is not in the database is created under that
								// code, with the row's other columns filling its fields.
								System.out.println("checking pdesc " + plantDescCode);
								myPlantDesc = PlantDesc.findbyPK(plantDescCode);	
								System.out.println("exists");
							} catch (JDataNotFoundException notFound) {
								// create
								System.out.println("creating " + plantDescCode);
								myPlantDesc = new PlantDesc();
								createPlantDescription(row, myPlantDesc, plantDescCode);
								plantDescriptions.put(plantDesc, myPlantDesc.getCod());
							}
						}
																								
						// Cost and depreciation are spreadsheet totals for the whole quantity, and
						// are split per unit below.
						BigDecimal totalCost = new BigDecimal(((Number)model.getValueAt(row, costColumn)).toString());
						BigDecimal totalDepreciation = new BigDecimal(((Number)model.getValueAt(row, depreciationColumn)).toString());
						
						Integer qty = Integer.valueOf(((Number)model.getValueAt(row, qtyCol)).toString());
						BigDecimal bdQty = BigDecimal.valueOf(qty.intValue());
						// Each unit value is rounded to two places, half up: a total of 100 over a
						// quantity of 3 gives 33.33, and 101 over 2 gives 50.50. A quantity of
						// zero makes divide throw, which rolls back the whole run.
						BigDecimal unitCost = totalCost.divide(bdQty, 2, RoundingMode.HALF_UP);
						BigDecimal unitDepreciation = totalDepreciation.divide(bdQty, 2, RoundingMode.HALF_UP);
																		
						
						String code = null;
						String supplier = null;
						
						if (supplierCol > 0) {
							supplier = (String) model.getStringFromModel(row, supplierCol);
						}
						
						String invoiceRef = null;
						if (invoiceRefCol > 0) {
							invoiceRef = (String) model.getStringFromModel(row, invoiceRefCol);
						}
						
						// The operating date is the default; a date cell is used only if it parses
						// with the "dd/MMM/yyyy" pattern, and other text falls back to the default
						// without a message.
						Date aDate = SystemInfo.getOperatingDate();
						SimpleDateFormat aFormat = new SimpleDateFormat("dd/MMM/yyyy");
						if(dateCol > 0){
							Date j = null;
							String dateStr = (String) model.getStringFromModel(row, dateCol);
							try{
								j = aFormat.parse(dateStr);
								aDate = j;
							} catch(ParseException t) {
								
							}
						}
						
						
						String location = (String) model.getStringFromModel(row, locationColumn);
						
						// The location number is the text before the first space: "3 Main Yard"
						// gives 3. Text without a space keeps 1, and text starting with a
						// non-number aborts the run.
						int spaceIndex = location.indexOf(" ");
						short shortLocation = 1;
						try {
							System.out.println(location);
							if (location != null && spaceIndex > -1) {
								shortLocation = Short.parseShort(location.substring(0, spaceIndex));							 
							}							
						} catch (NumberFormatException num) {
							throw new WrappedException(num);
						}
						 
						String serial = null;
						if(serialColumn != -1) {
							serial = (String) model.getStringFromModel(row, serialColumn);
						}
						
						// Only single-item descriptions have an item number; if the cell is empty,
						// the next PLANT_NO sequence value, padded to width 5, is used.
						SingleItem item = null;
						if(myPlantDesc.getTyp().equals(PlantDesc.SINGLE_ITEM)) {
							// singles only
							Object cell = model.getValueAt(row, itemNumberColumn);
							if(cell != null) {
								code = cell.toString();
							}							
							if(code == null || code.length() == 0 || code.isEmpty()) {
								code = Helper.pad0("" + Sequences.getNext("PLANT_NO"), 5);
							}
							
							// If no item is found, item stays null and processNewPlant receives
							// null together with the code.
							try {
								System.out.println("checking if " + plantDescCode + "/" + code + " exists");
								item = SingleItem.findbyRegPdescCod("H", plantDescCode, code);
								System.out.println("it does");
								singleItemExists = true;
							} catch (JDataNotFoundException notFound) {																
								System.out.println("creating plant item");
							}
						}		
							
											
						// The dispose checkbox picks the path for every row in the run; either one
						// disposal batch or one nominal batch is built, never both.
						if(disposeItems.isSelected()) {
							
							// One disposal batch collects all rows and is completed once after the
							// loop.
							if (thisProcessDisposalBatch == null) {
								thisProcessDisposalBatch = new ProcessDisposalBatch();
							}
							
							ProcessDisposal disposal = new ProcessDisposal();
							disposal.setQty(qty);
							// Single disposals take description, register, code and location from
							// the item found above, so they rely on that item existing, which
							// validation checks when disposing.
							if(myPlantDesc.getTyp().equals(PlantDesc.SINGLE_ITEM)) {
								disposal.setPdesc(item.getPdesc());
								disposal.setAssetReg(item.getAssetReg()); // should be "H"
								disposal.setReg(item.getCod());								
								disposal.setLocation(item.getLocation());
							} else  {
								// Multiple-item disposals use the current depot's code as the
								// location.
								disposal.setPdesc(myPlantDesc.getCod());
								disposal.setAssetReg(myPlantDesc.getAssetReg()); // should be "H"
								disposal.setLocation(new Short(SystemInfo.getDepot().getCod()));
							}							
							disposal.setDisp_type(null);
							disposal.setCust(supplier);
							// Disposals are dated with the operating date, not the row's date
							// cell, and the supplier column is used as the customer.
							disposal.setDate(SystemInfo.getOperatingDate());						
							disposal.setDepot(SystemInfo.getDepot().getCod());
							disposal.setInvoice_ref(invoiceRef);
							disposal.setOperator(new Short(SystemInfo.getOperator().getCod()));
							disposal.setUnit_sell(Helper.ZERO);

							
							thisProcessDisposalBatch.addDisposal(disposal);
							
						} else {
							// new items							
							if (this.nBatch == null)
							{
								// The first new-item row creates the batch and saves it before any
								// plant is added to it.
								nBatch = ProcessPlantMovement.getBatch();
								nBatch.save();							
							}

							// Registers quantity units at the per-unit cost and depreciation in
							// register "H", using the row's date, location and invoice reference.
							ProcessPlantMovement.processNewPlant(nBatch, myPlantDesc,
										item, code, "H", serial, 
										shortLocation, supplier, qty.intValue(),
										unitCost, unitDepreciation, aDate, invoiceRef);							
						}						
					}
				}
				
				// Each batch is completed only if some row created it.
				if (thisProcessDisposalBatch != null) {
					thisProcessDisposalBatch.completeProcess();
				}
				
				if (nBatch != null) {
					nBatch.CompleteBatch();
				}
		} catch (JDataUserException user) {
			throw new WrappedException(user);
			
		} 
		// Reached only when the loop and both completions have finished; runtime exceptions skip
		// it too, so any failure leads to a rollback.
		success = true;
		}
		finally {
		// Commits on success and rolls back otherwise, so a run takes effect completely or not at
		// all.
		DBConnection.commitOrRollback("upd_plant", success);
		// After a rollback the static caches may name descriptions and groups that were never
		// saved, so they are reset to the copies taken at the start.
		if (!success) {
			plantDescriptions.clear();
			plantDescriptions.putAll(cachedDescriptions);
			groupInfo.clear();
			groupInfo.putAll(cachedGroups);
		}
		}
	}
	
	/**
	 * Finds or creates the hire department and group named by the row and returns the group.
	 * groupInfo keeps only the last group saved for each department, so rows that switch between
	 * two groups of one department save the group again each time.
	 */
	private HireDeptGroup createHireDept(String hireDeptStr, String hireDeptGroupStr)  {
		HireDept hdept = new HireDept();
		HireDeptGroup hdeptgroup = new HireDeptGroup();
		
		// An existing department is found by description; otherwise a new unsaved one is made with
		// that description.
		try {
			hdept = HireDept.findbyDescr(hireDeptStr);
		} catch (JDataNotFoundException nerr) {
			hdept = new HireDept();
			hdept.setDescr(hireDeptStr);
		}
		
		// The department is saved when groupInfo has no entry for it, whether it was found or
		// newly made.
		if (!groupInfo.containsKey(hireDeptStr)) {
			try {
				hdept.save();
			} catch (ie.galrirel.JData.JDataUserException jerr) {
				throw new WrappedException(jerr);
			}
		} 
		
		// The group is looked up by description within the department's key; if not found, a new
		// group is made and linked to that department.
		try {
			hdeptgroup = HireDeptGroup.findbyDescrHireDept(hireDeptGroupStr, hdept.getNsuk());						
		} catch (JDataNotFoundException nerr) {
			hdeptgroup = new HireDeptGroup();
			hdeptgroup.setDescr(hireDeptGroupStr);
			hdeptgroup.setHireDept(hdept.getNsuk());
		}

		// The group is saved only when it differs from the last group cached for this department,
		// and it then becomes the cached one.
		if (!hireDeptGroupStr.equals(groupInfo.get(hireDeptStr))) {
			try {
				hdeptgroup.save();
			} catch (ie.galrirel.JData.JDataUserException jerr) {
				throw new WrappedException(jerr);
			}
			
			groupInfo.put(hireDeptStr, hireDeptGroupStr);			
		} 
		
		return hdeptgroup;
	}


	/**
	 * Builds and saves a plant description from one row, links it to a hire group, and then saves
	 * its standard hire rates; process calls it for both blank and missing codes.
	 */
	private void createPlantDescription(int row, PlantDesc pdesc, String aCode) throws JDataUserException {
		// The department and group columns come from the combos, unlike the description and rate
		// columns, which come from scanHeader.
		int equipmentTypeColumn = equipmentTypeCombo.getSelectedIndex();
		int typeColumn = typeCombo.getSelectedIndex();
		int hireDeptColumn = hireDeptCombo.getSelectedIndex();
		int hireDeptGroupColumn = hireDeptGroupCombo.getSelectedIndex();
		
		String plantDesc = aCode;
		System.out.println(plantDesc + "."); 			
		
		// Todo, check plant desciption exists already
		
		String descz = (String) model.getStringFromModel(row, descriptionColumn);
		// A type of "Single" in any case gives "S", and anything else gives "M".
		String type = ((String) model.getStringFromModel(row, typeColumn))
			.equalsIgnoreCase("Single") ? "S"
					: "M";
		
		pdesc.setAssetReg("H");
		pdesc.setCod(plantDesc);
		
		String desc1 = "";
		String desc2 = "";
		String desc3 = "";	
		
		// Line breaks are removed before splitting, so a wrapped cell is cut into lines as one run
		// of text.
		String description = descz.replaceAll("\n","");
			
		// Without very long fields the text is split into three parts. For a 45-character text,
		// desc1 is indices 0 to 28 and desc2 is index 30 to the end; for 95 characters, desc2 is
		// 30 to 58 and desc3 is 60 to 88.
		if(!SystemConfiguration.isUsingVeryLongDescriptionFields()) {
			
			if(description.length() > 60) {
				if (description.length() >= 90) {
					desc3 = description.substring(60, 89);
				} else {
					desc3 = description.substring(60);
				}
			} 
			
			if (description.length() > 30) {
				if (description.length() >= 60) {
					desc2 = description.substring(30, 59);					
				} else {
					desc2 = description.substring(30);					
				}				
				desc1 = description.substring(0, 29);
				
			} else {
				desc1 = description;
			}
			pdesc.setDesc1(desc1);
			pdesc.setDesc2(desc2);
			pdesc.setDesc3(desc3);
			
		} else {
			// With very long fields, the whole cell text, line breaks included, goes into the
			// first line.
			pdesc.setDesc1(descz);
		}
					
		// Every new description starts with vcode 1, no message type and hire period "D".
		pdesc.setVcode((short) 1);
		pdesc.setTyp(type);
		pdesc.setMsgTyp(null);
		pdesc.setHireperiod("D");
			
		// These cells are cast to String, so a numeric department or group cell fails here.
		String hireDeptStr = (String) model.getValueAt(row, hireDeptColumn);
		String hireDeptGroupStr = (String) model.getValueAt(row, hireDeptGroupColumn);
			
		HireDeptGroup hdeptGroup = createHireDept(hireDeptStr, hireDeptGroupStr);
			
		// The description is saved with its group before its rates are fetched by code below.
		ProcessPlantDesc pdescProcess = new ProcessPlantDesc(pdesc, hdeptGroup);
		pdescProcess.save();
			
		// Each rate comes from its column if scanHeader found one, and is zero otherwise.
		BigDecimal day1 = BigDecimal.ZERO;
		if(day1Column != -1) {
			day1 = (BigDecimal)model.getBigDecimalFromModel(row, day1Column);
		}
			
		BigDecimal day2 = BigDecimal.ZERO;
		if(day2Column != -1) {
			day2 = (BigDecimal)model.getBigDecimalFromModel(row, day2Column);
		}
			
		BigDecimal day3 = BigDecimal.ZERO;
		if(day3Column != -1) {
			day3 = (BigDecimal)model.getBigDecimalFromModel(row, day3Column);
		}
		
		BigDecimal day4 = BigDecimal.ZERO;
		if(day4Column != -1) {
			day4 = (BigDecimal)model.getBigDecimalFromModel(row, day4Column);
		}
		
		BigDecimal day5 = BigDecimal.ZERO;
		if(day5Column != -1) {
			day5 = (BigDecimal)model.getBigDecimalFromModel(row, day5Column);
		}

		BigDecimal day6 = BigDecimal.ZERO;
		if(day6Column != -1) {
			day6 = (BigDecimal)model.getBigDecimalFromModel(row, day6Column);
		}

		BigDecimal week = BigDecimal.ZERO;
		if(weeklyColumn != -1) {
			week = (BigDecimal)model.getBigDecimalFromModel(row, weeklyColumn);
		}

		BigDecimal sameday = BigDecimal.ZERO;
		if(sameColumn != -1) {
			sameday = (BigDecimal)model.getBigDecimalFromModel(row, sameColumn);
		}
		
		BigDecimal half = BigDecimal.ZERO;
		if(halfColumn != -1) {
			half = (BigDecimal)model.getBigDecimalFromModel(row, halfColumn);
		}
		
		BigDecimal hour = BigDecimal.ZERO;
		if(hourColumn != -1) {
			hour = (BigDecimal)model.getBigDecimalFromModel(row, hourColumn);
		}

		HashMap hmap = new HashMap();
		hmap.put("pdesc", pdesc);
		
		// Fetches the "STANDARD" rate record for the new code, fills in all ten rates and saves
		// it.
		Hrates hr = Hrates.getHratesByPdescTender(pdesc.getCod(), "STANDARD");
		hr.setDay1(day1);
		hr.setDay2(day2);
		hr.setDay3(day3);
		hr.setDay4(day4);
		hr.setDay5(day5);
		hr.setDay6(day6);
		hr.setSame(sameday);
		hr.setHalfDay(half);
		hr.setHr(hour);
		hr.setWeek(week);
		
		try {
			hr.save();
		} catch(JDataUserException uexp) {
			throw new WrappedException(uexp);
		}

	}
	
	/**
	 * Switches the right-clicked row between included and ignored, so a row skipped by validation
	 * can be brought back by hand.
	 */
	private void toggleExclude(){
		if(currentRow == -1) {
			return;
		}
		model.setIgnored(currentRow, !model.isIgnored(currentRow));
	}

	/**
	 * Sets the target date to one month before the source date when the
	 * target is still empty.
	 */
	private void propogateDates(beanDatePicker from, beanDatePicker to) {
		// The target date is set only when the source has a date and the target is still empty.
		Date date = from.getDate();
		if (date != null && to.getDate() == null) {
			GregorianCalendar cal = new GregorianCalendar();
			cal.setTime(date);
			// Calendar subtraction keeps the day of month where it can and moves it to the last
			// day of a shorter previous month.
			cal.add(java.util.Calendar.MONTH, -1);
			to.setDate(cal.getTime());
		}
	}
		
	/**
	 * Components built in initComponents; the combos hold column indexes in the sheet, and index 0
	 * counts as unmapped.
	 */
	private javax.swing.JButton btnClose;
	private javax.swing.JButton btnPick;
	private javax.swing.JButton btnProcess;
	private javax.swing.JButton btnValidate;
	private javax.swing.JCheckBox chkIgnore;
	private javax.swing.JComboBox costCombo;
	private javax.swing.JComboBox dateCombo;
	private javax.swing.JComboBox depreciationCombo;
	private javax.swing.JCheckBox disposeItems;
	private javax.swing.JComboBox equipmentTypeCombo;
	private javax.swing.JComboBox hireDeptCombo;
	private javax.swing.JComboBox hireDeptGroupCombo;
	private javax.swing.JComboBox invoiceRefCombo;
	private javax.swing.JComboBox itemNumberCombo;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JMenuItem jMenuItem1;
	private javax.swing.JMenuItem jMenuItem2;
	private javax.swing.JMenuItem jMenuItem3;
	private javax.swing.JMenuItem jMenuItem4;
	private javax.swing.JMenuItem jMenuItem5;
	private javax.swing.JMenuItem jMenuItem6;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JTabbedPane jTabbedPane1;
	private javax.swing.JLabel lblGroup;
	private javax.swing.JLabel lblSubGroup;
	private javax.swing.JLabel lblSubGroup1;
	private javax.swing.JLabel lblSubGroup2;
	private javax.swing.JLabel lblSubGroup3;
	private javax.swing.JMenuItem menuExclude;
	private javax.swing.JCheckBox newItems;
	private javax.swing.JTextPane paneMessages;
	private javax.swing.JPanel panelCust;
	private javax.swing.JPanel panelTop;
	private javax.swing.JPopupMenu popup;
	private javax.swing.JProgressBar progress;
	private javax.swing.JComboBox qtyCombo;
	
	
	private javax.swing.JComboBox supplierCombo;
	private javax.swing.JTable tblSS;
	private javax.swing.JTextField txtFile;
	private javax.swing.JComboBox typeCombo;
	private javax.swing.JComboBox writtenDownCombo;
	// End of variables declaration//GEN-END:variables

}
