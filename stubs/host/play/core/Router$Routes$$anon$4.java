package play.core;

/**
 * Stand-in for the anonymous routes class of this name in Play 2.1/2.2, which no registry serves:
 * only its handler$1 field, which the routes mixin reads.
 */
public class Router$Routes$$anon$4 {
	private final Router.HandlerDef handler$1;

	public Router$Routes$$anon$4(Router.HandlerDef handler) {
		this.handler$1 = handler;
	}
}
