/*
 * Records the arguments of eleven setters on a mail tag object into added fields and exposes them
 * through $fr$ILuceeMailMixin. Each replaced setter stores its argument first and then calls a
 * matching $fr$ hook, which is empty here. Each @MixinMethod getter returns its field unchanged.
 * Because release clears all eleven fields before calling its own hook, every getter returns null
 * until the matching setter runs again.
 */
package java.mixins.fusionreactor.api.lucee;

import java.mixins.fusionreactor.annotations.ClassMatcher;
import java.mixins.fusionreactor.annotations.FieldMixin;
import java.mixins.fusionreactor.annotations.MethodReplacer;
import java.mixins.fusionreactor.annotations.MixinMethod;

@ClassMatcher(
				value = "lucee/runtime/tag/Mail",
				interfaceType = LuceeMailMixin.$fr$ILuceeMailMixin.class,
				systemKey = "fr.mixin.lucee.mail")
public class LuceeMailMixin {

	/**
	 * cc, to, bcc and from are kept as Object because their setters accept any type; the getters
	 * hand back exactly what was passed in.
	 */
	private @FieldMixin Object $fr$cc = null;

	private @FieldMixin Object $fr$to = null;

	private @FieldMixin Object $fr$bcc = null;

	private @FieldMixin String $fr$server = null;

	/**
	 * Boxed so that null can mean no port was set: setPort(25.0) stores Double 25.0, and after
	 * release the getter returns null rather than 0.
	 */
	private @FieldMixin Double $fr$port = null;

	private @FieldMixin Object $fr$from = null;

	private @FieldMixin String $fr$subject = null;

	private @FieldMixin String $fr$username = null;

	private @FieldMixin String $fr$priority = null;

	private @FieldMixin String $fr$charset = null;

	private @FieldMixin String $fr$mailerId = null;

	/**
	 * Every mixin field is nulled here; a field added above but left out of this list would keep
	 * its value across release.
	 */
	@MethodReplacer
	public void release() {
		$fr$cc = null;
		$fr$to = null;
		$fr$bcc = null;
		$fr$server = null;
		$fr$port = null;
		$fr$from = null;
		$fr$subject = null;
		$fr$username = null;
		$fr$priority = null;
		$fr$charset = null;
		$fr$mailerId = null;

		$fr$release();
	}

	public void $fr$release() {

	}

	@MethodReplacer
	public void setCc(final Object cc) {
		this.$fr$cc = cc;
		$fr$setCc(cc);
	}

	@MethodReplacer
	public void setTo(final Object to) {
		this.$fr$to = to;
		$fr$setTo(to);
	}

	@MethodReplacer
	public void setBcc(final Object bcc) {
		this.$fr$bcc = bcc;
		$fr$setBcc(bcc);
	}

	@MethodReplacer
	public void setServer(final String strServer) {
		this.$fr$server = strServer;
		$fr$setServer(strServer);
	}

	/**
	 * The double argument is autoboxed into the Double field, while the hook still receives the
	 * original primitive.
	 */
	@MethodReplacer
	public void setPort(final double port) {
		$fr$port = port;
		$fr$setPort(port);
	}

	@MethodReplacer
	public void setFrom(Object from) {
		this.$fr$from = from;
		$fr$setFrom(from);
	}

	@MethodReplacer
	public void setSubject(String subject) {
		this.$fr$subject = subject;
		$fr$setSubject(subject);
	}

	@MethodReplacer
	public void setUsername(String username) {
		this.$fr$username = username;
		$fr$setUsername(username);
	}

	@MethodReplacer
	public void setPriority(String strPriority) {
		this.$fr$priority = strPriority;
		$fr$setPriority(strPriority);
	}

	@MethodReplacer
	public void setCharset(String charset) {
		this.$fr$charset = charset;
		$fr$setCharset(charset);
	}

	@MethodReplacer
	public void setMailerid(String mailerid) {
		this.$fr$mailerId = mailerid;
		$fr$setMailerid(mailerid);
	}

	/**
	 * These hooks have empty bodies; each replaced setter calls its hook only after storing the
	 * value, so the field is already set when the hook runs.
	 */
	public void $fr$setCc(Object cc) {

	}

	public void $fr$setTo(final Object to) {

	}

	public void $fr$setBcc(Object bcc) {

	}

	public void $fr$setServer(String strServer) {
	}

	public void $fr$setPort(double port) {
	}

	public void $fr$setFrom(Object from) {
	}

	public void $fr$setSubject(String subject) {
	}

	public void $fr$setUsername(String username) {
	}

	public void $fr$setPriority(String strPriority) {

	}

	public void $fr$setCharset(String charset) {
	}

	public void $fr$setMailerid(String mailerid) {
	}

	@MixinMethod
	public Object $fr$getCc() {
		return $fr$cc;
	}

	@MixinMethod
	public Object $fr$getTo() {
		return $fr$to;
	}

	@MixinMethod
	public Object $fr$getBcc() {
		return $fr$bcc;
	}

	@MixinMethod
	public String $fr$getServer() {
		return $fr$server;
	}

	@MixinMethod
	public Double $fr$getPort() {
		return $fr$port;
	}

	@MixinMethod
	public Object $fr$getFrom() {
		return $fr$from;
	}

	@MixinMethod
	public String $fr$getSubject() {
		return $fr$subject;
	}

	@MixinMethod
	public String $fr$getUsername() {
		return $fr$username;
	}

	@MixinMethod
	public String $fr$getPriority() {
		return $fr$priority;
	}

	@MixinMethod
	public String $fr$getCharset() {
		return $fr$charset;
	}

	@MixinMethod
	public String $fr$getMailerId() {
		return $fr$mailerId;
	}

	/**
	 * Declares the eleven getters above with the same return types, including Double for the port.
	 */
	public static interface $fr$ILuceeMailMixin {

		public Object $fr$getCc();

		public Object $fr$getTo();

		public Object $fr$getBcc();

		public String $fr$getServer();

		public Double $fr$getPort();

		public Object $fr$getFrom();

		public String $fr$getSubject();

		public String $fr$getUsername();

		public String $fr$getPriority();

		public String $fr$getCharset();

		public String $fr$getMailerId();

	}
}
