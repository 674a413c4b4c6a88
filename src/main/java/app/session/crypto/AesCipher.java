package app.session.crypto;

import b.b.b.c.d;
import b.b.b.e_2;
import b.b.b.g.g;
import b.b.b.g.j;
import b.b.b.i;

public final class AesCipher extends CipherProvider {

    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(AesCipher.class);

    private static j keyParams = null;

    private byte[] key;

    private AesCipher() {
    }

    private static byte[] process(e_2 cipher, byte[] input) throws i {
        int outputSize = cipher.b(input.length);
        byte[] output = new byte[outputSize];
        int length = cipher.a(input, 0, input.length, output);
        length += cipher.a(output, length);

        byte[] result;
        if (length < outputSize) {
            result = new byte[length];
            System.arraycopy(output, 0, result, 0, length);
        } else {
            result = output;
        }

        return result;
    }

    public static byte[] base64Encode(byte[] byteArray) {
        return b.b.d.a.a_2.a(byteArray);
    }

    @Override
    public final String encrypt(String s) {

        try {
            byte[] data = this.key;
            byte[] bytes = s.getBytes();
            byte[] encrypted;
            if (bytes != null && bytes.length != 0) {
                b.b.b.f.c cc = new b.b.b.f.c(new b.b.b.e.a_2(new b.b.b.c.b_2()));
                cc.a(true, new g(data));
                encrypted = process(cc, bytes);
            } else {
                encrypted = new byte[0];
            }
            s = new String(b.b.d.a.a_2.a(encrypted));
        } catch (Throwable t) {
            s = null;
        }

        return s;
    }

    @Override
    public final String decrypt(byte[] data) {
        String s1 = null;
        try {
            b.b.b.a_2 engine = new d();
            engine.a(keyParams);
            s1 = new String(b.b.d.a.a_2.a(engine.a(data, data.length)));
        } catch (Throwable t) {
        }
        return s1;
    }

    public final byte[] getKey() {
        return this.key;
    }

    @Override
    public final byte[] decode(String msg) {

        byte[] result = null;
        try {
            byte[] src = b.b.d.a.a_2.a(msg);
            byte[] key = this.key;
            byte[] dst;
            if (src != null && src.length != 0) {
                e_2 cc = new b.b.b.f.c(new b.b.b.e.a_2(new b.b.b.c.b_2()));
                cc.a(false, new g(key));
                dst = process(cc, src);
            } else {
                dst = new byte[0];
            }
            result = dst;
        } catch (Throwable t) {
        }
        return result;
    }

}
