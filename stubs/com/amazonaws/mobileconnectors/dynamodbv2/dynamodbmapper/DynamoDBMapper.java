/* Stand-in for the AWS SDK class of the same name: keeps each table as a JSON file on this machine. */
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Each table is one JSON file, an array of items (attribute name to value), in the folder named by
 * the system property gom.store.dir (default: java.io.tmpdir/gom-store), so app processes on one
 * machine share it. Every call reads the file, and writes it back, under a lock on a sibling .lock
 * file. A table with no file yet starts from seed/TABLE.json on the class path, if there is one.
 * An item's attributes are the entity's annotated getters, set back through the matching setters;
 * null values are not stored.
 */
public class DynamoDBMapper {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final Type ITEMS = new TypeToken<ArrayList<JsonObject>>() {}.getType();
    /** A FileLock only keeps other processes out, so the threads of this one take turns here. */
    private static final Object LOCK = new Object();

    /**
     * Ignores the client. The AWS SDK sends every call through it to DynamoDB, where this class
     * reads and writes local files.
     */
    public DynamoDBMapper(AmazonDynamoDBClient client) {
    }

    /** Replaces the item with the same hash and range key. */
    public void save(Object object) {
        // Writes the new item whole, dropping any attribute the class does not model. The AWS
        // SDK's default UPDATE save behaviour keeps such attributes.
        withTable(object.getClass(), true, items -> {
            JsonObject item = toItem(object);
            JsonObject key = key(object.getClass(), item);
            items.removeIf(i -> matches(i, key));
            items.add(item);
            return null;
        });
    }

    public <T> T load(Class<T> clazz, Object hashKey) {
        return load(clazz, hashKey, null);
    }

    /** Gives null when no item has that key. */
    public <T> T load(Class<T> clazz, Object hashKey, Object rangeKey) {
        JsonObject key = new JsonObject();
        key.add(keyName(clazz, DynamoDBHashKey.class), GSON.toJsonTree(hashKey));
        // Without a range key this returns the first item with that hash key. The AWS SDK fails
        // instead when the table has a range key.
        if (rangeKey != null) key.add(keyName(clazz, DynamoDBRangeKey.class), GSON.toJsonTree(rangeKey));
        return withTable(clazz, false, items -> {
            for (JsonObject item : items) if (matches(item, key)) return fromItem(clazz, item);
            return null;
        });
    }

    /** Removes the item with the object's hash and range key; a range key left unset is 0. */
    public void delete(Object object) {
        withTable(object.getClass(), true, items -> {
            JsonObject key = key(object.getClass(), toItem(object));
            items.removeIf(i -> matches(i, key));
            return null;
        });
    }

    /**
     * Looks up the table by its hash key when the hash-key object sets it, else the global secondary
     * index whose hash key it sets, and gives the matches in the order of that index's range key.
     */
    public <T> PaginatedQueryList<T> query(Class<T> clazz, DynamoDBQueryExpression<T> expression) {
        return withTable(clazz, false, items -> {
            // Reads only hashKeyValues and scanIndexForward from the expression and picks the
            // index from the key the probe sets. The AWS SDK also applies range conditions,
            // filters and limits, needs the index name on the expression, and loads pages lazily.
            JsonObject probe = toItem(expression.hashKeyValues);
            String hash = keyName(clazz, DynamoDBHashKey.class);
            String range = keyName(clazz, DynamoDBRangeKey.class);
            if (!probe.has(hash)) {
                for (Method getter : clazz.getMethods()) {
                    DynamoDBIndexHashKey index = getter.getAnnotation(DynamoDBIndexHashKey.class);
                    if (index != null && probe.has(index.attributeName())) {
                        hash = index.attributeName();
                        range = indexRangeKey(clazz, index);
                    }
                }
            }
            ArrayList<JsonObject> found = new ArrayList<>();
            for (JsonObject item : items) {
                if (probe.get(hash).equals(item.get(hash)) && (range == null || item.has(range))) found.add(item);
            }
            String by = range;
            if (by != null) found.sort((a, b) -> compare(a.get(by), b.get(by)));
            if (!expression.scanIndexForward) Collections.reverse(found);
            PaginatedQueryList<T> list = new PaginatedQueryList<>();
            for (JsonObject item : found) list.add(fromItem(clazz, item));
            return list;
        });
    }

    /** Every item of the table. */
    public <T> PaginatedScanList<T> scan(Class<T> clazz, DynamoDBScanExpression expression) {
        // Ignores the expression and loads every item at once, where the AWS SDK applies its
        // filter and fetches pages as they are read.
        return withTable(clazz, false, items -> {
            PaginatedScanList<T> list = new PaginatedScanList<>();
            for (JsonObject item : items) list.add(fromItem(clazz, item));
            return list;
        });
    }

    private interface Action<R> {
        R run(ArrayList<JsonObject> items) throws Exception;
    }

