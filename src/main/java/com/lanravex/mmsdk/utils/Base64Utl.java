/*
 * Decodes Base64 text and turns the bytes into a String using the platform default charset.
 */
package com.lanravex.mmsdk.utils;

import android.util.Base64;

public class Base64Utl {

    public String decode(String data) {
        return new String(Base64.decode(data, Base64.DEFAULT));
    }

}
