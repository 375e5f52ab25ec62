/*
 * Targets an anonymous class in PlayDefaultUpstreamHandler to read its primitive long id.
 */
package java.mixins.fusionreactor.api.play;

public interface FusionReactorPlayDefaultUpstreamHandler$$anon$1 {
    final String MIXIN_CLASS_NAME = "play/core/server/netty/PlayDefaultUpstreamHandler$$anon$1";

    public long id();
}
