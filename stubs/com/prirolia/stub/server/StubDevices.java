/*
 * Stand-in for the cloud server and the home gateways and devices behind it (test and local-run
 * double, not part of the app). This helper plays the devices: it applies a device command (the
 * devdata hex the app's control classes build) to the device's state and gives the state the
 * device reports back, in the devdata layout the app's converters read, and the history record
 * of the event (alarm, opening) a state reports (see event).
 *
 * State frames are the device's whole new state and are kept as sent (channels a frame leaves
 * out keep their state, see channels; an electric box 10001
 * also answers the request its frame carries, see box; a central air gateway 14-10001, and an
 * indoor unit of one added on its own (0xF9), answers from its units, see zh3, and so does a
 * central air gateway 14-4, see zh; an enhanced
 * heater 17-2 answers a factory restore, see heater; a clothes airer's up and down take it to
 * or from the top, see airer; a clothes airer 26 0100-8-1's frame is a command it applies to the
 * state it reports, see airer0100). A socket 23-10001/10002 keeps the limit its limit frame
 * carries as its temp (see limit); its other F5 frames (polls) leave the state as it was. Command frames
 * ("CC" family opcode arguments) that set a named state field (a socket's timer frames: a timer
 * slot, see slot; an electric box's alert settings, see alert) are applied to the device's bean
 * through the app's own PublicDeviceConvert
 * (convertBean, set the field, convertDevice), found by reflection so that the stand-in compiles
 * in a build slice without the SDK; other command frames (queries, pairing, set-up) leave the
 * state as it was; a gateway's search frame has it report the devices it finds nearby (see
 * search). An infrared remote's frames change its list of child appliances (see remote).
 */
