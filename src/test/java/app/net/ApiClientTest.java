package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import com.synevia.calbetec.beans.net.ResBase;

import org.junit.Test;

import java.security.KeyPairGenerator;

import app.sync.EmailApi;
import stubserver.StubServer;
import testutil.AppRun;

/** The interceptor's wire protocol: encrypted, signed requests; replies decrypted and checked against the server key. */
public class ApiClientTest extends AppRun {

    @Test
    public void repliesAreDecryptedAndOnlyTrustedWhenSignedByTheServerKey() throws Exception {
        launch();
        // The stand-in reads the fields only from a request encrypted to its key and signed.
        ResBase reply = new EmailApi().checkEmailCode("nobody@example.com", "123456", "no-such-code").blockingFirst();
        assertFalse(reply.isSuccess());
        assertEquals(StubServer.WRONG_CODE, reply.getCode());

        String key = ApiClient.serverKey;
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        ApiClient.serverKey = Base64.encodeToString(gen.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
        try {
            ResBase untrusted = new EmailApi().checkEmailCode("nobody@example.com", "123456", "no-such-code").blockingFirst();
            assertEquals(0, untrusted.getCode());
            assertNull(untrusted.getMessage());
        } finally {
            ApiClient.serverKey = key;
        }
    }
}
