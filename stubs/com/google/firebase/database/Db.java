// Stand-in for the Firebase Realtime Database service: one in-memory tree and its listeners per process (Application).
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Db {
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long x = index(a), y = index(b);
        return x != null && y != null ? Long.compare(x, y) : x != null ? -1 : y != null ? 1 : a.compareTo(b);
    };
    private static Db current;
    private static long lastPushId;

    private final Application app = ActivityThread.currentApplication();
    private final List<Reg> regs = new ArrayList<>();
    private Object root;

    private static final class Reg {
        final Query query;
        final ValueEventListener listener;
        final boolean once;
        boolean pending;
        DataSnapshot asked; // a single read is answered with the data as it was when asked

        Reg(Query query, ValueEventListener listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }

    static synchronized Db get() {
        if (current == null || current.app != ActivityThread.currentApplication()) current = new Db();
        return current;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Keys are "-M" plus a 17-digit number from the clock in microseconds, kept rising, unlike
     * Firebase's 20-character push IDs with a random part; both sort in creation order.
     */
    static synchronized String pushKey() {
        lastPushId = Math.max(System.currentTimeMillis() * 1000, lastPushId + 1);
        return String.format("-M%017d", lastPushId);
    }

    static String[] split(String path) {
        return Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
    }

    static String join(String a, String b) {
        return String.join("/", split(a + "/" + b));
    }

    private static Long index(String k) {
        if (!k.matches("0|-?[1-9]\\d{0,9}")) return null;
        long n = Long.parseLong(k);
        return n == (int) n ? n : null;
    }

    synchronized Object read(String path) {
        return child(root, path);
    }

    static Object child(Object v, String path) {
        for (String k : split(path)) v = v instanceof Map ? ((Map<?, ?>) v).get(k) : null;
        return v;
    }

    synchronized void write(String path, Object value) {
        root = put(root, split(path), 0, toTree(value));
        for (Reg r : regs) {
            String p = r.query.path;
            if (p.isEmpty() || path.isEmpty() || p.equals(path) || p.startsWith(path + "/") || path.startsWith(p + "/")) schedule(r);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] keys, int i, Object v) {
        if (i == keys.length) return v;
        Map<String, Object> m = node instanceof Map ? (Map<String, Object>) node : new TreeMap<>(KEY_ORDER);
        Object c = put(m.get(keys[i]), keys, i + 1, v);
        if (c == null) m.remove(keys[i]);
        else m.put(keys[i], c);
        return m.isEmpty() ? null : m;
    }

    synchronized void listen(Query q, ValueEventListener l, boolean once) {
        Reg r = new Reg(q, l, once);
        if (once) r.asked = snapshot(q);
        regs.add(r);
        schedule(r);
    }

    synchronized void unlisten(ValueEventListener l) {
        regs.removeIf(r -> r.listener == l);
    }

    private void schedule(Reg r) {
        if (r.pending) return;
        r.pending = true;
        post(() -> {
            DataSnapshot s;
            synchronized (this) {
                r.pending = false;
                if (current != this || !regs.contains(r)) return;
                if (r.once) regs.remove(r);
                s = r.asked != null ? r.asked : snapshot(r.query);
            }
            // No security rules apply in this stub, so listeners only ever get onDataChange;
            // Firebase calls onCancelled when a read is denied.
            r.listener.onDataChange(s);
        });
    }

    @SuppressWarnings("unchecked")
    synchronized DataSnapshot snapshot(Query q) {
        Object v = copy(read(q.path));
        if (q.orderBy != null && v instanceof Map) {
            List<Map.Entry<String, Object>> entries = new ArrayList<>(((Map<String, Object>) v).entrySet());
            if (q.equal != null) entries.removeIf(e -> !q.equal.equals(child(e.getValue(), q.orderBy)));
            entries.sort((a, b) -> {
                int c = compareValues(child(a.getValue(), q.orderBy), child(b.getValue(), q.orderBy));
                return c != 0 ? c : KEY_ORDER.compare(a.getKey(), b.getKey());
            });
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : entries) m.put(e.getKey(), e.getValue());
            v = m.isEmpty() ? null : m;
        }
        return new DataSnapshot(new DatabaseReference(q.path), v);
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
    }

    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b) {
        int r = Integer.compare(rank(a), rank(b));
        if (r != 0 || rank(a) == 0 || rank(a) == 4) return r;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return ((Comparable<Object>) a).compareTo(b);
    }

    /**
     * Nodes always come back as Maps here, even with keys 0..n from a written List, which Firebase
     * returns as a List.
     */
    static Object copy(Object v) {
        if (!(v instanceof Map)) return v;
        Map<String, Object> m = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) m.put((String) e.getKey(), copy(e.getValue()));
        return m;
    }

    // Java value -> tree value: whole numbers become Long, other numbers Double, objects maps of their getters.
    static Object toTree(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean) return o;
        if (o instanceof Number) {
            if (!(o instanceof Double || o instanceof Float)) return ((Number) o).longValue();
            double d = ((Number) o).doubleValue();
            return d == Math.rint(d) && Math.abs(d) < 9e18 ? (Object) (long) d : (Object) d;
        }
        // Uses this device's clock at the time of the write, not the server's time as Firebase
        // does.
        if (ServerValue.TIMESTAMP.equals(o)) return System.currentTimeMillis();
        Map<String, Object> m = new TreeMap<>(KEY_ORDER);
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) putTree(m, String.valueOf(e.getKey()), e.getValue());
        } else if (o instanceof List) {
            List<?> l = (List<?>) o;
            for (int i = 0; i < l.size(); i++) putTree(m, String.valueOf(i), l.get(i));
        } else {
            // Only public getters are read here; Firebase also reads public fields and honours
            // @Exclude and @PropertyName, which this stub ignores.
            for (Method method : o.getClass().getMethods()) {
                String n = method.getName();
                if (Modifier.isStatic(method.getModifiers()) || method.getParameterCount() > 0 || method.getDeclaringClass() == Object.class || method.getReturnType() == void.class) continue;
                String k = n.startsWith("get") && n.length() > 3 ? n.substring(3)
                        : n.startsWith("is") && n.length() > 2 && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class) ? n.substring(2) : null;
                if (k == null) continue;
                try {
                    method.setAccessible(true);
                    putTree(m, Character.toLowerCase(k.charAt(0)) + k.substring(1), method.invoke(o));
                } catch (ReflectiveOperationException e) {
                    throw new DatabaseException("Could not read " + n + ": " + e);
                }
            }
        }
        return m.isEmpty() ? null : m;
    }

    private static void putTree(Map<String, Object> m, String k, Object v) {
        Object t = toTree(v);
        if (t != null) m.put(k, t);
    }

    // Tree value -> asked type: number conversions, plain copies, or an object filled through setters / fields.
    @SuppressWarnings("unchecked")
    static Object as(Object v, Class<?> type) {
        if (v == null) return null;
        Class<?> c = MethodType.methodType(type).wrap().returnType();
        if (v instanceof Number) {
            Number n = (Number) v;
            if (c == Integer.class) return n.intValue();
            if (c == Long.class) return n.longValue();
            if (c == Double.class) return n.doubleValue();
            if (c == Float.class) return n.floatValue();
            if (c == Short.class) return n.shortValue();
            if (c == Byte.class) return n.byteValue();
        }
        if (c.isInstance(v)) return copy(v);
        if (!(v instanceof Map) || c == String.class || c == Boolean.class || Number.class.isAssignableFrom(c)) {
            throw new DatabaseException("Failed to convert value of type " + v.getClass().getName() + " to " + c.getSimpleName());
        }
        try {
            Object bean = c.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) set(bean, e.getKey(), e.getValue());
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not deserialize object of " + c.getName() + ": " + e);
        }
    }

    private static void set(Object bean, String k, Object v) throws ReflectiveOperationException {
        String setter = "set" + Character.toUpperCase(k.charAt(0)) + k.substring(1);
        for (Method m : bean.getClass().getMethods()) {
            if (m.getName().equals(setter) && m.getParameterCount() == 1 && !Modifier.isStatic(m.getModifiers())) {
                m.invoke(bean, as(v, m.getParameterTypes()[0]));
                return;
            }
        }
        // Falls back to any non-final field, private ones included, with the name matched ignoring
        // case; Firebase uses only setters and public fields.
        for (Class<?> type = bean.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field f : type.getDeclaredFields()) {
                if (f.getName().equalsIgnoreCase(k) && !Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(bean, as(v, f.getType()));
                    return;
                }
            }
        }
    }
}
