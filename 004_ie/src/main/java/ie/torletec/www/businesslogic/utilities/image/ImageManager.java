package ie.torletec.www.businesslogic.utilities.image;

public class ImageManager {
}
