/*
 * Builds and reads framed byte messages: a two-byte 0xFF header, a version byte, a one-byte total
 * length, a 2-byte serial number, a 4-byte signature, then the body, whose first byte picks the
 * message type. encode fills these fields through the private writers and signs last, because the
 * signature sums every byte it can see. parse and parseResponse check the header and version,
 * split the fields back out and hand the body to the type chosen by its command byte. getInstance
 * hands out one shared instance, which keeps no other state.
 */
package com.prirolia.server.protocol;

import com.prirolia.protocol.exception.ErrorCode;
import com.prirolia.protocol.exception.ProtocolException;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.util.ByteUtil;
import com.prirolia.server.protocol.message.Message2;
import com.prirolia.server.protocol.message.Response;
import com.prirolia.server.protocol.message.Reply;
import com.prirolia.server.protocol.message.request.AlarmRequest;
import com.prirolia.server.protocol.message.request.ConfigRequest;
import com.prirolia.server.protocol.message.request.ControlRequest;
import com.prirolia.server.protocol.message.request.DataRequest;
import com.prirolia.server.protocol.message.request.QueryRequest;
import com.prirolia.server.protocol.message.request.SceneRequest;
import com.prirolia.server.protocol.message.request.StatusRequest;
import com.prirolia.server.protocol.message.request.SyncRequest;
import com.prirolia.server.protocol.message.request.TimerRequest;
import com.prirolia.server.protocol.message.reply.Ack;
import com.prirolia.server.protocol.message.reply.EventReport;
import com.prirolia.server.protocol.message.reply.Heartbeat;
import com.prirolia.server.protocol.message.reply.Notice;
import com.prirolia.server.protocol.message.reply.StatusReport;
import com.prirolia.server.protocol.message.reply.SyncReply;
import lombok.SneakyThrows;

/**
 * Provide encode and decode protocol functionality
 *
 */
public class ProtocolCodec {

    private static ProtocolCodec instance;
    
    /**
     * The instance is created on the first call; synchronized so two threads arriving together
     * cannot each build one.
     */
    public synchronized static ProtocolCodec getInstance() {
    	if (instance == null) {
    		instance = new ProtocolCodec();
    	}
    	
    	return instance;
    }
    
    /**
	 * Write header to message
	 * 
	 * @param msg
	 */
	private void writeHeader(byte[] msg) {
		// header
		msg[0] = (byte)0xFF;
		// Both header bytes become 0xFF, which isValid requires on the way back in.
		msg[1] = msg[0];
	}
	
	
	/**
	 * Write message body
	 */
	private void writeBody(byte[] msg, byte[] body) {
		// The body starts at offset 10, after the fixed fields, so msg must hold at least 10 +
		// body.length bytes, as encode allocates.
		for (int i = 0; i < body.length; i++) {
			msg[i + 10] = body[i];
		}
	}
	
	
	
	
	/**
	 * Parse bytes to message object
	 * 
	 * @param data
	 * @return A model instance for bytes
	 * @throws IndexOutOfBoundsException
	 */
	@SuppressWarnings("Duplicates")
	@SneakyThrows
    public Response parse(byte[] data) {
		// isValid checks only for null, a minimum of ten bytes and the 0xFF header.
		if (!isValid(data)) {
			if (LogUtil.debug(4)) {
				LogUtil.log("Data is illeage, ignore!", 4);
			}
			if (LogUtil.debug(1)) {
				LogUtil.log("Ignored data is: \n" + ByteUtil.toHex(data), 1);
			}
			
			throw new ProtocolException(-1, ErrorCode.getMessage(-1));
		}
		
		// check version
		byte version = data[2];
		// Only version 0 is accepted, which is the only version encode writes.
		if (version != 0) {
			if (LogUtil.debug(4)) {
				LogUtil.log("Error version, ignore!", 4);
			}
			if (LogUtil.debug(1)) {
				LogUtil.log("Ignored data is: \n" + ByteUtil.toHex(data), 1);
			}

			throw new ProtocolException(-5, ErrorCode.getMessage(-5));
		}
		// sn
		byte[] sn = new byte[2];
		// The serial number is read from offsets 4–5 and the signature bytes from 6–9, passed on
		// as received.
		System.arraycopy(data, 4, sn, 0, sn.length);
		// key
		byte[] key = new byte[4];
		System.arraycopy(data, 6, key, 0, key.length);
		
		// body
		byte[] body = new byte[data.length - 10];
		// The body is everything after offset 10; the length byte at offset 3 is not consulted, so
		// the array length alone decides the body size.
		System.arraycopy(data, 10, body, 0, body.length);
		// A ten-byte frame passes isValid but yields an empty body, so this read throws
		// ArrayIndexOutOfBoundsException rather than a ProtocolException.
		byte cmd = body[0];
		
		// Each case decodes the body, then attaches the header fields; a command byte not listed
		// here, including one handled by parseResponse, ends in the default branch with error -2.
		switch (cmd) {
		case 1:
			return new DataRequest().decode(body).withHeader(version, sn, key);
		case 2:
			return new StatusRequest().decode(body).withHeader(version, sn, key);
		case 4:
			return new ControlRequest().decode(body).withHeader(version, sn, key);
		case 6:
			return new ConfigRequest().decode(body).withHeader(version, sn, key);
		case 8:
			return new QueryRequest().decode(body).withHeader(version, sn, key);
		case 13:
			return new SyncRequest().decode(body).withHeader(version, sn, key);
		case 16:
			return new AlarmRequest().decode(body).withHeader(version, sn, key);
		case 10:
			return new TimerRequest().decode(body).withHeader(version, sn, key);
		case 11:
			return new SceneRequest().decode(body).withHeader(version, sn, key);
		default:
			if (LogUtil.debug(4)) {
				LogUtil.log("Parse error, unkonwn command!", 4);
			}
			if (LogUtil.debug(1)) {
				LogUtil.log("Unable to parse command from the bytes: \n"+ ByteUtil.toHex(data), 1);
			}
			
			throw new ProtocolException(-2, ErrorCode.getMessage(-2));
		}
	}
	
