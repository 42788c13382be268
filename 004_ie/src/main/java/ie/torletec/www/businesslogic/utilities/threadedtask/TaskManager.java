package ie.torletec.www.businesslogic.utilities.threadedtask;

public class TaskManager {
}
