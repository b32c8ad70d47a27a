/*
 * Implements JSch's RSA signature interface on top of the JCA, using SHA1withRSA. Callers must
 * call init first, then setPubKey to verify or setPrvKey to sign, then feed data through update
 * before calling sign or verify. Both key setters work on the one shared Signature and put it into
 * verify or sign mode. verify also accepts a signature wrapped in a length-prefixed blob and
 * unwraps it first.
 */
package com.jcraft.jsch.jce;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

@MpaasClassInfo(BundleName = "iotsdk-base-command", ExportJarName = "unknown", Level = "base-component", Product = "IoTSDK-Base")
public class SignatureRSA implements com.jcraft.jsch.SignatureRSA{
  java.security.Signature signature;
  KeyFactory keyFactory;

  public SignatureRSA(){
    super();
  }
  public void init() throws Exception{
    signature=java.security.Signature.getInstance("SHA1withRSA");
    keyFactory = KeyFactory.getInstance("RSA");
  }
  public void setPubKey(byte[] e, byte[] n) throws Exception{
    // RSAPublicKeySpec takes the modulus first, so n comes before e; BigInteger reads each array
    // as big-endian two's complement, so a leading byte of 0x80 or more gives a negative value.
    RSAPublicKeySpec rsaPubKeySpec = 
    new RSAPublicKeySpec(new BigInteger(n), new BigInteger(e));

    PublicKey pubKey = keyFactory.generatePublic(rsaPubKeySpec);
    signature.initVerify(pubKey);
  }
  public void setPrvKey(byte[] d, byte[] n) throws Exception{
    RSAPrivateKeySpec rsaPrivKeySpec = 
        new RSAPrivateKeySpec(new BigInteger(n), new BigInteger(d));
    PrivateKey privKey = keyFactory.generatePrivate(rsaPrivKeySpec);
    signature.initSign(privKey);
  }
  public byte[] sign() throws Exception{
    return signature.sign();
  }
  public void update(byte[] H) throws Exception{
    signature.update(H);
  }
  public boolean verify(byte[] sig) throws Exception{
    int i, j;
    // A wrapped blob holds a length-prefixed header followed by the length-prefixed signature
    if(sig.length>=4 && sig[0]==0 && sig[1]==0 && sig[2]==0){
      i=((sig[0]<<24)&0xff000000)|((sig[1]<<16)&0x00ff0000)|
        ((sig[2]<<8)&0x0000ff00)|((sig[3])&0x000000ff);
      // Header length i must leave room for its own 4-byte prefix, the header and the 4-byte
      // signature length, so 4 + i + 4 may not exceed sig.length.
      if(i<0 || i>sig.length-8){
        return false;
      }
      j=4+i;
      i=((sig[j++]<<24)&0xff000000)|((sig[j++]<<16)&0x00ff0000)|
        ((sig[j++]<<8)&0x0000ff00)|((sig[j++])&0x000000ff);
      // Example: with a 20-byte array and a header length of 7, j reaches 15 after reading the
      // second length, which may then be at most 5; any bytes after the signature are ignored.
      if(i<0 || i>sig.length-j){
        return false;
      }
      byte[] tmp=new byte[i];
      System.arraycopy(sig, j, tmp, 0, i);
      sig=tmp;
    }
    return signature.verify(sig);
  }
}
