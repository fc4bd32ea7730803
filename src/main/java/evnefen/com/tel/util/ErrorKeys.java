/*
 * Holds a shared, reassignable key string for HTTP error values.
 */
package evnefen.com.tel.util;

public final class ErrorKeys {
	
	public static String HTTP_ERROR_KEY = "httpError" ;
	
}
