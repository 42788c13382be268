package ie.torletec.www.businesslogic.utilities.updatedatabasemanager;

public class VersionScripts {
}
