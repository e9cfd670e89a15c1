// Stand-in for the outside logging utility: only the members this project calls, over java.util.logging.
package es.caltelix.common.model.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LogUtil {

	public static void debug(Object caller, Object msg) {
		Logger.getLogger(caller.getClass().getName()).log(Level.FINE, String.valueOf(msg));
	}

	public static void info(Object caller, Object msg) {
		Logger.getLogger(caller.getClass().getName()).log(Level.INFO, String.valueOf(msg));
	}
}
