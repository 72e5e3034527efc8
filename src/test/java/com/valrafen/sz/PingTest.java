/*
 * Checks that Ping.Ping runs a whole command line, answering "ok" when loopback replies and "err"
 * for a bad option or unknown command.
 */
package com.valrafen.sz;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.valrafen.sz.ajax.Ping;

/** Ping, on loopback only. */
public class PingTest {

	@Test
	public void answersOkForAReply() {
		assertEquals("ok", Ping.Ping("ping -c 1 -W 5 127.0.0.1"));
	}

	@Test
	public void answersErrWithoutAReply() {
		assertEquals("err", Ping.Ping("ping -c 1 --no-such-option 127.0.0.1"));
		assertEquals("err", Ping.Ping("no-such-command-here"));
	}
}
