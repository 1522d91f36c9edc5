/*
 * Stand-in for the VStarcam sound-wave Wi-Fi provisioning library (voice.encoder; credentials sent to
 * the camera as audio tones, no public artifact). Called members only, written from CameraWSDKConfig.
 * DataEncoder: the payload the tones carry: the MAC bytes as hex, then the password.
 */
package voice.encoder;

public class DataEncoder {
    public static String encodeMacWiFi(byte[] mac, String pwd) {
        StringBuilder sb = new StringBuilder();
        for (byte b : mac) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.append(pwd == null ? "" : pwd).toString();
    }
}
