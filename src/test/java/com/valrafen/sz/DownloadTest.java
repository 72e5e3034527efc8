/*
 * Runs a small HTTP server on a free loopback port for each test and saves a picture with
 * HttpClientUtil.Savephoto. The server returns fixed bytes at /pic.png and records the Referer it
 * receives; anything else gets 404. Each test writes under a fresh nanoTime folder, so runs don't
 * collide.
 */
package com.valrafen.sz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;
import com.valrafen.sz.util.HttpClientUtil;

/** Saving a picture from a URL, served from loopback. */
public class DownloadTest {

	private static final byte[] PICTURE = { (byte) 0x89, 'P', 'N', 'G', 0, 1, 2, 3 };
	private HttpServer server;
	private String referer;

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system pick a free port, which url() reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/pic.png", ex -> {
			referer = ex.getRequestHeaders().getFirst("Referer");
			ex.sendResponseHeaders(200, PICTURE.length);
			OutputStream out = ex.getResponseBody();
			out.write(PICTURE);
			out.close();
		});
		server.createContext("/", ex -> {
			ex.sendResponseHeaders(404, -1);
			ex.close();
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Test
	public void savesThePictureOnce() throws Exception {
		File file = new File("target/test-data/download/" + System.nanoTime() + "/pic.png");
		assertTrue(HttpClientUtil.Savephoto(url("/pic.png"), file.getPath()));
		assertArrayEquals(PICTURE, Files.readAllBytes(file.toPath()));
		assertEquals(url("/pic.png"), referer);
		// A second save to the same path returns false, so an existing file isn't written over.
		assertFalse(HttpClientUtil.Savephoto(url("/pic.png"), file.getPath()));
	}

	@Test
	public void aMissingPictureIsNotSaved() {
		File file = new File("target/test-data/download/" + System.nanoTime() + "/none.png");
		// A 404 answer yields false and leaves no file behind.
		assertFalse(HttpClientUtil.Savephoto(url("/none.png"), file.getPath()));
		assertFalse(file.exists());
	}
}
