/*
 * Decrypts byte arrays with AES in ECB mode without padding, through the BouncyCastle provider
 * that the constructor registers. On failure, doDecrypt returns null and records the reason for
 * getErrorMessage.
 */
package com.telrivan.vajirvudh.reder;

import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class BFriendCryptoHandler
{
    private String errorMessage = "";
    private byte[] keybytes;
    private byte[] ivbytes;
    private String keybytes1;
    private String ivbytes1;

    public BFriendCryptoHandler(byte[] key,byte[] iv){
        keybytes = key;
        ivbytes = iv;
        Security.addProvider(new BouncyCastleProvider());
    }

    public byte[] doDecrypt(byte[] input){
        SecretKeySpec newKey = new SecretKeySpec(keybytes , "AES");
        Cipher cipher = null;
        try {
            // With NoPadding, the input length must be a multiple of the 16-byte AES block;
            // otherwise doFinal throws and null is returned.
            cipher = Cipher.getInstance("AES/ECB/NoPadding", "BC");
            cipher.init(Cipher.DECRYPT_MODE, newKey);
            return cipher.doFinal(input);
        } catch (Exception e) {
            e.printStackTrace();
            this.errorMessage = "Error! " + e.getMessage();
        }
        return null;
    }

    public String getErrorMessage(){
        return this.errorMessage;
    }

}