	/**
	 * Parse bytes to server response, such as Ack, EventReport, etc
	 * 
	 * @param data
	 * @return
	 */
    @SuppressWarnings("Duplicates")
    @SneakyThrows
    public Reply parseResponse(byte[] data) {
		// The validation is the same as in parse, but the switch below accepts a different set of
		// command bytes, so a frame sent to the wrong method ends in error -2.
		if (!isValid(data)) {
			if (LogUtil.debug(4)) {
				LogUtil.log("Illegal data, ignore it!", 4);
			}
			if (LogUtil.debug(1)) {
				LogUtil.log("Ignored data is: \n" + ByteUtil.toHex(data), 1);
			}
			
			throw new ProtocolException(-1, ErrorCode.getMessage(-1));
		}
		
		byte version = data[2];
		
		if (version != 0) {
			if (LogUtil.debug(4)) {
				LogUtil.log("Error version, ignore!", 4);
			}
			if (LogUtil.debug(1)) {
				LogUtil.log("Ignored data is: \n" + ByteUtil.toHex(data), 1);
			}
			
			throw new ProtocolException(-5, ErrorCode.getMessage(-5));
		}
		
		// sn
		byte[] sn = new byte[2];
		System.arraycopy(data, 4, sn, 0, sn.length);
		// key
		byte[] key = new byte[4];
		System.arraycopy(data, 6, key, 0, key.length);
		
		// body
		byte[] body = new byte[data.length - 10];
		System.arraycopy(data, 10, body, 0, body.length);
		byte cmd = body[0];
		
		switch (cmd) {
		// Java bytes are signed, so a command byte of 0xFF arrives as -1.
		case -1:
			return new SyncReply().decode(body).withHeader(version, sn, key);
		case 3:
			return new Ack().decode(body).withHeader(version, sn, key);
		case 5:
			// event report
            return new EventReport().decode(body).withHeader(version, sn, key);
		case 9:
            return new StatusReport().decode(body).withHeader(version, sn, key);
        case 12:
            return new Heartbeat().decode(body).withHeader(version, sn, key);
		case 14:
			return new Notice().decode(body).withHeader(version, sn, key);
		
		default:
			if (LogUtil.debug(4)) {
				LogUtil.log("Parse error, unkonwn command!", 4);
			}
			if (LogUtil.debug(1)) {
				LogUtil.log("Ignored data is: \n" + ByteUtil.toHex(data), 1);
			}
			
			throw new ProtocolException(-2, ErrorCode.getMessage(-2));
		}
	}
	
	
	
	
	/**
	 * Write authorize word
	 * 
	 * @param msg
	 * @param key
	 */
	private void writeKey(byte[] msg, byte[] key) {
		// Copies the four signature bytes into offsets 6–9.
		for (int i = 0; i < key.length; i++) {
			msg[i + 6] = key[i];
		}
	}
	
	
	/**
	 * Compute checksum, and end in 4 bytes
	 * 
	 * @param msg
	 * @return
	 */
	private static byte[] computeChecksum(byte[] msg) {
		//set key to 0 for computing
		msg[6] = 0;
		msg[7] = 0;
		msg[8] = 0;
		msg[9] = 0;
		
		// result[k] sums, with 8-bit wrap, every byte whose index mod 4 is k; for FF FF 00 0C 00
		// 01 00 00 00 00 07 00 this gives FF, 00 (FF + 01 wraps), 07, 0C.
		byte[] result = new byte[4];
		
		// Each pass takes up to four consecutive bytes: three inner increments plus the loop's own
		// advance i by 4, and the repeated bounds checks stop a final partial group.
		for (int i  =0; i < msg.length; i++) {		
			if (i < msg.length) {
				result[0] += msg[i];
				i++;
			}
			if (i < msg.length) {
				result[1] += msg[i];
				i++;
			}
			if (i < msg.length) {
				result[2] += msg[i];
				i++;
			}
			if (i < msg.length) {
				result[3] += msg[i];
			}
		}
		
		return result;
	}
	
	
	/**
	 * Encode a message 
	 */
	public byte[] encode(Message2 msg, byte[] sn, byte[] key) {
		// Throws error -3 if sn or key fails the 2- and 4-byte length checks.
		checkParams(sn, key);
		// The passed serial number and version 0 override whatever the message held, so the object
		// matches the frame written below.
		msg.sn = sn;
		msg.version = 0;
		
		byte[] body = msg.getBody();
		byte[] array = new byte[10 + body.length];
		
		writeHeader(array);
		writeVersion(array, msg.getVersion());
		
		// The length counts the whole frame, including the ten fixed bytes, not only the body.
		writeLength(array, array.length);
		
		writeSn(array, msg.getSn());
		
		// Every field is written before signing so the checksum covers it.
		writeBody(array, body);
		
		// Signing must come last: it sums the finished frame and fills offsets 6–9 itself.
		byte[] signature = sign(array, msg.getSn(), key);
		writeKey(array, signature);
		// The signature is also kept on the message object for the caller.
		msg.signature = signature;
		
		return array;
	}
	
	
	/**
	 * Check key and sn parameters
	 * 
	 * @param sn
	 * @param key
	 */
	@SneakyThrows
	private void checkParams(byte[] sn, byte[] key) {
		// Both checks log the offending bytes when debugging is on and fail with the same error
		// -3.
		if (!ByteUtil.hasLength(sn, 2)) {
			if (LogUtil.debug(1)) {
				LogUtil.log(String.format("Parameter SN error，length should be %d，actual is %d\n", 2,
						sn.length), 1);
			}
			
			if (LogUtil.debug(1)) {
				LogUtil.log(ByteUtil.toHex(sn), 1);
			}
			
			throw new ProtocolException(-3, ErrorCode.getMessage(-3));
		}
		
		if (!ByteUtil.hasLength(key, 4)) {
			if (LogUtil.debug(1)) {
				LogUtil.log(String.format("Parameter key error，length should be %d，actual is %d\n", 4,
						key.length), 1);
			}
			
			if (LogUtil.debug(1)) {
				LogUtil.log(ByteUtil.toHex(key), 1);
			}
			
			throw new ProtocolException(-3, ErrorCode.getMessage(-3));
		}
	}
	
	
	
