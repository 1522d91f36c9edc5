/*
 * Holds int codes shared across the SDK: small selectors for account flows and language, one-byte
 * command codes, and a few codes above 0xFF. The groups reuse values: REGISTER and CHANGEUSERPASS
 * are both 0, and FORGRT and CHANGEUSERINFO are both 1. A code only has meaning within the group
 * the receiving code expects.
 */
package com.prirolia.sdk.param;

public class ParamType {

    /**
     * FORGRT, REGISTER and the two SETPASSWORD codes together cover 0 to 3, though not in file
     * order.
     */
    public final static int FORGRT = 1;
    public final static int REGISTER = 0;
    public final static int SETPASSWORDSMS = 2;

    public final static int SETPASSWORDEMAIL = 3;
    public final static int CHANGEUSERPASS = 0;
    public final static int CHANGEUSERINFO = 1;
    public final static int LanguageCh = 0;
    public final static int LanguageEn = 1;
    /**
     * Every command code from here to CMD3D is odd, and each suffix matches its hex value.
     */
    public final static int CMD01 = 0x01;
    public final static int CMD03 = 0x03;
    public final static int CMD05 = 0x05;
    public final static int CMD07 = 0x07;
    public final static int CMD09 = 0x09;
    public final static int CMD0B = 0x0B;
    public final static int CMD0D = 0x0D;
    public final static int CMD0F = 0x0F;
    public final static int CMD11 = 0x11;
    public final static int CMD13 = 0x13;
    public final static int CMD15 = 0x15;
    public final static int CMD17 = 0x17;
    public final static int CMD19 = 0x19;
    public final static int CMD21 = 0x21;
    public final static int CMD23 = 0x23;
    public final static int CMD25 = 0x25;
    public final static int CMD27 = 0x27;
    public final static int CMD29 = 0x29;
    public final static int CMD2B = 0x2B;
    public final static int CMD2D = 0x2D;
    public final static int CMD2F = 0x2F;
    public final static int CMD31 = 0x31;
    public final static int CMD33 = 0x33;
    public final static int CMD35 = 0x35;
    public final static int CMD37 = 0x37;
    public final static int CMD39 = 0x39;
    public final static int CMD3B = 0x3B;
    public final static int CMD3D = 0x3D;
    public final static int CMD45 = 0x45;


    public final static int CMD47 = 0x47;
    public final static int CMD49 = 0x49;
    public final static int CMD4B = 0x4B;
    public final static int CMD4D = 0x4D;
    public final static int CMD4F = 0x4F;
    public final static int CMD51 = 0x51;
    public final static int CMD5F = 0x5F;
    public final static int CMD61 = 0x61;
    public final static int CMD65 = 0x65;
    public final static int CMD67 = 0x67;
    /**
     * The CMD69 variants take the consecutive values 0x69 to 0x6D, so only CMD69L equals the value
     * in its name.
     */
    public final static int CMD69L = 0x69;
    public final static int CMD69A = 0x6A;
    public final static int CMD69M = 0x6B;
    public final static int CMD69D = 0x6C;
    public final static int CMD69S = 0x6D;
    /**
     * The CMD7B variants run from 0x7B to 0x7F, and CMD7F below holds 0x80, so it does not share a
     * value with CMD7BP.
     */
    public final static int CMD7BL = 0x7b;
    public final static int CMD7BA = 0x7c;
    public final static int CMD7BM = 0X7D;
    public final static int CMD7BD = 0X7E;
    public final static int CMD7BP = 0X7F;
    public final static int CMD7F = 0x80;
    public final static int CMD81 = 0x81;
    public final static int CMD83 = 0x83;
    public final static int CMD85 = 0x85;
    public final static int CMD87 = 0x87;
    public final static int CMD8D = 0X8D;
    public final static int CMDFF = 0XFF;
    public final static int CMDFC = 0XFC;
    /**
     * These four codes start at 0x100, above any value one byte can hold, so none equals a
     * one-byte command code.
     */
    public static final int CMDDropped = 0x100;
    public static final int CMDCenterIdentity = 0x101;
    public static final int CMDCONNECTERROR = 0x102;
    public static final int CMDLANCONNECTCLOSE = 0x103;

}
