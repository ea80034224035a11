// Part of the backend stand-in: the school's data in memory, seeded from school.json (a school, its
// departments, staff with passwords, classes, students); every answer is computed from it and from
// what earlier requests stored.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class State {
    public final JsonObject data;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextId = 10000;

    public State(JsonObject data) {
        this.data = data;
    }

    /** The state of school.json, with the tables of each part's school-<part>.json added. */
    public static State seeded() {
        JsonObject data = read("school.json");
        for (String part : new String[]{"news", "contact", "work", "notice", "homework", "classspace", "classmedia",
                "cloud", "transfer", "circle", "mine"}) {
            JsonObject more = State.class.getResource("/school-" + part + ".json") == null ? null : read("school-" + part + ".json");
            if (more != null) {
                for (Map.Entry<String, JsonElement> e : more.entrySet()) data.add(e.getKey(), e.getValue());
            }
        }
        return new State(data);
    }

    private static JsonObject read(String name) {
        try (InputStream in = State.class.getResourceAsStream("/" + name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(name, e);
        }
    }

    public int newId() {
        return nextId++;
    }

    /** A table of the state by name; made empty on first use. */
    public JsonArray table(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    public JsonObject find(String table, String key, Object value) {
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(String.valueOf(value))) return o;
        }
        return null;
    }

    public JsonObject company() {
        return data.getAsJsonObject("company");
    }

    public JsonObject user(int id) {
        return find("users", "id", id);
    }

    public String login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("id").getAsInt());
        return token;
    }

    public void logout(String token) {
        tokens.remove(token);
    }

    public JsonObject userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : user(id);
    }

    /** Stores bytes on the file host; returns the file's URL. */
    public String putFile(String name, byte[] bytes) {
        String path = "/files/" + newId() + "/" + name;
        files.put(path, bytes);
        return "http://" + BackendServer.FILE_HOST + path;
    }

    public byte[] file(String path) {
        return files.get(path);
    }
}
