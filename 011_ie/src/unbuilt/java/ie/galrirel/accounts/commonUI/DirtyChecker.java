/*
 * Marks a form as changed by attaching listeners through a container tree that call dirty() on the
 * Dirtyable given to the constructor. Typed keys on any component, clicks on check boxes, actions
 * on radio buttons and item changes on combo boxes all count as edits. The four listener objects
 * are shared by every component they are attached to. dirtyChecking walks the tree recursively and
 * skips each component found in the ignore collection.
 */
package ie.galrirel.accounts.commonUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;

import org.apache.log4j.Logger;

public class DirtyChecker {
	private static final Logger logger = Logger.getLogger("DirtyChecker");
	private Collection ignore;
	private Dirtyable dirtyable;
	
	/**
	 * keyTyped fires for character input, so keys that produce no character, such as arrows, do
	 * not mark the form dirty.
	 */
	private KeyAdapter keyAdapter = new KeyAdapter() {
				public void keyTyped(KeyEvent evt) {
					dirtyable.dirty();
				}
			};
			
	private ActionListener actionListener = new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					dirtyable.dirty();
				}
			};
				
	private MouseListener mouseAdapter = new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					dirtyable.dirty();
				}
			};
	
	private ItemListener itemListener = new ItemListener() {
				public void itemStateChanged(ItemEvent evt) {
					dirtyable.dirty();
				}
			};		


	/**
	 * Override default so we nullify the fields
	 */

	protected void finalize() throws Throwable {
		super.finalize();
		ignore = null;
		dirtyable = null;
		keyAdapter = null;
		actionListener = null;
		mouseAdapter = null;
		itemListener = null;

	}

	/**
	 * The container must also implement Dirtyable or the cast throws ClassCastException, and
	 * ignore must be non-null because dirtyChecking calls contains on it.
	 */
	public DirtyChecker(Container dirtyable, Collection ignore) {
		this.ignore = ignore;
		this.dirtyable = (Dirtyable) dirtyable;
	}


	/**
	 * Adds the dirty listeners to the components of the container,
	 * recursively, skipping the ignored ones
	 */

	public void dirtyChecking(Container cont) {
		Component[] comps = cont.getComponents();
		for (int i = 0; i < comps.length; i++) {
			// The recursion sits inside this branch, so an ignored component's children are
			// skipped as well.
			if (!ignore.contains(comps[i])) {
				logger.debug("adding dirty checker to " + comps[i]);

				comps[i].addKeyListener(keyAdapter);
				
				if (comps[i] instanceof JCheckBox) {
					logger.debug("adding dirty checker to " + comps[i]);
					comps[i].addMouseListener(mouseAdapter);
				}
				
				if (comps[i] instanceof JRadioButton) {
					logger.debug("adding dirty checker to " + comps[i]);
					JRadioButton radio = (JRadioButton) comps[i];
					radio.addActionListener(actionListener);
				}
				
				if (comps[i] instanceof JComboBox) {
					logger.debug("adding dirty checker to " + comps[i]);
					((JComboBox) comps[i]).addItemListener(itemListener);
					// An editable combo box takes its typing in a separate editor component, so
					// the key listener is added there too.
					if(((JComboBox) comps[i]).isEditable()) {
						((JComboBox) comps[i]).getEditor().getEditorComponent().addKeyListener(keyAdapter);
					}
				}
				
				// Leaf components have no children, so the loop in the nested call ends at once.
				dirtyChecking((Container)comps[i]);
			}
		}
	}
}
