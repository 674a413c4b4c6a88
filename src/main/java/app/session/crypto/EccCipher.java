package app.session.crypto;

import android.content.Context;

import b.b.b.c_2;
import b.b.b.e_2;
import b.b.b.f_2;
import b.b.b.g.f;
import b.b.b.i;
import b.b.c.a.g;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.SecureRandom;

public final class EccCipher extends CipherProvider {
    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(EccCipher.class);
    private static EccCipher instance = null;
    private byte[] aesKey;
    private String sessionKey;
    private byte[] secretKey;

    private EccCipher() {
    }

    public static EccCipher create(Context context) throws IOException {
        if (EccCipher.instance == null) {
            EccCipher.instance = new EccCipher();
            InputStream inputStream = context.getAssets().open("key.ecc.secret");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer, 0, buffer.length);
            EccCipher.instance.secretKey = buffer;

            //---own key pair, its public point is the session key---
            // EC algorithm
            b.b.c.a.b_2 curve = new b.b.c.a.c(new BigInteger("115792089210356248762697446949407573530086143415290314195533631308867097853951"),
                    new BigInteger("115792089210356248762697446949407573530086143415290314195533631308867097853948"),
                    new BigInteger("41058363725152142129326129780047268409114441015993725554835256314039467401291"));
            // generate base point from two coordinates
            g basePoint = curve.a(new BigInteger("48439561293906451759052585252797914202762949526041747995844080717082404635286"),
                    new BigInteger("36134250956749795798585127919587881956611106672985015071877198253568414405109"));
            b.b.b.g.b_2 domainParams = new b.b.b.g.b_2(curve, basePoint,
                    new BigInteger("115792089210356248762697446949407573529996955224135760342422259061068512044369"));
            // for key pair generation

            b.b.b.d.a_2 keyGenerator = new b.b.b.d.a_2();
            b.b.b.g.c keyGenParams = new b.b.b.g.c(domainParams, new SecureRandom());
            keyGenerator.a(keyGenParams);
            b.b.b.b_2 keyPair = keyGenerator.a();
            // get public key of our pair
            f ourPublicKeyElement = (f) keyPair.a();
            g sharex= curve.a(ourPublicKeyElement.a().b().a(), ourPublicKeyElement.a().c().a());
            byte[] ByteArrayInput = b.b.d.a.a_2.a(sharex.e());
            String prk = new String(ByteArrayInput);
            EccCipher.instance.sessionKey = prk;

            //-------AESSecret----------
            f trustedCenterPublicKeyElement  = new f(curve.a(buffer), domainParams);
            f_2 priv = keyPair.b();
            byte[] secKey = new byte[16];
            c_2 agreementA = new b.b.b.a.a_2();
            agreementA.a(priv);
            byte[] agree = agreementA.b(trustedCenterPublicKeyElement).toByteArray();
            b.b.b.b.b_2 sha = new b.b.b.b.b_2();
            sha.a(agree,0, agree.length);
            byte[] sha1Agr=new byte[20];
            sha.a(sha1Agr);
            System.arraycopy(sha1Agr,0,secKey,0,secKey.length);
            EccCipher.instance.aesKey = secKey;
        }

        return EccCipher.instance;
    }

    private static byte[] process(e_2 cipher, byte[] input) {
        int outputSize = cipher.b(input.length);
        byte[] output = new byte[outputSize];
        int length = cipher.a(input, 0, input.length, output);

        try {
            length += cipher.a(output, length);
        } catch (i ex) {
            String message = "can not decrypt text:" + ex.getMessage();
            throw new RuntimeException("can not decrypt text: " + ex.getMessage());
        }

        byte[] result;
        if (length < outputSize) {
            result = new byte[length];
            System.arraycopy(output, 0, result, 0, length);
        } else {
            result = output;
        }

        return result;
    }

    public final String getSessionKey() {
        return this.sessionKey;
    }

    @Override
    public final String encrypt(String s) {
        byte[] data = this.aesKey;

        String encryptedData;
        try {
            byte[] bytes = s.getBytes("UTF-8");
            byte[] encrypted;
            if (bytes != null && bytes.length != 0) {
                b.b.b.f.c cc = new b.b.b.f.c(new b.b.b.e.a_2(new b.b.b.c.a_2()));
                cc.a(true, new b.b.b.g.g(data));
                encrypted = EccCipher.process(cc, bytes);
            } else {
                encrypted = new byte[0];
            }

            encryptedData = new String(b.b.d.a.a_2.a(encrypted));
        } catch (UnsupportedEncodingException e) {
            encryptedData = "UnsupportedEncodingException" + e.getMessage();
        }

        return encryptedData;
    }

    @Override
    public final String decrypt(byte[] b) {
        String s2 = null;
        return s2;
    }

    @Override
    public final byte[] decode(String crypted) {
        byte[] result = null;
        try {
            String message = "Provider msg to ByteAr length = " + crypted.length();
            byte[] key = this.aesKey;
            byte[] src = b.b.d.a.a_2.a(crypted);
            byte[] dst;
            if (src != null && src.length != 0) {
                e_2 cc = new b.b.b.f.c(new b.b.b.e.a_2(new b.b.b.c.a_2()));
                cc.a(false, new b.b.b.g.g(key));
                dst = process(cc, src);
            } else {
                dst = new byte[0];
            }
            result = dst;
        } catch (Exception e) {
        }
        return result;
    }
}
