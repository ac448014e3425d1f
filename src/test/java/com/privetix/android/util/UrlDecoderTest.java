package com.privetix.android.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UrlDecoderTest {

	@Test
	public void decodesPercentAndPercentUEscapesAndKeepsTheRest() {
		assertEquals("aAb", UrlDecoder.decode("a%41b"));
		assertEquals("中文 OK", UrlDecoder.decode("%u4E2D%u6587%20OK"));
		assertEquals("a+b", UrlDecoder.decode("a+b"));
		assertEquals("", UrlDecoder.decode(""));
	}
}
