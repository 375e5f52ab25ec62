/*
 * Builds Netty, Play and Scala objects and, through each woven interface, checks that every
 * accessor returns the value that was put in.
 */
package mixins;

import static org.junit.Assert.assertEquals;

import java.mixins.fusionreactor.api.play.*;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.UpstreamMessageEvent;
import org.jboss.netty.handler.codec.http.DefaultHttpRequest;
import org.jboss.netty.handler.codec.http.HttpMethod;
import org.jboss.netty.handler.codec.http.HttpVersion;
import org.junit.Test;

import host.Example;
import play.api.mvc.RequestHeader;
import play.core.Router;
import play.core.Router$Routes$$anon$1;
import play.core.Router$Routes$$anon$4;
import play.mvc.Http;
import scala.None$;
import scala.Some;
import scala.Tuple2;
import scala.util.Right;

public class PlayTest {
	@Test
	public void everyInterfaceAnswersOnItsTarget() throws Exception {
		DefaultHttpRequest http = new DefaultHttpRequest(HttpVersion.HTTP_1_1, HttpMethod.PUT, "/items/1");
		assertEquals("/items/1", ((FusionReactorDefaultHttpRequestMixin) http).getUri());
		assertEquals(HttpMethod.PUT, ((FusionReactorDefaultHttpRequestMixin) http).getMethod());
		// UpstreamMessageEvent needs a non-null channel, so a proxy Channel whose every method
		// returns null is passed.
		Channel channel = (Channel) Proxy.newProxyInstance(Channel.class.getClassLoader(), new Class<?>[] {Channel.class}, (proxy, method, arguments) -> null);
		Object event = new UpstreamMessageEvent(channel, http, null);
		assertEquals(http, ((FusionReactorUpstreamMessageEventMixin) event).getMessage());

		RequestHeader request = Example.playRequest();
		// Example.playRequest builds the Netty handler's anonymous request header, whose id is
		// expected to be 1.
		assertEquals(1, ((FusionReactorPlayDefaultUpstreamHandler$$anon$1) request).id());
		scala.collection.immutable.HashMap<String, String> tags = new scala.collection.immutable.HashMap<String, String>().updated("k", "v");
		// copy returns a new header whose id and tags, read through the $$anon$4 mixin, must come
		// back as 9 and this same tag map.
		Object copy = request.copy(9L, tags, "/", "/", "GET", "HTTP/1.1", null, null, "127.0.0.1", false);
		assertEquals(9, ((FusionReactorRequestHeader$$anon$4Mixin) copy).id());
		assertEquals(tags, ((FusionReactorRequestHeader$$anon$4Mixin) copy).tags());
		// The cast to long unboxes id(), so it is compared with 12L as a primitive.
		assertEquals(12L, (long) ((FusionReactorHttp$ContextMixin) new Http.Context(12L, request, null, new HashMap<>(), new HashMap<>(), new HashMap<>())).id());

		Router.HandlerDef handler = Example.handlerDef();
		assertEquals("controllers.Orders.show", ((FusionReactorRouter$HandlerDefMixin) handler).controller() + "." + ((FusionReactorRouter$HandlerDefMixin) handler).method());
		assertEquals(handler, ((FusionReactorRouter$Routes$$anon$4Mixin) new Router$Routes$$anon$4(handler)).getHandler$1());
		// The $$anon$1 route class is read through the $$anon$4 interface as well, so both classes
		// must gain getHandler$1.
		assertEquals(handler, ((FusionReactorRouter$Routes$$anon$4Mixin) new Router$Routes$$anon$1(handler)).getHandler$1());

		// The (Object) cast lets the compiler accept a cast to an interface that the class does
		// not declare.
		assertEquals("x", ((FusionReactorSomeMixin) (Object) new Some<>("x")).x());
		assertEquals("b", ((FusionReactorRightMixin) (Object) new Right<>("b")).b());
		Object pair = new Tuple2<>("one", 2);
		assertEquals("one2", "" + ((FusionReactorTuple2Mixin) pair)._1() + ((FusionReactorTuple2Mixin) pair)._2());
		// tags holds the single "k" entry; get returns Some for a present key and None for a
		// missing one.
		assertEquals(1, ((FusionReactorHashMapMixin) tags).size());
		assertEquals(new Some<>("v"), ((FusionReactorHashMapMixin) tags).get("k"));
		assertEquals(None$.MODULE$, ((FusionReactorHashMapMixin) tags).get("other"));
	}
}
