/*
 * Exposes fields of an LDAP tag object through $fr$ILuceeLDAPMixin, using only abstract getters
 * that are each tied by a FieldGetter annotation to one field name. It adds no fields and replaces
 * no methods. Every value read is therefore whatever that field holds at the time of the call.
 */
package java.mixins.fusionreactor.api.lucee;

import java.mixins.fusionreactor.annotations.ClassMatcher;
import java.mixins.fusionreactor.annotations.FieldGetter;

@ClassMatcher(value = "lucee/runtime/tag/Ldap", interfaceType = LuceeLDAPMixin.$fr$ILuceeLDAPMixin.class, systemKey = "fr.mixin.lucee.ldap")
public abstract class LuceeLDAPMixin {
	@FieldGetter("server") public abstract String $fr$getServer();

	@FieldGetter("port") public abstract int $fr$getPort();

	@FieldGetter("attributes") public abstract String $fr$getAttributes();

	@FieldGetter("username") public abstract String $fr$getUsername();

	@FieldGetter("action") public abstract String $fr$getAction();

	@FieldGetter("dn") public abstract String $fr$getDn();

	@FieldGetter("referral") public abstract int $fr$getReferral();

	@FieldGetter("name") public abstract String $fr$getName();

	/**
	 * Sort and returnAsBinary come back as String arrays, the only array-typed getters in this
	 * class.
	 */
	@FieldGetter("sort") public abstract String[] $fr$getSort();

	@FieldGetter("scope") public abstract int $fr$getScope();

	@FieldGetter("rebind") public abstract boolean $fr$getRebind();

	@FieldGetter("returnAsBinary") public abstract String[] $fr$returnAsBinary();

	@FieldGetter("modifyType") public abstract int $fr$getModifyType();

	@FieldGetter("start") public abstract String $fr$getStart();

	/**
	 * Lists the same fourteen getters as the abstract class, with identical names and return
	 * types.
	 */
	public static interface $fr$ILuceeLDAPMixin {

		public String $fr$getServer();

		public int $fr$getPort();

		public String $fr$getAttributes();

		public String $fr$getUsername();

		public String $fr$getAction();

		public String $fr$getDn();

		public int $fr$getReferral();

		public String $fr$getName();

		public String[] $fr$getSort();

		public int $fr$getScope();

		public boolean $fr$getRebind();

		public String[] $fr$returnAsBinary();

		public int $fr$getModifyType();

		public String $fr$getStart();

	}
}
