package ie.torletec.webproduct.export.restfulservices;

/**
 * What a web service answered to a request, with the number of products the request carried.
 */
public class ServerResponseDTO
{
	private final String response;
	private final int totalCountOfProducts;

	public ServerResponseDTO(String response, int totalCountOfProducts)
	{
		this.response = response;
		this.totalCountOfProducts = totalCountOfProducts;
	}

	public String getResponse()
	{
		return response;
	}

	public int getTotalCountOfProducts()
	{
		return totalCountOfProducts;
	}
}
