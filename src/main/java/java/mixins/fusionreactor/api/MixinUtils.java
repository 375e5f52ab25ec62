/*
 * Static helpers for woven code: one sends errors at FINE to a logger named after the package, the
 * other reports whether InetSocketAddress has getHostString, probed once when the class
 * initialises.
 */
package java.mixins.fusionreactor.api;

import java.net.InetSocketAddress;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helpers that the woven code calls from inside the library classes.
 */
public class MixinUtils {
	private static final Logger LOGGER = Logger.getLogger("java.mixins.fusionreactor");

	private static final boolean JAVA_7 = hasHostString();

	/**
	 * Failures in woven code must not disturb the library, so they are only logged at a debug level.
	 */
	public static void debugLogError(String message, Throwable t) {
		LOGGER.log(Level.FINE, message, t);
	}

	/**
	 * True on Java 7 and later, where InetSocketAddress.getHostString exists.
	 */
	public static boolean isJava7() {
		return JAVA_7;
	}

	private static boolean hasHostString() {
		try {
			// getMethod throws instead of returning null for a missing method, so the catch
			// supplies the false case.
			return InetSocketAddress.class.getMethod("getHostString") != null;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}
}
