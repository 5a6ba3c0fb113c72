/*
 * Turns a Serializable object into a String and back with Java object streams, mapping each byte
 * to one char.
 */
package com.mobvista.msdk.base.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象序列化与反序列化（ISO-8859-1字符串）
 */
public final class SerializeUtil {
    public static String serialize(final Object o) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(o);
            byte[] bits = baos.toByteArray();
            oos.flush();
            oos.close();
            // ISO-8859-1 maps byte values 0 to 255 one to one onto chars, so getBytes with the
            // same charset restores the exact bytes.
            return new String(bits, "ISO-8859-1");
        } catch (IOException e) {
            LogUtil.error("SerializeTools", "IOException", e);
        }
        // Reached on an IOException, for example an object that is not serializable.
        return "";
    }

    public static Object deserialize(String str) {
        try {
            // A null or damaged string throws here or in readObject and ends up returning null.
            byte[] bytes = str.getBytes("ISO-8859-1");
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            Object obj = ois.readObject();
            ois.close();
            bais.close();
            return obj;
        } catch (Exception e) {
            LogUtil.error("SerializeTools", "Exception", e);
        }
        return null;
    }
}
