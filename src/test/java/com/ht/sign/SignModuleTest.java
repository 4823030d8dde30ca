/*
 * Checks that the sign module's RSA encryption gives ciphertext that the matching private key
 * opens. It checks this once through a page-style module call driven by Start, and once directly
 * through Rsa.encord. decrypt undoes the encryption by base64-decoding the answer, decrypting it
 * block by block with PKCS#1 padding, and joining the plaintext as UTF-8. The first test reads the
 * first callback that Start recorded and takes originString from its JSON.
 */
package com.ht.sign;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.uzmap.pkg.Start;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class SignModuleTest {
    /** The private half of the key pair whose public half Rsa holds. */
    private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgSVQqTWAIhN9fX9mKHmQtAmluPVBF78Q0s/KN5DXt3Zz9iR3BAY+a3sKBxGdzVJapjNOOHsl0jBoh7B2XBET6AcswmK2w9hu90O7BV/xLu39g8+xn/3n0f3+gkMl6Opwe78CyVbDYdQf/zSi0MMmpWNgXkvsGWv6IicfyidhG8FqoN8Efq/SpIDSFQJnGGfxsZQgYsGwfx9sR6OI0hM+DirATFEbccPCGUMmJtSL26Sg0gTA30+Cv/35SGnA4DJ3Q40vYIgqzNrHnS7Uo+FNZw1bKj+dsCKyXVH62yeN9ibsRKI+Mtv47FgQwMpLl5vxb2kFDA06qK8yWIHqkWIAY/wSyoEiqT9Cw+lJAc+ySZCBHIHCBt/NEOhN0DWIirLOcuO0Rju2PfsTdREio2U2iBqchENjHtROICnXoZLFYe7tazurEcO5A6liWM5gIgTKsBRHDLaFWKoAL60D4kguZdL+biUdzJGjaNUS1coY1vKcnXHVAt6aDqEjVceujdXpsSRePZLDJYHkeyYI/Fw5vn8q8i4IdOIy/iHF6QhS/q9jJinpQRIKKBvdne4sxYc6qu/8ow1dihSdhLWmyQnwQi90ken0zQR/t1kwj5idMo0JdykBfAgOnEXGx8NkMTI9yA0FfeVq935OD+vjM6EfKNieEubUbBtQ11MNtAHKuN36M3a7WtFzdiPoT+iqPY5yfUOJ9YMJPk7zDDJZJgJ8kKOIr3dqglGc+NBh0/F3/QTctj5Cyo27SQ4e5OvCjmDvKnmy2X/8CNjlw4z3SfbxOGgI4TZblOQkHktzLk=";

    /**
     * Each 128 bytes of decoded ciphertext is opened as one RSA block on its own, so the loop
     * relies on the ciphertext being made of whole 128-byte blocks.
     */
    private static String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(PRIVATE_KEY, Base64.NO_WRAP))));
        byte[] data = Base64.decode(base64, Base64.NO_WRAP);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += 128) {
            out.write(cipher.doFinal(data, i, 128));
        }
        // The block plaintexts are joined as bytes before decoding, so a UTF-8 character split
        // across two blocks still decodes whole.
        return out.toString("UTF-8");
    }

    @Test
    public void stringEncryptingAnswersCiphertextThatThePrivateKeyOpens() throws Exception {
        Start start = new Start().launch();
        start.call("SignModule.stringEncrypting", "{\"originString\":\"userId=12&time=1700000000\"}");
        // Callback lines read "Module.method <json>", so cutting at the first '{' leaves just the
        // JSON answer.
        String line = start.callbacks.get(0);
        String enc = new JSONObject(line.substring(line.indexOf('{'))).getString("originString");
        assertEquals("userId=12&time=1700000000", decrypt(enc));
    }

    @Test
    public void longTextIsEncryptedInBlocks() throws Exception {
        // Each "签名" is 6 UTF-8 bytes, so 40 of them make 240 bytes, and with 150 more the text is
        // 390 bytes. That is more than one PKCS#1 block holds, so encord has to split the text,
        // and a split can land inside a Chinese character.
        String text = "签名".repeat(40) + "x".repeat(150);
        assertEquals(text, decrypt(com.ht.sign.rsa.Rsa.encord(text)));
        // Empty input has to come back as "": either no blocks at all or blocks that decrypt to
        // nothing pass this check.
        assertEquals("", decrypt(com.ht.sign.rsa.Rsa.encord("")));
    }
}
