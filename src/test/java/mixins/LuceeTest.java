/*
 * Builds Lucee tags through Example.tag, which calls setters by name, then casts each tag to its
 * mixin interface and checks the values read back, including which of them release() clears.
 */
package mixins;

import static host.Example.tag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.mixins.fusionreactor.api.lucee.LuceeFTPMixin.$fr$ILuceeFTPMixin;
import java.mixins.fusionreactor.api.lucee.LuceeLDAPMixin.$fr$ILuceeLDAPMixin;
import java.mixins.fusionreactor.api.lucee.LuceeMailMixin.$fr$ILuceeMailMixin;
import java.mixins.fusionreactor.api.lucee.Lucee_MailMixin.$fr$ILucee_MailMixin;
import java.util.Arrays;

import javax.servlet.jsp.tagext.Tag;

import org.junit.Test;

public class LuceeTest {
	@Test
	public void ftpAttributesAndKeyUntilRelease() throws Exception {
		// tag picks the setter whose boxed parameter type accepts each value, so numbers are given
		// as doubles and flags as booleans.
		Object tag = tag("Ftp", "setAction", "getfile", "setUsername", "bob", "setServer", "ftp.test", "setPort", 21d, "setDirectory", "/d", "setRemotefile", "r",
				"setLocalfile", "l", "setItem", "i", "setName", "n", "setNew", "x", "setPassive", true, "setTimeout", 9d, "setTransfermode", "binary",
				"setFailifexists", true, "setConnection", "c", "setKey", "k");
		// A failing cast here would mean the tag class was not woven.
		$fr$ILuceeFTPMixin ftp = ($fr$ILuceeFTPMixin) tag;
		// List equality also compares boxed types: port 21d must come back as Integer 21 and
		// timeout 9d as Integer 9, because Integer.equals(Double) is false; likewise the transfer
		// mode must be exactly a Short.
		assertEquals(Arrays.asList("getfile", "bob", "ftp.test", 21, "/d", "r", "l", "i", "n", "x", true, 9, (short) 1, true, "c", "k"),
				Arrays.asList(ftp.$fr$getAction(), ftp.$fr$getUsername(), ftp.$fr$getServer(), ftp.$fr$getPort(), ftp.$fr$getDirectory(), ftp.$fr$getRemoteFile(),
						ftp.$fr$getLocalFile(), ftp.$fr$getItem(), ftp.$fr$getName(), ftp.$fr$getNew(), ftp.$fr$getPassive(), ftp.$fr$getTimeout(),
						ftp.$fr$getTransferMode(), ftp.$fr$getFailIfExists(), ftp.$fr$getConnectionName(), ftp.$fr$getKey()));
		((Tag) tag).release();
		// Only the key is checked after release; the other FTP values are not asserted either way.
		assertNull(ftp.$fr$getKey());
	}

	@Test
	public void ldapAttributes() throws Exception {
		// Referral 3d reads back as 3, and the comma list given to setSort reads back as a
		// two-element container, which deepToString prints as [cn, sn].
		$fr$ILuceeLDAPMixin ldap = ($fr$ILuceeLDAPMixin) tag("Ldap", "setServer", "ldap.test", "setPort", 389d, "setAttributes", "cn", "setUsername", "admin",
				"setAction", "query", "setDn", "dc=test", "setReferral", 3d, "setName", "q", "setSort", "cn,sn", "setScope", "onelevel", "setRebind", true,
				"setReturnasbinary", "photo", "setModifytype", "delete", "setStart", "ou=people");
		// Comparing the deepToString text ignores exact boxed types, unlike the FTP test: 389
		// prints the same whether the getter returns an int or a long, and nested arrays print
		// their elements.
		assertEquals("[ldap.test, 389, cn, admin, query, dc=test, 3, q, [cn, sn], 1, true, [photo], 3, ou=people]", Arrays.deepToString(new Object[] {
				ldap.$fr$getServer(), ldap.$fr$getPort(), ldap.$fr$getAttributes(), ldap.$fr$getUsername(), ldap.$fr$getAction(), ldap.$fr$getDn(),
				ldap.$fr$getReferral(), ldap.$fr$getName(), ldap.$fr$getSort(), ldap.$fr$getScope(), ldap.$fr$getRebind(), ldap.$fr$returnAsBinary(),
				ldap.$fr$getModifyType(), ldap.$fr$getStart()}));
	}

