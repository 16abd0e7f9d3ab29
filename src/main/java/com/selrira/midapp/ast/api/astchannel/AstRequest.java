/*
 * Describes one outgoing HTTP request, held in final fields and made through the nested Builder.
 * Callers set URL, method, header lines, body, timeout and optional basic credentials on a Builder
 * and call build. build rejects nulls, copies the state into a new request, and then throws unless
 * the URL uses https, no header line starts with a cookie name or ends in CR or LF, and a GET has
 * an empty body. Builder(AstRequest) seeds a builder from an existing request, and equals and
 * hashCode cover all five fields, the body by content.
 */
package com.selrira.midapp.ast.api.astchannel;

import app.bridge.AppLogger;

import android.util.Base64;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AstRequest {

    private static final String TAG = AppLogger.tagFor(AstRequest.class);
    
    /** list of http header fields */
    private final List<String> header;
    /** data to send to the server */
    private final byte[] sendData;
    private final String url;
    /** http method to access the server */
    private final AstHttpMethod httpMethod;
    /** time to wait before the connection with the server is cancelled */
    private final int timeout;
    
    /**
     * Only build calls this, after its null checks, so builder.header and builder.transferData are
     * non-null here. Both are copied, so later changes to the caller's own list or array do not
     * reach the request.
     */
    private AstRequest(Builder builder) {
        this.url = builder.url;
        this.timeout = builder.timeout;
        this.httpMethod = builder.httpMethod;
        this.header = new LinkedList<String>();
        for (String headerItem: builder.header) {
            header.add(headerItem);
        }
        // The header is added only when both name and password are set. E.g. "user" and "pw" give
        // "Authorization: Basic " plus the Base64 of "user:pw", and that line then goes through
        // build's header checks like any other.
        if (builder.httpAuthPassword != null && builder.httpAuthUsername != null) {
            String userNamePassword = builder.httpAuthUsername + ':' + new String(builder.httpAuthPassword);
            // The encoded credentials hold no line break that would split the header line.
            header.add("Authorization: Basic " + new String(Base64.encode(userNamePassword.getBytes(), Base64.NO_WRAP)));
        }
        
        this.sendData = new byte[builder.transferData.length];
        
        System.arraycopy(builder.transferData, 0, this.sendData, 0, builder.transferData.length);

        
    }
    
    
    /**
     * Header lists are compared in order, so the same lines in another order make two requests
     * unequal; a null or non-AstRequest argument gives false.
     */
    @Override
	public boolean equals(Object obj) {
		if (obj instanceof AstRequest == false) {
			return false;
		}
		
		AstRequest that = (AstRequest) obj;
		
		return this.url.equals(that.url) && Arrays.equals(sendData, that.sendData)
		        && header.equals(that.header) && timeout == that.timeout && httpMethod == that.httpMethod;
	}
    /**
     * Returns the list the request itself holds, so changes through it alter this request, its
     * header map, equals and hashCode.
     */
    public List<String> getHeader() {
        return header;
    }
    
    /**
     * Splits each line at its first colon and trims only the value: "Accept:  text/html" maps
     * "Accept" to "text/html". A later line with the same name replaces an earlier one. A line
     * without a colon makes indexOf return -1, so substring throws.
     */
    public Map<String, String> getHeaderMap() {
        
        Map<String,String> headerMap = new HashMap<String, String>();
        
        for (String line: header) {
            String name = line.substring(0, line.indexOf(':', 0));
            String value = line.substring((line.indexOf(':', 0) + 1), line.length()).trim();
            headerMap.put(name, value);
        }
        
        return headerMap;
    }
    
    public AstHttpMethod getHttpMethod() {
        return httpMethod;
    }
    
    public byte[] getSendData() {
        return sendData;
    }
    
    public int getTimeout() {
        return timeout;
    }
    
    public String getUrl() {
        return url;
    }
    
    @Override
    public int hashCode() {
    	int result = 17;
    	result = 31 * result + url.hashCode();
    	result = 31 * result + Arrays.hashCode(sendData);
    	result = 31 * result + timeout;
    	result = 31 * result + header.hashCode();
    	result = 31 * result + httpMethod.hashCode();
    	return result;
    }
    
    /**
     * Defaults are timeout 0, empty body, empty header list, GET and no credentials; each setter
     * returns this so calls chain.
     */
    public static class Builder {
        private int timeout = 0;
        private byte[] transferData = new byte[0];
        private List<String> header = new LinkedList<String>();
        private AstHttpMethod httpMethod = AstHttpMethod.GET;
        private String httpAuthUsername = null;
        private char[] httpAuthPassword = null;
        private final String url;
        
        /**
         * Copies everything but the credentials; an Authorization line the source already has sits
         * in its header list and carries over that way.
         */
        public Builder(AstRequest request) {
            if (request == null) {
                AppLogger.LOG.tag(TAG).message(10742).log();
                throw new NullPointerException("AstRequest must not be null");
            }
            this.url = request.getUrl();
            this.transferData = request.getSendData();
            this.timeout = request.getTimeout();
            this.header = request.getHeader();
            this.httpMethod = request.getHttpMethod();
        }
        
        public Builder(String url) {
        	this.url = url;
        }
        
        public Builder basicAuth(String username, char[] password) {
            httpAuthUsername = username;
            httpAuthPassword = password;
            return this;
        }
        
        /**
         * The first failed check is logged and thrown: NullPointerException for a null field, then
         * InvalidParameterException for URL, headers and body.
         */
        public AstRequest build() {

            if (url == null){
                AppLogger.LOG.tag(TAG).message(10743).log();
                throw new NullPointerException("URL must not be null");
            }
            if (header == null){
                AppLogger.LOG.tag(TAG).message(10744).log();
                throw new NullPointerException("header must not be null");
            }
            if (httpMethod == null){
                AppLogger.LOG.tag(TAG).message(10745).log();
                throw new NullPointerException("httpMethod must not be null");
            }
            if (transferData == null){
                AppLogger.LOG.tag(TAG).message(10746).log();
                throw new NullPointerException("sendData must not be null");
            }
            
            // Because the request is built first, the header checks below also cover the
            // Authorization line the constructor adds.
            AstRequest request = new AstRequest(this);
    
            try {
                URL requestUrl = new URL(request.getUrl());
                // A URL with scheme http is rejected here; text with no scheme fails to parse and
                // lands in the catch below.
                if (!requestUrl.getProtocol().equals("https")){
                    AppLogger.LOG.tag(TAG).message(10747).log();
                    throw new InvalidParameterException("URL protocol must be https");
                }
            }
            catch (MalformedURLException e) {
                AppLogger.LOG.tag(TAG).message(10748).log();
                throw new InvalidParameterException("Malformed URL");
            }
            
            for (String str: request.getHeader()) {
                    // The prefix tests are case-sensitive: "cookie: a" passes, while "Cookie: a"
                    // is rejected.
                    if (str.startsWith("Set-Cookie") || str.startsWith("Cookie") || str.startsWith("Set-Cookie2")) {
                    	AppLogger.LOG.tag(TAG).message(10749).log();
                        throw new InvalidParameterException("No cookie header allowed");
                    }
                    
                    if (str.endsWith("\n") || str.endsWith("\r")) {
                    	AppLogger.LOG.tag(TAG).message(10750).arg(str).log();
                        throw new InvalidParameterException("CR or LF at end of header" + " " + str + "found");
                    }
            }
            // Other methods may carry a body; only a GET with a non-empty one is refused.
            if (request.httpMethod == AstHttpMethod.GET && request.getSendData().length != 0) {
            	AppLogger.LOG.tag(TAG).message(10751).log();
            	throw new InvalidParameterException("GET does not allow to post data");
            }
            
            return request;
        }

        /**
         * Stores the caller's list itself; build copies it, and a null list makes build throw.
         */
        public Builder header(List<String> header) {
            this.header = header;
            return this;
        }

        	/**
        	 * Turns each entry into "name: value", in the map's iteration order. A null map sets
        	 * the header to null, so build then throws NullPointerException.
        	 */
        	public Builder headerMap(Map<String, String> headerMap) {
            if (headerMap == null) {
                this.header = null;
            }
            else {
        		this.header = new LinkedList<String>();
                for (Map.Entry<String, String> entry: headerMap.entrySet()) {
                    this.header.add(entry.getKey() + ": " + entry.getValue());
                }
            }
            return this;
        }
        
        public Builder httpMethod(AstHttpMethod httpMethod) {
            this.httpMethod = httpMethod;
            return this;
        }
        
        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }
        
        public Builder transferData(byte[] transferData) {
            this.transferData = transferData;
            return this;
        }
    }
}
