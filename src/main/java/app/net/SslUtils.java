/*
 * Supplies the TLS pieces for the API client. The socket factory's trust manager checks the
 * validity dates of the leaf certificate and then hands chain validation to the platform's default
 * trust manager. The hostname verifier accepts a host only if it is in a fixed list and also
 * passes the platform's default hostname check.
 */
package app.net;

import android.text.TextUtils;

import calbetec.util.Logger;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {
    /**
     * Matched by exact string, so a subdomain that is not listed is rejected.
     */
    public static String[] trustedHosts={"ulogs.umengcloud.com", "www.appservice.example", "api.partner-host.example", "app.appservice.example", "workpublicdata.oss-cn-hangzhou.aliyuncs.com", "www.appservice-cn.example"};
    public static String[] getTrustedHosts()
    {
        return trustedHosts;
    }

    /**
     * HostnameVerifier: 验证服务器是否可信
     */
    public final static HostnameVerifier createHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                //根据实际情况验证，如果信任就返回true，否则返回false。
                Logger.logMessage("主机验证:" + hostname);
                // An empty or null hostname is rejected before the list is consulted.
                if(TextUtils.isEmpty(hostname))
                    return false;
                // Both conditions must hold: listed hosts still need a certificate matching the
                // name.
                return Arrays.asList(getTrustedHosts()).contains(hostname)
                        && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }

    public static SSLSocketFactory createSslSocketFactory() {
        //创建SSLContext
        try{
            // Initialized with no key managers, so the client presents no certificate of its own.
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, createTrustManagers(),
                    new SecureRandom());
            //获取SSLSocketFactory对象
            SSLSocketFactory ssfFactory = sslContext.getSocketFactory();
            return ssfFactory;
        }catch ( Exception e)
        {
            // Wraps the checked exception so ApiClient can call this inline in its builder chain.
            throw new RuntimeException(e);
        }
    }

    public static TrustManager[] createTrustManagers()
    {
        return new TrustManager[] { new X509TrustManager() {
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }

            public void checkClientTrusted(
                    X509Certificate[] certs, String authType) {
            }

            public void checkServerTrusted(
                    X509Certificate[] certs, String authType) throws CertificateException {
                if(certs != null && certs.length != 0)
                {
                    Logger.logMessage("证书验证ss-0");
                    X509Certificate cert = certs[0];
                    // Throws if the current time falls outside the notBefore to notAfter range of
                    // the leaf certificate.
                    cert.checkValidity();
                    //校验证书链是否由系统信任的 CA 签发
                    checkTrustedBySystem(certs, authType);
                    Logger.logMessage("证书验证ss-1");
                }
            }
        } };
    }

    private static void checkTrustedBySystem(X509Certificate[] certs, String authType) throws CertificateException
    {
        TrustManager[] systemManagers;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default CA store.
            factory.init((KeyStore) null);
            systemManagers = factory.getTrustManagers();
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new CertificateException(e);
        }
        // The first X509TrustManager found decides the result; if the factory returns none, the
        // certificate is rejected below.
        for (TrustManager manager : systemManagers) {
            if (manager instanceof X509TrustManager) {
                ((X509TrustManager) manager).checkServerTrusted(certs, authType);
                return;
            }
        }
        throw new CertificateException("No system X509TrustManager");
    }
}
