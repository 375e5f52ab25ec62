/*
 * Targets Play's Http$Context to read its id as a boxed Long.
 */
package java.mixins.fusionreactor.api.play;

public interface FusionReactorHttp$ContextMixin {
    final String MIXIN_CLASS_NAME = "play/mvc/Http$Context";

    public Long id();
}
