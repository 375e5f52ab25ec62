/*
 * Targets Netty's UpstreamMessageEvent to read its message payload as Object.
 */
package java.mixins.fusionreactor.api.play;

public interface FusionReactorUpstreamMessageEventMixin {
    final String MIXIN_CLASS_NAME = "org/jboss/netty/channel/UpstreamMessageEvent";

    public Object getMessage();
}