	/**
	 * The values given to the setters, Object values as the same reference; the port stays null until
	 * setPort, and release clears them all.
	 */
	@Test
	public void mailCapturesSettersUntilRelease() throws Exception {
		// Kept in a variable so that assertSame can compare the getter's result with this exact
		// reference.
		Object to = "to@test";
		Object tag = tag("Mail", "setCc", "cc@test", "setTo", to, "setBcc", "bcc@test", "setServer", "smtp.test", "setFrom", "from@test", "setSubject", "s",
				"setUsername", "u", "setPriority", "low", "setCharset", "UTF-8", "setMailerid", "m");
		$fr$ILuceeMailMixin mail = ($fr$ILuceeMailMixin) tag;
		assertNull(mail.$fr$getPort());
		// Set only after the null check above, so the test sees the port both before and after its
		// setter runs; the lookup needs the exact primitive parameter type double.class.
		tag.getClass().getMethod("setPort", double.class).invoke(tag, 587d);
		assertSame(to, mail.$fr$getTo());
		// Here the port comes back as the same Double 587d that was passed in, where the FTP list
		// expected an Integer.
		assertEquals(Arrays.asList("cc@test", "bcc@test", "smtp.test", 587d, "from@test", "s", "u", "low", "UTF-8", "m"), Arrays.asList(mail.$fr$getCc(),
				mail.$fr$getBcc(), mail.$fr$getServer(), mail.$fr$getPort(), mail.$fr$getFrom(), mail.$fr$getSubject(), mail.$fr$getUsername(),
				mail.$fr$getPriority(), mail.$fr$getCharset(), mail.$fr$getMailerId()));
		((Tag) tag).release();
		// Eleven nulls, one for each getter including getTo, so release must clear every captured
		// value.
		assertEquals(Arrays.asList(null, null, null, null, null, null, null, null, null, null, null), Arrays.asList(mail.$fr$getCc(), mail.$fr$getTo(),
				mail.$fr$getBcc(), mail.$fr$getServer(), mail.$fr$getPort(), mail.$fr$getFrom(), mail.$fr$getSubject(), mail.$fr$getUsername(),
				mail.$fr$getPriority(), mail.$fr$getCharset(), mail.$fr$getMailerId()));
	}

	/**
	 * _Mail through Imap: fields read from the tag; folder, new folder, recurse and connection captured
	 * from the setters, recurse null until setRecurse, and those four cleared by release.
	 */
	@Test
	public void imapFieldsAndCapturedValuesUntilRelease() throws Exception {
		// messagenumber "3" and uid "x9" are plain strings here but print as [3] and [x9] below,
		// so their getters return a container of the values rather than the raw string.
		Object tag = tag("Imap", "setUsername", "u", "setPort", 993d, "setName", "n", "setAction", "delete", "setServer", "imap.test", "setMessagenumber", "3",
				"setUid", "x9", "setGenerateuniquefilenames", true, "setSecure", true, "setFolder", "INBOX", "setNewfolder", "Old", "setConnection", "c");
		$fr$ILucee_MailMixin mail = ($fr$ILucee_MailMixin) tag;
		assertNull(mail.$fr$getRecurse());
		// Invoked after the null check above; boolean.class is needed because the setter takes a
		// primitive.
		tag.getClass().getMethod("setRecurse", boolean.class).invoke(tag, false);
		assertEquals("[u, 993, n, delete, imap.test, [3], [x9], true, true, INBOX, Old, false, c]", Arrays.deepToString(new Object[] {mail.$fr$getUsername(),
				mail.$fr$getPort(), mail.$fr$getName(), mail.$fr$getAction(), mail.$fr$getServer(), mail.$fr$getMessageNumber(), mail.$fr$getUID(),
				mail.$fr$getGenerateUniqueFilenames(), mail.$fr$getSecure(), mail.$fr$getFolder(), mail.$fr$getNewFolder(), mail.$fr$getRecurse(),
				mail.$fr$getConnection()}));
		((Tag) tag).release();
		// The other nine getters are not asserted after release.
		assertEquals(Arrays.asList(null, null, null, null), Arrays.asList(mail.$fr$getFolder(), mail.$fr$getNewFolder(), mail.$fr$getRecurse(), mail.$fr$getConnection()));
	}
}
