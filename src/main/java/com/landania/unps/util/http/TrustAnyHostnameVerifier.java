/*
 * Hostname checks go straight to the platform's default HttpsURLConnection verifier, captured once
 * at class load, so this verifier accepts exactly the hosts that default accepts.
 */
package com.landania.unps.util.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TrustAnyHostnameVerifier implements HostnameVerifier {  
	  
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {  
        return PLATFORM_VERIFIER.verify(hostname, session);  
    }  
}