package com.prirolia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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

    /**
     * "FFOP" of a command frame -> the state fields it sets: "field" takes the argument, "field=v" a
     * value; "FFOPAA" where the argument AA chooses the value.
     */
    private static final Map<String, String[]> FIELDS = new HashMap<>();

    static {
        // a hotel door plate's state as its screen sets it: check-in 2 (off 3), do not disturb 4 (5), clean 6 (7)
        put("030401", "state=2"); put("030400", "state=3"); put("030301", "state=4"); put("030300", "state=5");
        put("030201", "state=6"); put("030200", "state=7");
        put("1401", "on"); put("1402", "light"); put("1403", "clean"); put("1404", "speed");
        put("1701", "onState");
        put("1C01", "operate=1"); put("1C02", "operate=2"); put("1C03", "operate=0");
        put("1C04", "light"); put("1C05", "disinfection"); put("1C06", "bakedry"); put("1C07", "winddry");
        put("1C08", "operate=1"); put("1C09", "operate=2"); put("1C0A", "operate=0");
        put("1C0B", "light"); put("1C0C", "disinfection"); put("1C0D", "bakedry"); put("1C0E", "winddry");
        put("1D01", "arming=1"); put("1D02", "arming=0");
        // a curtain's state as its screens read it: 0 open, 1 closed, 2 stopped, 3 at a proportion
        // (of subtype 0 a level, read as level x 7.6 %: 13 its top level, fully open)
        put("1E01", "proportion=13", "state=0"); put("1E02", "proportion=0", "state=1"); put("1E03", "state=2");
        put("1E04", "proportion", "state=3");
        put("1E0B", "proportion=100", "state=0"); put("1E0C", "proportion=0", "state=1"); put("1E0D", "state=2");
        put("1E0E", "proportion", "state=3");
        put("2301", "on=1"); put("2302", "on=0"); put("2303", "brightness"); put("2304", "defaultPowerStatus");
        put("2305", "maxTemp"); put("2306", "overheatedTip"); put("230A", "timeList"); put("230B", "timeList");
        put("2401", "on"); put("2405", "keyLockOn");
        // an electric box's reads choose the answer its report carries: lines, line readings, password
        put("2E01", "codeType=51"); put("2E02", "codeType=53"); put("2E03", "codeType=61");
        put("2E05", "password", "pwdResult=1", "codeType=59");
        put("2E06", "alertData", "alerlResult=1", "codeType=55");
        // a bath heater's switches as its screens read them (the *State fields)
        put("2701", "blowState"); put("2702", "lightState"); put("2703", "ventilationState"); put("2704", "warmOneState");
        put("2705", "warmTwoState"); put("2706", "averheatedProtect"); put("2707", "temp");
        put("280A", "fan"); put("280B", "voice");
        // a light station's mode: 0 off, 1 white, 2 one colour (its red, green, blue), 3 changing
        put("2901", "model=0"); put("2902", "model=1"); put("2903", "model=3"); put("2904", "model=2", "r", "g", "b");
        put("2905", "charg");
        // a direct light takes the 32-family control sent to it: on, brightness (, colour temperature)
        put("320E", "on", "brightness"); put("320F", "on", "brightness", "colortemp");
        // a remote device the gateway emulates takes its control the same way (the channel follows)
        put("3207", "on", "brightness"); put("3208", "on", "brightness", "colortemp");
        put("3209", "on"); put("320C", "on");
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
        if (type == 0x23 && (subtype == 10001 || subtype == 10002) && command.startsWith("0BF5")) {
            return command.startsWith("0BF502") ? limit(device, command) : state; // else a state query / poll
        }
        if (type == 0x20 && command.matches("A[0-6].*")) {
            return remote(state == null ? "" : state, command);
        }
        if (type == 0x2E && subtype == 10001 && !command.startsWith("CC")) {
            return box(command);
        }
        if ((type == 0x14 && subtype == 10001) || type == 0xF9) {
            return zh3(device, command);
        }
        if (type == 0x14 && subtype == 4) {
            return zh(device, command);
        }
        if (type == 0x17 && subtype == 2 && !command.startsWith("CC")) {
            return heater(device, command);
        }
        if (type == 0x1C && !command.startsWith("CC")) {
            return airer(device, command);
        }
        if (type == 0x26 && StubState.num(device, "factorycode", 0) == 256 && StubState.num(device, "factorytype", 0) == 8
                && StubState.num(device, "factorysubtype", 0) == 1 && !command.startsWith("CC")) {
            return airer0100(device, command);
        }
        if (!command.startsWith("CC") || command.length() < 6) {
            return channels(device, command);
        }
        String[] fields = command.length() == 8 && FIELDS.containsKey(command.substring(2, 8))
                ? FIELDS.get(command.substring(2, 8)) : FIELDS.get(command.substring(2, 6));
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
                if ("alertData".equals(name)) {
                    alert(bean, field, arg);
                    continue;
                }
                if (field.getType() == String.class) {
                    field.setAccessible(true);
                    field.set(bean, text(arg, at));
                    at += 4 + 2 * Integer.parseInt(arg.substring(at, at + 4), 16);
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

    /** The sn a gateway's read-state frame (CC 32 01 sn:str) names, else null. */
    public static String readOf(String command) {
        if (command == null || !command.toUpperCase().startsWith("CC3201") || command.length() < 10) {
            return null;
        }
        return text(command, 6);
    }

    /** The str argument (byte count(4) then the UTF-8 bytes) at position at of a frame. */
    private static String text(String frame, int at) {
        byte[] bytes = new byte[Integer.parseInt(frame.substring(at, at + 4), 16)];
        for (int i = 0; i < bytes.length && at + 6 + 2 * i <= frame.length(); i++) {
            bytes[i] = (byte) Integer.parseInt(frame.substring(at + 4 + 2 * i, at + 6 + 2 * i), 16);
        }
        return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * An electric box's alert thresholds, childId(4) then the settings as JSON text: the box keeps
     * each value whose enable flag the settings set (enableLockControl: lockControl, ...).
     */
    private static void alert(Object bean, Field field, String arg) throws ReflectiveOperationException {
        Object sent = CommandCodec.gson().fromJson(text(arg, 4), field.getType());
        field.setAccessible(true);
        Object kept = field.get(bean) == null ? sent : field.get(bean);
        for (Field f : field.getType().getDeclaredFields()) {
            if (f.getName().startsWith("enable") && Boolean.TRUE.equals(get(sent, f.getName()))) {
                String value = Character.toLowerCase(f.getName().charAt(6)) + f.getName().substring(7);
                set(kept, value, get(sent, value));
            }
        }
        field.set(bean, kept);
    }

    /**
     * A gateway asked to search (CC 32 05 all:bool 2) reports, one state each, the devices of its
     * "nearby" list ([{"sn", "name" (three characters), optional "factory": [code, type, subtype]}]),
     * those the home already has (added) left out unless all: codeType 51 and data sn(14), the
     * name's bytes in hex(6), 0000, then the factory values in four hex digits each. Empty for
     * any other frame.
     */
    public static List<String> search(JsonObject gateway, String command, java.util.function.Predicate<String> added) {
        List<String> states = new ArrayList<>();
        if (command == null || !command.toUpperCase().startsWith("CC3205") || !gateway.has("nearby")) {
            return states;
        }
        boolean all = !command.startsWith("00", 6);
        try {
            for (JsonElement e : gateway.getAsJsonArray("nearby")) {
                JsonObject found = e.getAsJsonObject();
                String sn = StubState.str(found, "sn");
                if (!all && added.test(sn)) continue;
                StringBuilder data = new StringBuilder(sn);
                for (byte b : StubState.str(found, "name").getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
                    data.append(String.format("%02X", b));
                }
                data.append("0000");
                for (JsonElement v : found.has("factory") ? found.getAsJsonArray("factory") : new JsonArray()) {
                    data.append(String.format("%04X", v.getAsInt()));
                }
                Object bean = convert("convertBean", CommandCodec.gson().fromJson(gateway, Device.class));
                set(bean, "codeType", "51");
                set(bean, "data", data.toString());
                states.add(((Device) convert("convertDevice", bean)).getDevdata());
            }
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            // without the SDK's converter the reports can't be made
        }
        return states;
    }

    /**
     * The history record of the event a device's state reports, in the layout the app's history
     * screens read, or null when it reports none. A lock (alertState, unlockEnable, unlockState)
     * gives operation(2) operationType(2) result(2) then the user's number: an alert as alertState
     * 02 00, else an opening as unlockEnable 00 unlockState. A sensor gives its alarm code(2): the
     * state of a device with alarm settings, or from its flags (its own or its factory view's)
     * 01 alarm, 09 damage, 03 battery fault. An air detector gives its readings, four digits each:
     * pm, formaldehyde, temperature, humidity, voc, carbon dioxide.
     */
    public static String event(JsonObject device, String user) {
        try {
            Object bean = convert("convertBean", CommandCodec.gson().fromJson(device, Device.class));
            Object view = bean == null || field(bean.getClass(), "fDevice") == null ? bean : get(bean, "fDevice");
            if (view == null) {
                return null;
            }
            if (field(view.getClass(), "unlockEnable") != null) {
                int alert = (Integer) get(view, "alertState");
                int open = (Integer) get(view, "unlockEnable");
                if (alert != 0) return String.format("%02X0200", alert);
                return open == 0 ? null : String.format("%02X00%02X", open, (Integer) get(view, "unlockState")) + user;
            }
            if (field(view.getClass(), "formalDehyde") != null) {
                String[] readings = {"pm", "formalDehyde", "temp", "humidity", "voc", "carbonDioxide"};
                StringBuilder out = new StringBuilder();
                for (String r : readings) out.append(String.format("%04X", (Integer) get(view, r) & 0xFFFF));
                return out.toString();
            }
            int code = 0;
            if (field(view.getClass(), "damage") != null) {
                code = (Boolean) get(view, "alarm") ? 1 : (Boolean) get(view, "damage") ? 9 : (Boolean) get(view, "batteryFault") ? 3 : 0;
            } else if (view == bean && field(bean.getClass(), "alarmConfigList") != null && field(bean.getClass(), "state") != null) {
                code = (Integer) get(bean, "state");
            }
            return code == 0 ? null : String.format("%02X", code & 0xFF);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return null;
        }
    }

    /**
     * A state frame sets the channels it names (the app's converter reads a channel left out as
     * none); the device's other channels keep their state.
     */
    @SuppressWarnings("unchecked")
    private static String channels(JsonObject device, String frame) {
        try {
            Device d = CommandCodec.gson().fromJson(device, Device.class);
            Object kept = convert("convertBean", d);
            d.setDevdata(frame);
            Object bean = convert("convertBean", d);
            List<Object> power = bean == null ? null : (List<Object>) get(bean, "power");
            List<Object> before = kept == null ? null : (List<Object>) get(kept, "power");
            if (power == null || before == null) return frame;
            List<Object> merged = new ArrayList<>(power);
            for (Object old : before) {
                boolean named = false;
                for (Object p : power) named |= get(p, "way").equals(get(old, "way"));
                if (!named) merged.add(old);
            }
            if (merged.size() == power.size()) return frame;
            Field f = field(bean.getClass(), "power");
            f.setAccessible(true);
            f.set(bean, merged);
            Device out = (Device) convert("convertDevice", bean);
            return out == null ? frame : out.getDevdata();
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return frame;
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

    /**
     * Enhanced heater 17-2: a state frame with codeType 5 asks it to restore its factory
     * settings; it keeps the frame and answers that it has with codeType 7.
     */
    private static String heater(JsonObject device, String frame) {
        try {
            Device d = CommandCodec.gson().fromJson(device, Device.class);
            d.setDevdata(frame);
            Object bean = convert("convertBean", d);
            if (!Integer.valueOf(5).equals(get(bean, "codeType"))) return frame;
            set(bean, "codeType", 7);
            return ((Device) convert("convertDevice", bean)).getDevdata();
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return frame;
        }
    }

    /**
     * Clothes airer 1C: a state frame with operate 3 (up) takes the rack to the top (position 1),
     * 4 (down) away from it (0); any other keeps the position the airer had.
     */
    private static String airer(JsonObject device, String frame) {
        try {
            Device d = CommandCodec.gson().fromJson(device, Device.class);
            Object kept = get(convert("convertBean", d), "position");
            d.setDevdata(frame);
            Object bean = convert("convertBean", d);
            int operate = (Integer) get(bean, "operate");
            set(bean, "position", operate == 3 ? 1 : operate == 4 ? 0 : kept);
            return ((Device) convert("convertDevice", bean)).getDevdata();
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return frame;
        }
    }

    /**
     * Clothes airer 26 0100-8-1: the first byte of a frame (its state) is a command the airer
     * applies to the state it keeps and reports: 0 up, 1 pause, 2 down (its currentState), 4/5 light
     * on/off, 6/7 wind-dry on/off (mode 6, airDryTime 120 minutes), 8/9 bake-dry on/off (mode 8,
     * dryingTime 120), 10/11 disinfect on/off (disinfectTime 30); a mode turned off leaves mode 0
     * and its time 0. The rest of the frame is ignored.
     */
    private static String airer0100(JsonObject device, String frame) {
        try {
            Device d = CommandCodec.gson().fromJson(device, Device.class);
            Object bean = convert("convertBean", d);
            Object kept = get(bean, "fDevice");
            d.setDevdata(frame);
            int op = (Integer) get(get(convert("convertBean", d), "fDevice"), "state");
            set(kept, "state", op);
            if (op <= 2) set(kept, "currentState", op);
            if (op == 4 || op == 5) set(kept, "light", op == 4);
            if (op >= 6 && op <= 9) {
                set(kept, "mode", op % 2 == 0 ? op : 0);
                set(kept, op <= 7 ? "airDryTime" : "dryingTime", op % 2 == 0 ? 120 : 0);
            }
            if (op == 10 || op == 11) {
                set(kept, "disinfect", op == 10);
                set(kept, "disinfectTime", op == 10 ? 30 : 0);
            }
            return ((Device) convert("convertDevice", bean)).getDevdata();
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return frame;
        }
    }

    /**
     * Socket 23-10001/10002: a limit frame (0B F5 02 limit) sets the socket's temp, the limit its
     * state reports.
     */
    private static String limit(JsonObject device, String frame) {
        try {
            Object bean = convert("convertBean", CommandCodec.gson().fromJson(device, Device.class));
            set(bean, "temp", Integer.parseInt(frame.substring(6, 8), 16));
            return ((Device) convert("convertDevice", bean)).getDevdata();
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return StubState.str(device, "devdata");
        }
    }

    /** The state fields of an indoor unit; cmd 1-4 sets the one at its index. */
    private static final String[] UNIT = {"roomTemp", "on", "temp", "mode", "speed"};

    /**
     * Central air gateway 14-10001: its outdoor units, each with its indoor units and their state,
     * are kept in the device's "units" ([{"code", "list": [{"code", "on", "temp", "mode", "speed",
     * "roomTemp"}]}]). A frame's cmd asks for the outdoor units (6, answered with flag 06), the
     * indoor units of out (7, flag 05) or the state of indoor unit readIn of out (8); 1-4 set that
     * unit's on, temp, mode or speed and 5 every unit's on, the gateway then reporting the unit's
     * state (flag 00). A frame naming no unit leaves the state as it was.
     */
    private static String zh3(JsonObject device, String frame) {
        try {
            Device d = CommandCodec.gson().fromJson(device, Device.class);
            d.setDevdata(frame);
            Object bean = convert("convertBean", d);
            int cmd = (Integer) get(bean, "cmd");
            JsonArray found = new JsonArray();
            JsonObject unit = null;
            for (JsonElement o : device.has("units") ? device.getAsJsonArray("units") : new JsonArray()) {
                JsonObject outdoor = o.getAsJsonObject();
                boolean mine = get(bean, "out").equals(StubState.num(outdoor, "code", -1));
                if (cmd == 6) found.add(code(outdoor));
                for (JsonElement i : outdoor.has("list") ? outdoor.getAsJsonArray("list") : new JsonArray()) {
                    JsonObject indoor = i.getAsJsonObject();
                    if (cmd == 5) indoor.addProperty("on", (Boolean) get(bean, "allOn"));
                    if (mine && cmd == 7) found.add(code(indoor));
                    if (mine && get(bean, "readIn").equals(StubState.num(indoor, "code", -1))) unit = indoor;
                }
            }
            if (unit != null && cmd != 6 && cmd != 7) {
                if (cmd >= 1 && cmd <= 4) unit.add(UNIT[cmd], CommandCodec.gson().toJsonTree(get(bean, UNIT[cmd])));
                for (String k : UNIT) {
                    if (unit.has(k)) set(bean, k, CommandCodec.gson().fromJson(unit.get(k), field(bean.getClass(), k).getType()));
                }
            } else if (cmd != 5 && cmd != 6 && cmd != 7) {
                return StubState.str(device, "devdata");
            }
            set(bean, "list", CommandCodec.gson().fromJson(found, field(bean.getClass(), "list").getGenericType()));
            set(bean, "flag", cmd == 6 ? "06" : cmd == 7 ? "05" : "00");
            return ((Device) convert("convertDevice", bean)).getDevdata();
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return frame;
        }
    }

    /** The indoor unit fields a central air gateway 14-4's control sets, by its flag 1-4. */
    private static final String[] ZH = {null, "on", "temp", "mode", "speed"};

    /**
     * Central air gateway 14-4: its units are kept in "units" as for 14-10001. A query by code (cmd
     * A1, flag 6) is answered with the codes under it in airCodes: the outdoor units' for 255 (cmd
     * b2), else the indoor units' of that outdoor unit (b3). A control (A0; flag 1-4 sets on, temp,
     * mode or speed of the indoor unit at out_address and in_address, 255 every one) and a query of
     * an address (A1, flag 7) are answered with that unit's state (80). Each answer carries the
     * temperature range (minTemp, maxTemp) the unit keeps, or where no unit answers the gateway's,
     * 16-30 where neither keeps one.
     */
    private static String zh(JsonObject device, String frame) {
        try {
            Device d = CommandCodec.gson().fromJson(device, Device.class);
            d.setDevdata(frame);
            Object bean = convert("convertBean", d);
            int flag = (Integer) get(bean, "flag");
            int code = (Integer) get(bean, "airFlag");
            int out = (Integer) get(bean, "out_address");
            int in = (Integer) get(bean, "in_address");
            boolean byCode = "A1".equalsIgnoreCase((String) get(bean, "cmd")) && flag == 6;
            List<String> codes = new ArrayList<>();
            JsonObject unit = null;
            for (JsonElement o : device.has("units") ? device.getAsJsonArray("units") : new JsonArray()) {
                JsonObject outdoor = o.getAsJsonObject();
                int oc = StubState.num(outdoor, "code", -1);
                if (code == 255) codes.add(String.valueOf(oc));
                for (JsonElement i : outdoor.has("list") ? outdoor.getAsJsonArray("list") : new JsonArray()) {
                    JsonObject indoor = i.getAsJsonObject();
                    int ic = StubState.num(indoor, "code", -1);
                    if (code == oc) codes.add(String.valueOf(ic));
                    if (byCode || (out != 255 && out != oc) || (in != 255 && in != ic)) continue;
                    if ("A0".equalsIgnoreCase((String) get(bean, "cmd")) && flag >= 1 && flag <= 4) {
                        indoor.add(ZH[flag], CommandCodec.gson().toJsonTree(get(bean, ZH[flag])));
                    }
                    if (unit == null) unit = indoor;
                }
            }
            if (byCode) set(bean, "airCodes", codes);
            for (String k : unit == null ? new String[0] : UNIT) {
                if (unit.has(k)) set(bean, k, CommandCodec.gson().fromJson(unit.get(k), field(bean.getClass(), k).getType()));
            }
            set(bean, "minTemp", StubState.num(unit != null ? unit : device, "minTemp", 16));
            set(bean, "maxTemp", StubState.num(unit != null ? unit : device, "maxTemp", 30));
            set(bean, "cmd", !byCode ? "80" : code == 255 ? "b2" : "b3");
            return ((Device) convert("convertDevice", bean)).getDevdata();
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return frame;
        }
    }

    private static JsonObject code(JsonObject unit) {
        JsonObject c = new JsonObject();
        c.addProperty("code", StubState.num(unit, "code", 0));
        return c;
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
