/*
 * Reads the controller and method names as Strings from Play's Router$HandlerDef.
 */
package java.mixins.fusionreactor.api.play;

public interface FusionReactorRouter$HandlerDefMixin {
    final String MIXIN_CLASS_NAME = "play/core/Router$HandlerDef";

    public String controller();

    public String method();
}
