package com.tornerel.tax.http;

import com.tornerel.tax.crypto.Crypto;
import com.tornerel.tax.log.LogUtil;
import com.tornerel.tax.util.Checks;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Helpers for opening {@link HttpURLConnection}s to normalized URLs.
 */
public abstract class SafeHttpConnection extends HttpURLConnection {
	
	/**
	 * Opens a new {@link HttpURLConnection} to the specified URL after
	 * normalizing it, with fixed connect and read timeouts.
	 * 
	 * @param url
	 *            URL to open a connection.
	 * 
	 * @return the new {@link HttpURLConnection}.
	 * @throws IOException
	 */
	public static HttpURLConnection openConnection2(String url) throws IOException {
		Checks.checkUrl(url);
		if (isMalformed(url)) {
			throw new IllegalArgumentException(Crypto.decrypt(new byte[] {}, new byte[] {}) + url);
		}

		String normalized = url;
		try {
			normalized = SafeHttpConnection.normalizeUrl(url);
		} catch (Exception e) {
		}
		
		HttpURLConnection connection = (HttpURLConnection) new URL(normalized).openConnection();
		connection.setRequestProperty(Crypto.decrypt(new byte[] {}, new byte[] {}), System.getProperty(Crypto.decrypt(new byte[] {}, new byte[] { -43, 104 })));
		connection.setConnectTimeout(1 * 20 * 1000);
		connection.setReadTimeout(1 * 20 * 1000);
		return connection;
		
	}
	
	/**
	 * Rebuilds a URL that {@link URI} cannot parse from its parts, so that
	 * illegal characters get escaped.
	 * 
	 * @param url
	 *            URL to normalize.
	 * 
	 * @return the normalized URL
	 * @throws Exception
	 */
	public static String normalizeUrl(String url) throws Exception {
		Checks.checkUrl(url);
		if (isMalformed(url)) {
			throw new UnsupportedEncodingException(Crypto.decrypt(new byte[] {}, new byte[] { -83, -51 }) + url);
		}

		URI uri = null;
		boolean needsEncoding = true;
		
		try {
			uri = new URI(url);
			needsEncoding = false;
		} catch (URISyntaxException e) {
		}
		
		if (needsEncoding) {
	        try {
				URL parsedUrl = new URL(url);
		        String scheme = parsedUrl.getProtocol( );          
		        String userInfo = parsedUrl.getUserInfo( );        
		        String host = parsedUrl.getHost( );                
		        int port = parsedUrl.getPort( );                   
		        String path = parsedUrl.getPath( );                
		        String query = parsedUrl.getQuery( );              
		        String fragment = parsedUrl.getRef( );        
		        uri = new URI(scheme, userInfo, host, port, path, query, fragment);
			} catch (Exception e2) {
				LogUtil.v(Crypto.decrypt(new byte[] {}, new byte[] {}), Crypto.decrypt(new byte[] {}, new byte[] { 6, 110 }) + url);
				throw e2;
			}
		} else {
			uri = new URI(url);
		}
		
		return uri.toURL().toString();
	}
	
	public static boolean isMalformed(String url) {
		try {
			URLDecoder.decode(url, Crypto.decrypt(new byte[] {}, new byte[] { 12, 51 }));
		} catch (UnsupportedEncodingException e) {
			LogUtil.v(Crypto.decrypt(new byte[] {}, new byte[] { -76, 62 }), Crypto.decrypt(new byte[] {}, new byte[] {}) + url);
			return true;
		}
		return false;
	}
	
	protected SafeHttpConnection() {
		super(null);
	}
}
