/*
 * Checks the three connection classes, each got both from DbcFactory and by direct construction,
 * against the test database. Every way of opening has to log in as the test user, and closing has
 * to leave getConn null. The open methods report 0 for success, -1 for failure, and -2 for the
 * nodriver and undecryptable cases shown.
 */
package com.valrafen.sz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.ResultSet;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.junit.Test;

import com.valrafen.sz.db.BbsDbc;
import com.valrafen.sz.db.Dbc;
import com.valrafen.sz.db.DbcFactory;
import com.valrafen.sz.db.ReadDbc;
import com.valrafen.sz.db.WriteDbc;
import com.valrafen.sz.util.AppConf;

/** Database connections. */
public class DbcTest {

	/**
	 * Takes the open call's return code, so every opening form shares one check; closeConn returns
	 * 0 and clears the connection.
	 */
	private static void works(Dbc dbc, int opened) throws Exception {
		assertEquals(0, opened);
		ResultSet rs = dbc.getConn().createStatement().executeQuery("select current_user");
		rs.next();
		assertEquals("sztest", rs.getString(1));
		assertEquals(0, dbc.closeConn());
		assertNull(dbc.getConn());
	}

	@Test
	public void opensEveryWay() throws Exception {
		Dbc[] all = { DbcFactory.getRDbcInstance(), DbcFactory.getWDbcInstance(), DbcFactory.getBbsInstance() };
		for (Dbc dbc : all) {
			works(dbc, dbc.openDbConn("pg"));
			works(dbc, dbc.openDbConn(""));
			works(dbc, dbc.openConn());
			works(dbc, dbc.openConn("pool"));
			works(dbc, dbc.openDbConn("org.postgresql.Driver", Db.URL));
			// JmopenDbConn reads an encrypted setting; the second test shows it is DES in Base64,
			// keyed by privatekey.
			works(dbc, dbc.JmopenDbConn("jm"));
		}
		ReadDbc r = new ReadDbc();
		works(r, r.openDbConn("org.postgresql.Driver", "jdbc:postgresql://localhost:5432/sztest", "sztest", "sztest"));
		WriteDbc w = new WriteDbc();
		assertEquals(0, w.JmopenDbConn("jm"));
		// The write connection's "jm" setting names the application szwrite, which the session
		// reports back.
		ResultSet app = w.getConn().createStatement().executeQuery("show application_name");
		app.next();
		assertEquals("szwrite", app.getString(1));
		w.closeConn();
		works(w, w.openDbConn("org.postgresql.Driver", "jdbc:postgresql://localhost:5432/sztest", "sztest", "sztest"));
		BbsDbc b = new BbsDbc();
		works(b, b.openDbConn("org.postgresql.Driver", "jdbc:postgresql://localhost:5432/sztest", "sztest", "sztest"));
	}

	@Test
	public void encryptedSettingsAreDesInBase64() throws Exception {
		String key = AppConf.getconf().get("privatekey");
		Cipher des = Cipher.getInstance("DES");
		// Rebuilds the stored value: DES over the URL's UTF-8 bytes with the key text's bytes,
		// then standard Base64, matching DesEncrypter's decryption.
		des.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		assertEquals(Base64.getEncoder().encodeToString(des.doFinal(Db.URL.getBytes("UTF-8"))), AppConf.getconf().get("db.read.jm"));
		// A plain setting such as "pg" fails to decrypt, which JmopenDbConn reports as -2.
		assertEquals(-2, new ReadDbc().JmopenDbConn("pg"));
	}

	@Test
	public void errorPaths() {
		Dbc[] all = { new ReadDbc(), new WriteDbc(), new BbsDbc() };
		for (Dbc dbc : all) {
			assertEquals(-2, dbc.openDbConn("nodriver"));
			assertEquals(-1, dbc.openDbConn("nosuch"));
			assertEquals(-1, dbc.openConn("nosuch"));
			assertEquals(-1, dbc.openDbConn("no.such.Driver", Db.URL));
			assertEquals(-1, dbc.JmopenDbConn("nosuch"));
			// closeConn with nothing open still returns 0.
			assertEquals(0, dbc.closeConn());
		}
		assertEquals(-1, new ReadDbc().openDbConn("odd"));
		assertEquals(-1, new BbsDbc().openDbConn("odd"));
		assertTrue(new ReadDbc().openDbConn("org.postgresql.Driver", "jdbc:postgresql://localhost:5432/nosuchdb") == -1);
	}
}
