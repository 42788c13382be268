/*
 * Declares an empty class; its instances carry no data.
 */
package ie.torletec.www.businesslogic.json;

public class DepotDTO {

}
