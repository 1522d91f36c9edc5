package com.prirolia.ble;

import com.prirolia.sdk.interf.PublicControl;
import com.prirolia.sdk.tool.Tool_TypeTranslated;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * One device command sent as a Bluetooth LE broadcast. Its bytes are: the device type (one
 * byte), the length of the device id, the id (its bytes when it is hex, else UTF-8), then the
 * device data (hex) as bytes. Built with {@link Builder} and sent through BleBroadcastManager.
 */
public class BleBroadcastCMD {

	private final String sn;
	private final String type;
	private final String devdata;

	private BleBroadcastCMD(Builder builder) {
		this.sn = builder.sn == null ? "" : builder.sn;
		this.type = builder.type == null ? "00" : builder.type;
		this.devdata = builder.devdata == null ? "" : builder.devdata;
	}

	public String getSn() {
		return sn;
	}

	public String getType() {
		return type;
	}

	public String getDevdata() {
		return devdata;
	}

	public byte[] toBytes() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(Integer.parseInt(type, 16) & 0xFF);
		byte[] id = isHex(sn) ? bytes(sn) : sn.getBytes(Charset.forName("UTF-8"));
		out.write(id.length);
		out.write(id, 0, id.length);
		String data = devdata.length() % 2 == 0 ? devdata : devdata + "0";
		byte[] bytes = bytes(data);
		out.write(bytes, 0, bytes.length);
		return out.toByteArray();
	}

	private static byte[] bytes(String hex) {
		byte[] bytes = Tool_TypeTranslated.hexString2Bytes(hex);
		return bytes == null ? new byte[0] : bytes;
	}

	private static boolean isHex(String value) {
		return value.length() % 2 == 0 && value.matches("[0-9A-Fa-f]*");
	}

	public static class Builder {
		private String sn;
		private String type;
		private String devdata;

		/**
		 * @param sn   the device id ("" for a command to any gateway in reach)
		 * @param type the device type in two hex digits
		 */
		public Builder devId(String sn, String type) {
			this.sn = sn;
			this.type = type;
			return this;
		}

		public Builder devdata(String devdata) {
			this.devdata = devdata;
			return this;
		}

		/**
		 * Gateway network setting: "C1" + mac, ssid, password and server host (each a string as
		 * PublicControl encodes it) + the server port.
		 */
		public Builder devdata_gateway_config(String mac, String ssid, String pwd, String host, int port) {
			this.devdata = "C1" + PublicControl.s(mac) + PublicControl.s(ssid) + PublicControl.s(pwd)
					+ PublicControl.s(host) + PublicControl.n(port);
			return this;
		}

		/**
		 * Gateway replacement: "C2" + the old and the new gateway mac.
		 */
		public Builder devdata_gateway_copy(String oldMac, String newMac) {
			this.devdata = "C2" + PublicControl.s(oldMac) + PublicControl.s(newMac);
			return this;
		}

		public BleBroadcastCMD build() {
			return new BleBroadcastCMD(this);
		}

		public void send() {
			BleBroadcastManager.getInstance().send(build());
		}
	}
}