    /** Runs the action on the items of the entity's table under both locks, then writes them back if asked. */
    private static <R> R withTable(Class<?> clazz, boolean write, Action<R> action) {
        String table = clazz.getAnnotation(DynamoDBTable.class).tableName();
        Path dir = Paths.get(System.getProperty("gom.store.dir", System.getProperty("java.io.tmpdir") + "/gom-store"));
        Path file = dir.resolve(table + ".json");
        synchronized (LOCK) {
            try {
                Files.createDirectories(dir);
                try (FileChannel channel = FileChannel.open(dir.resolve(table + ".lock"), StandardOpenOption.CREATE, StandardOpenOption.WRITE);
                     FileLock lock = channel.lock()) {
                    ArrayList<JsonObject> items = GSON.fromJson(Files.exists(file) ? Files.readString(file) : seed(table), ITEMS);
                    R result = action.run(items);
                    if (write) Files.writeString(file, GSON.toJson(items));
                    return result;
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static String seed(String table) throws IOException {
        try (InputStream in = DynamoDBMapper.class.getResourceAsStream("/seed/" + table + ".json")) {
            return in == null ? "[]" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The attribute a getter's annotation names, or null when the getter is no attribute. */
    private static String attributeName(Method getter) {
        DynamoDBHashKey hash = getter.getAnnotation(DynamoDBHashKey.class);
        DynamoDBRangeKey range = getter.getAnnotation(DynamoDBRangeKey.class);
        DynamoDBAttribute attribute = getter.getAnnotation(DynamoDBAttribute.class);
        DynamoDBIndexHashKey indexHash = getter.getAnnotation(DynamoDBIndexHashKey.class);
        DynamoDBIndexRangeKey indexRange = getter.getAnnotation(DynamoDBIndexRangeKey.class);
        return hash != null ? hash.attributeName() : range != null ? range.attributeName()
                : attribute != null ? attribute.attributeName() : indexHash != null ? indexHash.attributeName()
                : indexRange != null ? indexRange.attributeName() : null;
    }

    /** The attribute of the getter carrying the given key annotation, or null if none does. */
    private static String keyName(Class<?> clazz, Class<? extends Annotation> key) {
        for (Method getter : clazz.getMethods()) if (getter.isAnnotationPresent(key)) return attributeName(getter);
        return null;
    }

    /**
     * The @DynamoDBIndexRangeKey that names the index, else the attribute in the index name between
     * the hash part and "-index": "Created At" for "Player-1-Created-At-index".
     */
    private static String indexRangeKey(Class<?> clazz, DynamoDBIndexHashKey index) {
        String name = index.globalSecondaryIndexName();
        for (Method getter : clazz.getMethods()) {
            DynamoDBIndexRangeKey range = getter.getAnnotation(DynamoDBIndexRangeKey.class);
            if (range != null && Arrays.asList(range.globalSecondaryIndexNames()).contains(name)) return range.attributeName();
        }
        return name.substring(index.attributeName().length() + 1, name.length() - "-index".length()).replace('-', ' ');
    }

    /** The item's hash key and, if the table has one, range key. */
    private static JsonObject key(Class<?> clazz, JsonObject item) {
        JsonObject key = new JsonObject();
        key.add(keyName(clazz, DynamoDBHashKey.class), item.get(keyName(clazz, DynamoDBHashKey.class)));
        String range = keyName(clazz, DynamoDBRangeKey.class);
        if (range != null) key.add(range, item.get(range));
        return key;
    }

    private static boolean matches(JsonObject item, JsonObject key) {
        for (String name : key.keySet()) if (!key.get(name).equals(item.get(name))) return false;
        return true;
    }

    private static int compare(JsonElement a, JsonElement b) {
        return a.getAsJsonPrimitive().isNumber() ? a.getAsBigDecimal().compareTo(b.getAsBigDecimal()) : a.getAsString().compareTo(b.getAsString());
    }

    /** The object's non-null attributes, through the marshaller where the getter names one. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static JsonObject toItem(Object object) throws Exception {
        JsonObject item = new JsonObject();
        for (Method getter : object.getClass().getMethods()) {
            String name = attributeName(getter);
            Object value = name == null ? null : getter.invoke(object);
            DynamoDBMarshaller marshaller = marshaller(getter);
            if (value != null) item.add(name, marshaller == null ? GSON.toJsonTree(value) : new JsonPrimitive(marshaller.marshall(value)));
        }
        return item;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> T fromItem(Class<T> clazz, JsonObject item) throws Exception {
        T object = clazz.getConstructor().newInstance();
        for (Method getter : clazz.getMethods()) {
            String name = attributeName(getter);
            if (name == null || !item.has(name)) continue;
            DynamoDBMarshaller marshaller = marshaller(getter);
            Object value = marshaller == null ? GSON.fromJson(item.get(name), getter.getGenericReturnType())
                    : marshaller.unmarshall(getter.getReturnType(), item.get(name).getAsString());
            clazz.getMethod("set" + getter.getName().substring(3), getter.getReturnType()).invoke(object, value);
        }
        return object;
    }

    private static DynamoDBMarshaller<?> marshaller(Method getter) throws Exception {
        DynamoDBMarshalling marshalling = getter.getAnnotation(DynamoDBMarshalling.class);
        return marshalling == null ? null : marshalling.marshallerClass().getConstructor().newInstance();
    }
}
