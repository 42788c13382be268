package ie.torletec.www.businesslogic.utilities.purchaseorder.email;

public class GenerateEmailBody {
}
