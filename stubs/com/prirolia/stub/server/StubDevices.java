/*
 * Stand-in for the cloud server and the home gateways and devices behind it (test and local-run
 * double, not part of the app). This helper plays the devices: it applies a device command (the
 * devdata hex the app's control classes build) to the device's state and gives the state the
 * device reports back, in the devdata layout the app's converters read.
 *
 * State frames are the device's whole new state and are kept as sent (an electric box 10001
 * also answers the request its frame carries, see box). Command frames
 * ("CC" family opcode arguments) that set a named state field (a socket's timer frames: a timer
 * slot, see slot) are applied to the device's bean through the app's own PublicDeviceConvert
 * (convertBean, set the field, convertDevice), found by reflection so that the stand-in compiles
 * in a build slice without the SDK; other command frames (queries, pairing, set-up) leave the
 * state as it was. An infrared remote's frames change its list of child appliances (see remote).
 */
package com.prirolia.stub.server;

import com.google.gson.JsonObject;
import com.prirolia.protocol.codec.CommandCodec;
import com.prirolia.protocol.object.device.Device;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StubDevices {

    /** "FFOP" of a command frame -> the state fields it sets: "field" takes the argument, "field=v" a value. */
    private static final Map<String, String[]> FIELDS = new HashMap<>();

    static {
        put("1401", "on"); put("1402", "light"); put("1403", "clean"); put("1404", "speed");
        put("1701", "onState");
        put("1C01", "operate=1"); put("1C02", "operate=2"); put("1C03", "operate=0");
        put("1C04", "light"); put("1C05", "disinfection"); put("1C06", "bakedry"); put("1C07", "winddry");
        put("1C08", "operate=1"); put("1C09", "operate=2"); put("1C0A", "operate=0");
        put("1C0B", "light"); put("1C0C", "disinfection"); put("1C0D", "bakedry"); put("1C0E", "winddry");
        put("1D01", "arming=1"); put("1D02", "arming=0");
        put("1E01", "proportion=100", "state=1"); put("1E02", "proportion=0", "state=2"); put("1E03", "state=0");
        put("1E04", "proportion");
        put("1E0B", "proportion=100", "state=1"); put("1E0C", "proportion=0", "state=2"); put("1E0D", "state=0");
        put("1E0E", "proportion");
        put("2301", "on=1"); put("2302", "on=0"); put("2303", "brightness"); put("2304", "defaultPowerStatus");
        put("2305", "maxTemp"); put("2306", "overheatedTip"); put("230A", "timeList"); put("230B", "timeList");
        put("2401", "on");
        // an electric box's reads choose the answer its report carries: lines, line readings, password
        put("2E01", "codeType=51"); put("2E02", "codeType=53"); put("2E03", "codeType=61");
        put("2701", "blow"); put("2702", "light"); put("2703", "ventilation"); put("2704", "warmOne");
        put("2705", "warmTwo"); put("2706", "averheatedProtect"); put("2707", "temp");
        put("280A", "fan"); put("280B", "voice");
        put("2905", "charg");
        // a direct light takes the 32-family control sent to it: on, brightness (, colour temperature)
        put("320E", "on", "brightness"); put("320F", "on", "brightness", "colortemp");
    }

    private static void put(String op, String... fields) {
        FIELDS.put(op, fields);
    }

    private StubDevices() {
    }

    /** Applies a command to a device and returns its new state devdata. */
    public static String apply(JsonObject device, String command) {
        String state = StubState.str(device, "devdata");
        if (command == null || command.isEmpty()) {
            return state;
        }
        command = command.toUpperCase();
        int type = StubState.num(device, "type", 0);
        int subtype = StubState.num(device, "subtype", 0);
        if (type == 0x23 && subtype == 10001 && command.startsWith("0BF5")) {
            return state; // state query / temperature poll of the socket
        }
        if (type == 0x20 && command.matches("A[0-6].*")) {
            return remote(state == null ? "" : state, command);
        }
        if (type == 0x2E && subtype == 10001 && !command.startsWith("CC")) {
            return box(command);
        }
        if (!command.startsWith("CC") || command.length() < 6) {
            return command;
        }
        String[] fields = FIELDS.get(command.substring(2, 6));
        if (fields == null || (Integer.parseInt(command.substring(2, 4), 16) != type && !command.startsWith("CC32"))) {
            return state;
        }
        try {
            Object bean = convert("convertBean", CommandCodec.gson().fromJson(device, Device.class));
            if (bean == null) {
                return state;
            }
            String arg = command.substring(6);
            int at = 0; // the arguments are taken in turn
            for (String f : fields) {
                int eq = f.indexOf('=');
                String name = eq < 0 ? f : f.substring(0, eq);
                Field field = field(bean.getClass(), name);
                if (field == null) continue;
                if (field.getType() == List.class) {
                    slot(bean, field, command.substring(4, 6), arg);
                    continue;
                }
                int value;
                if (eq >= 0) {
                    value = Integer.parseInt(f.substring(eq + 1));
                } else if (field.getType() == boolean.class) {
                    value = Integer.parseInt(arg.substring(at, at += 2), 16);
                } else {
                    value = (short) Integer.parseInt(arg.substring(at, at += 4), 16);
                }
                field.setAccessible(true);
                if (field.getType() == boolean.class) field.setBoolean(bean, value != 0);
                else field.setInt(bean, value);
            }
            Device out = (Device) convert("convertDevice", bean);
            return out == null ? state : out.getDevdata();
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            // without the SDK's converter the command can't be mapped to a state
            return state;
        }
    }

    /** Calls the app's PublicDeviceConvert (convertBean of a Device, convertDevice of a bean). */
    private static Object convert(String method, Object arg) throws ReflectiveOperationException {
        Class<?> convert = Class.forName("com.prirolia.sdk.means.PublicDeviceConvert");
        Class<?> param = arg instanceof Device ? Device.class : Class.forName("com.prirolia.sdk.bean.BaseBean");
        return convert.getMethod(method, param).invoke(convert.getMethod("getInstance").invoke(null), arg);
    }

    /**
     * Electric box 10001: each state frame carries a request in cmd (1 its lines, 2 the readings of
     * currentChild, 4 switch currentChild to childOn). The box keeps the frame, switches the line,
     * and answers with codeType 53 (readings) or 51 (lines).
     */
    @SuppressWarnings("unchecked")
    private static String box(String frame) {
        try {
            Device d = new Device();
            d.setType(0x2E);
            d.setSubtype(10001);
            d.setDevdata(frame);
            Object bean = convert("convertBean", d);
            int cmd = (Integer) get(bean, "cmd");
            List<Object> lines = (List<Object>) get(bean, "childDatas");
            for (Object line : lines == null || cmd != 4 ? new ArrayList<>() : lines) {
                if (get(line, "id").equals(get(bean, "currentChild"))) set(line, "switchState", get(bean, "childOn"));
            }
            set(bean, "codeType", cmd == 2 ? 53 : 51);
            return ((Device) convert("convertDevice", bean)).getDevdata();
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return frame;
        }
    }

    private static Object get(Object target, String name) throws ReflectiveOperationException {
        Field f = field(target.getClass(), name);
        f.setAccessible(true);
        return f.get(target);
    }

    /**
     * Infrared remote (0x20): the state is one 20-digit record per child appliance, id(2) type(2)
     * group(4) version(2) mode(2) temp(2) speed(2) td(2) lr(2). A0 adds a child, A1 removes it,
     * A3 (pair test) takes the code library as its group and the group type as its version;
     * A5 (study) learns the key then pressed at the remote into slot key-1 of the group bits and
     * A6 (clear) empties that slot, the version telling the result (B1 learned, B3 cleared);
     * control and upload frames leave the records as they are.
     */
    private static String remote(String state, String command) {
        String op = command.substring(0, 2);
        if (command.length() < 6) return state;
        String id = command.substring(2, 4);
        StringBuilder out = new StringBuilder();
        String mine = null;
        for (int i = 0; i + 20 <= state.length(); i += 20) {
            String rec = state.substring(i, i + 20);
            if (rec.startsWith(id)) mine = rec;
            else out.append(rec);
        }
        if ("A0".equals(op)) {
            out.append(mine != null ? mine : id + command.substring(4, 6) + "0000" + "00" + "0000000000");
        } else if ("A3".equals(op) && mine != null && command.length() >= 14) {
            out.append(mine, 0, 4).append("00").append(command, 12, 14).append(command, 10, 12).append(mine.substring(10));
        } else if (("A5".equals(op) || "A6".equals(op)) && mine != null && command.length() >= 14) {
            int bit = 1 << (16 - Integer.parseInt(command.substring(12, 14), 16));
            int group = Integer.parseInt(mine.substring(4, 8), 16);
            group = "A5".equals(op) ? group | bit : group & ~bit;
            out.append(mine, 0, 4).append(String.format("%04X", group)).append("A5".equals(op) ? "B1" : "B3").append(mine.substring(10));
        } else if (!"A1".equals(op) && mine != null) {
            out.append(mine);
        }
        return out.toString();
    }

    /**
     * A socket's timer slots (six; each an id, in use, on, hour, minute, mode and time): op 0A with
     * on(2) id(4) hour(4) minute(4) mode(4) time(4) fills slot id, op 0B with id(4) frees it.
     */
    @SuppressWarnings("unchecked")
    private static void slot(Object bean, Field field, String op, String arg) throws ReflectiveOperationException {
        field.setAccessible(true);
        List<Object> slots = field.get(bean) == null ? new ArrayList<>() : (List<Object>) field.get(bean);
        field.set(bean, slots);
        Class<?> cls = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
        while (slots.size() < 6) {
            Object slot = cls.getDeclaredConstructor().newInstance();
            set(slot, "id", slots.size());
            slots.add(slot);
        }
        boolean fill = "0A".equals(op);
        Object slot = slots.get(Integer.parseInt(fill ? arg.substring(2, 6) : arg.substring(0, 4), 16));
        set(slot, "timer", fill);
        if (fill) {
            set(slot, "ON", !arg.startsWith("00"));
            String[] names = {"hour", "minute", "mode", "time"};
            for (int i = 0; i < names.length; i++) {
                set(slot, names[i], Integer.parseInt(arg.substring(6 + 4 * i, 10 + 4 * i), 16));
            }
        }
    }

    private static void set(Object target, String name, Object value) throws ReflectiveOperationException {
        Field f = field(target.getClass(), name);
        f.setAccessible(true);
        f.set(target, value);
    }

    private static Field field(Class<?> c, String name) {
        for (; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }
}
