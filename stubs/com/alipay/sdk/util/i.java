// Stand-in for Alipay SDK's obfuscated utilities (com.alipay.sdk.util.i): url check, user-agent suffix,
// an installed app's signing certificate and that certificate's RSA modulus in hex.
package com.alipay.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

public class i {

    /** An installed app's signing certificate (DER bytes). */
    public static class a_2 {
        public final byte[] a;

        a_2(byte[] certificate) {
            this.a = certificate;
        }
    }

    /** Whether the url is an http(s) url the web view may load. */
    public static boolean b(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /** The suffix added to the web view's user agent. */
    public static String c(Context context) {
        return " (" + context.getPackageName() + ")";
    }

    /** The signing certificate of the installed app, or null when it is not installed. */
    public static a_2 a(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            return new a_2(info.signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The RSA modulus in hex of the certificate, or null when it has none. */
    public static String a(byte[] certificate) {
        try {
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(certificate));
            PublicKey key = cert.getPublicKey();
            if (key instanceof RSAPublicKey) {
                return ((RSAPublicKey) key).getModulus().toString(16);
            }
        } catch (Exception e) {
        }
        return null;
    }
}
