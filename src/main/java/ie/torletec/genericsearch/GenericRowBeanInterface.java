/*
 * Gives each result row the Integer id that the dialog passes to the search process.
 */
package ie.torletec.genericsearch;

public interface GenericRowBeanInterface {

    Integer getId();
}
