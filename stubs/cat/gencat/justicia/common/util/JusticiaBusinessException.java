// Stand-in for the outside library's business exception: a checked exception with a message and a cause.
package cat.gencat.justicia.common.util;

public class JusticiaBusinessException extends Exception {

	private static final long serialVersionUID = 1L;

	public JusticiaBusinessException(String message, Throwable cause) {
		super(message, cause);
	}
}
