/*
 * Looks up the note linked to a given sequence value and returns a new Note holding only its text
 * and counter. The static bean field is replaced on each call, so every call returns a distinct
 * object.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.database.entities.Note;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManagerFactory;

public class NoteBeanFactory {

	private static Note bean = new Note(); 
	private static FacadeManager facade = FacadeManagerFactory.getFacadeManager();
	
	public static Note produceBean(final Integer seq) {
		bean = new Note();
		buildBean(facade.getNoteFacade().findNoteByChead(seq));
		return bean;
	}
	
	private static void buildBean(final Note note) {
		bean.setTxt(note.getTxt());
		bean.setCounter(note.getCounter());
	}
	
}
