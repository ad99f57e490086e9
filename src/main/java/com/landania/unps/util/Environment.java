/*
 * Process-wide cache for the platform certificate, the platform public key, and the merchant
 * private key and certificate. SM2Utils fills it on first use.
 */
package com.landania.unps.util;

import cfca.x509.certificate.X509Cert;

import java.security.PrivateKey;
import java.security.PublicKey;

public class Environment {

	public static X509Cert cmbcCert = null;
    public static PublicKey cmbcPubKey = null;
    public static PrivateKey custPriKey = null;
    public static X509Cert custCert = null;
}