	/**
	 * Check if data is valid
	 * 
	 */
	private boolean isValid(byte[] data) {
		// check length
		if (data == null || data.length < 10) {
			if (LogUtil.debug(1)) {
				LogUtil.log("Data's length is illegal!", 1);
			}
			// A null array, or one shorter than the ten fixed-field bytes, is rejected here;
			// exactly ten bytes still passes.
			return false;
		}
		
		// check header
		if (data[0] != (byte)0xFF || data[1] != (byte)0xFF) {
			if (LogUtil.debug(1)) {
				LogUtil.log("Data's header is illegal for :\n" + ByteUtil.toHex(new byte[]{data[0], data[1]}), 1);
			}
			return false;
		}
		
		return true;
	}

	
	/**
	 * Write version bits
	 * 
	 * @param msg
	 * @param version
	 */
	private void writeVersion(byte[] msg, byte version) {
		msg[2] = version;
	}
	

	/**
	 * Write total length bits
	 * 
	 * @param msg
	 * @param len
	 */
    private void writeLength(byte[] msg, int len) {
		// Only the low 8 bits are stored: a 30-byte frame stores 30, but a 300-byte frame stores
		// 44.
		msg[3] = (byte)len;
	}
	
	/**
	 * Write SN bits
	 * 
	 * @param msg
	 * @param sn
	 */
    private void writeSn(byte[] msg, byte[] sn) {
		// The serial number goes to offsets 4–5.
		for (int i = 0; i < sn.length; i++) {
			msg[i + 4] = sn[i];
		}
	}
	
	/**
	 * Sign message
	 * 
	 * @param msg
	 * @param sn
	 * @param key
	 * @return
	 */
	@SuppressWarnings("NumericOverflow")
    private static byte[] sign(byte[] msg, byte[] sn, byte[] key) {
		// Each output byte is checksum lane + sn[1] + key byte + the previous output byte, so they
		// must be computed in order 0 to 3; checksum {FF,00,07,0C}, sn {0,1} and key {1,2,3,4}
		// give 01, 04, 0F, 20.
		byte[] result = new byte[4];
		
		// computeChecksum zeroes offsets 6–9 of msg first, so old contents there never affect the
		// sum; the lines below then overwrite them.
		byte[] checksum = computeChecksum(msg);
		// Only the second serial-number byte enters the signature; sn[0] is not used.
		result[0] = msg[6] = (byte)(checksum[0] + sn[1] + key[0]);
		result[1] = msg[7] = (byte)(checksum[1] + sn[1] + key[1] + msg[6]);
		result[2] = msg[8] = (byte)(checksum[2] + sn[1] + key[2] + msg[7]);
		result[3] = msg[9] = (byte)(checksum[3] + sn[1] + key[3] + msg[8]);
		
		return result;
	}
}
