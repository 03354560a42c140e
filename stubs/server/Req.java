// Part of the backend's stand-in server (see StandInServer): one request's fields, from the query
// string and from the body (url-encoded or multipart, as xUtils posts them), and its signed-in user.

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class Req {
    private final Map<String, String> fields = new HashMap<>();
    /** Uploaded files by field name: original file name and bytes. */
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileNames = new HashMap<>();

    Req(HttpExchange exchange, Map<String, String> query) throws IOException {
        fields.putAll(query);
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            fields.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        }
    }

    static Map<String, String> parseForm(String form) {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                files.put(name, content);
                fileNames.put(name, fileName);
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + name.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A field's value, or "" when the request has none. */
    String get(String name) {
        String value = fields.get(name);
        return value == null ? "" : value.trim();
    }

    /** A field that must be filled in, or the request is refused with the given message. */
    String need(String name, String msg) throws StandInServer.Refused {
        String value = get(name);
        if (value.isEmpty()) {
            throw new StandInServer.Refused(msg);
        }
        return value;
    }

    boolean hasFile(String name) {
        return files.containsKey(name) && files.get(name).length > 0;
    }

    /** Stores an uploaded file and returns the URL it is served back from, or "" when none came. */
    String saveFile(String name) throws IOException {
        if (!hasFile(name)) {
            return "";
        }
        String fileName = fileNames.get(name);
        String ending = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
        String stored = UUID.randomUUID() + ending.replaceAll("[^.A-Za-z0-9]", "");
        Files.write(new File(StandInServer.uploads, stored).toPath(), files.get(name));
        return StandInServer.IMG + "uploads/" + stored;
    }

    /** The signed-in user: `token` must belong to `user_id` (or, where no user_id is sent, to some user). */
    State.User user() throws StandInServer.Refused {
        State.User user = State.users.get(get("user_id"));
        if (get("user_id").isEmpty()) {
            for (State.User owner : State.users.values()) {
                if (get("token").equals(owner.token)) {
                    user = owner;
                }
            }
        }
        if (user == null || user.token == null || !get("token").equals(user.token)) {
            throw new StandInServer.Refused(2, "请先登录");
        }
        return user;
    }
}
